/*
 * Hosts the Unity player and forwards each Android lifecycle callback, activity result and
 * permission result to SDK singletons, so those SDKs see the same events the activity does. Touch
 * input is filtered while a video plays, and fullscreen immersive mode is reapplied whenever the
 * window regains focus.
 */
package com.misaza.en.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.cyrinor.sdk.CyriNorSDK;
import com.sdk.common.SDKManager;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SDKManager.getInstance().OnActivityCreate(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SDKManager.getInstance().OnActivityResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SDKManager.getInstance().OnActivityPause();
    }

    @Override
    protected void onDestroy()
    {
        // The SDK is told before super.onDestroy() runs, so it acts while the activity is still
        // intact; the other lifecycle callbacks call super first.
        SDKManager.getInstance().OnActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        SDKManager.getInstance().OnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
     {
             super.onRequestPermissionsResult(requestCode, permissions, grantResults);
             // Permission results go to CyriNorSDK rather than SDKManager.
             CyriNorSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
     }
     
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        switch(action)
        {
            // Only the initial press is checked: while a video plays and SkipVideo() reports
            // false, the event is not passed to super, so Unity never receives it; every other
            // action goes through unchanged.
            case MotionEvent.ACTION_DOWN:
                SDKManager sdkMgr = SDKManager.getInstance();
                //Stop touching on video cases
                if(sdkMgr.GetIsPlayingVideo() 
                   && !sdkMgr.SkipVideo())
                    return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onWindowFocusChanged(boolean focus){
        super.onWindowFocusChanged(focus);
        // Applies only on API 19 and later and only when focus is gained, so the flags are set
        // again each time the window comes back into focus.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            if(focus)
            // immersive sticky fullscreen with hidden navigation bar
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    
}
