/*
 * Checks whether READ_PHONE_STATE is granted; Context.checkSelfPermission needs API 23 or later.
 */
package com.cyrinor.sdk.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class MPerMissionTool {

    public static boolean hasPhonePermision(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
