/*
 * Sets up the Helpshift support library with keys from the SDK parameters and opens its FAQ screen
 * for a given player. init() picks the screen orientation from the SDK's configured orientation,
 * enables logging in debug builds and installs the library on the application. showFQA() uses the
 * activity stored by init(), so init() must run first.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.helpshift.All;
import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.model.FqaConfig;

public class HelpShiftManager {
    private static HelpShiftManager mHelpShift = null;
    private Activity mActivity;

    public static HelpShiftManager getInstance() {
        if (mHelpShift == null) {
            mHelpShift = new HelpShiftManager();
        }
        return mHelpShift;
    }

    public void init(Activity mActivity) {
        this.mActivity = mActivity;
        // Landscape only when the SDK is configured for landscape; every other value, including
        // the portrait default, gives sensor portrait.
        int screenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (CyriNorSDK.getInstance().getSdkParams().getOrientation() != Constant.ORIENTATION_LANDSCAPE) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        InstallConfig installConfig = new InstallConfig.Builder()
                .setScreenOrientation(screenType)
                .setEnableLogging(CyriNorSDK.getInstance().getSdkParams().isDebug())
                .build();
        // Core.init must come before Core.install, which fails otherwise.
        Core.init(All.getInstance());
        try {
            Core.install(mActivity.getApplication(), CyriNorSDK.getInstance().getSdkParams().getHelpShiftApiKey(),
                    CyriNorSDK.getInstance().getSdkParams().getHelpShiftCompany(),
                    CyriNorSDK.getInstance().getSdkParams().getHelpShiftAppId(),
                    installConfig);
        } catch (InstallException e) {
            // A failed install is only printed; the SDK carries on and later help calls go to an
            // uninstalled library.
            e.printStackTrace();
        }

    }

    public void showFQA(FqaConfig config) {
        // Logs the player in first so the FAQ session and any tickets are tied to this user id,
        // name and email.
        Core.login(config.getUserId(), config.getName(), config.getEmail());
        Metadata metadata=new Metadata(config.getUserData(), config.getTags());
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        // Players must give an email before they can contact support.
        configBuilder.setRequireEmail(true);
        configBuilder.setEnableTypingIndicator(true);
        configBuilder.setCustomMetadata(metadata);
        Support.showFAQs(mActivity, configBuilder.build());
    }
}
