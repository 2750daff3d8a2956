/*
 * Empty subclass of UnityPlayerNativeActivity that adds no behaviour.
 */
package com.misaza.en.android;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
