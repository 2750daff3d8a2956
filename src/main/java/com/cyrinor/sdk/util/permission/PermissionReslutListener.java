/*
 * Called once the permission step ends, whether or not anything was granted.
 */
package com.cyrinor.sdk.util.permission;

public interface PermissionReslutListener {

    void onFinish();
}
