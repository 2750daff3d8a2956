/*
 * Common base for login providers: holds the activity and the listener that subclasses report to,
 * and declares the init, login, logout and activity-result steps each provider implements.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyrinor.sdk.listener.LoginListener;

public abstract class BaseLoginManager {

    public Activity mActivity;
    protected LoginListener loginListener;


    public void setTdLoginListener(LoginListener tdLoginListener) {
        loginListener = tdLoginListener;
    }
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public abstract void init(Activity activity);
    public abstract void login();
    public abstract void logout();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
