/*
 * Receives the host activity's resume, pause and destroy events from ListenerManager.
 */
package com.cyrinor.sdk.listener;

public interface ActivityLifeListener extends BaseListener {

    void onResum();
    void onPause();
    void onDestroy();
}
