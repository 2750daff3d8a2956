/*
 * A lazily created singleton that asks only for the permissions not yet granted and holds one
 * listener until the matching result arrives. When nothing is missing, or the SDK's params turn
 * requesting off, the listener runs before requestPermissions returns. Otherwise the host must
 * forward onRequestPermissionsResult here.
 */
package com.cyrinor.sdk.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cyrinor.sdk.CyriNorSDK;

import java.util.ArrayList;
import java.util.List;

/****
 * 请求权限, 结果回来后(无论是否授权)通知 listener
 */
public class PermissionsManager {

    private static PermissionsManager permissionsManager;
    private PermissionReslutListener listener;
    private int requestCode;

    public static PermissionsManager getInstance() {
        if (permissionsManager == null) {
            permissionsManager = new PermissionsManager();
        }
        return permissionsManager;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionReslutListener listener, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // 不自动请求权限, 或权限都已授予时直接完成
        if (denied.isEmpty() || !CyriNorSDK.getInstance().getSdkParams().isPermissionRequest()) {
            listener.onFinish();
            return;
        }
        // A second request before the first result replaces the stored listener and code, so the
        // first listener is never called.
        this.listener = listener;
        this.requestCode = requestCode;
        activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null && requestCode == this.requestCode) {
            PermissionReslutListener finished = listener;
            // Cleared first, so a repeated result with the same code does not call the listener
            // twice.
            listener = null;
            finished.onFinish();
        }
    }
}
