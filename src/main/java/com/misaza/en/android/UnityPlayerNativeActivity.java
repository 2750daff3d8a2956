package com.misaza.en.android;

/**
 * The older Unity entry activity; it adds nothing to com.unity3d.player.UnityPlayerActivity.
 */
public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity {
}
