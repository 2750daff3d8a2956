/*
 * Base for the SDK screens: it removes the title bar and locks sensor landscape or portrait from
 * SDKParams. When params are absent or the orientation matches neither constant, the orientation
 * is left unchanged.
 */
package com.cyrinor.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;

public class BaseActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (CyriNorSDK.getInstance().getSdkParams() != null) {
            if (CyriNorSDK.getInstance().getSdkParams().getOrientation() == Constant.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (CyriNorSDK.getInstance().getSdkParams().getOrientation() == Constant.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }
}
