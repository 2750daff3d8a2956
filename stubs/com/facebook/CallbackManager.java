package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager: hands the login screen's result to the
 * callback that LoginManager registered with it.
 */
public class CallbackManager {

    public FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only login is handled; the SDK keeps a callback for each request code.
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) return false;
        LoginManager.getInstance().onActivityResult(resultCode, data, loginCallback);
        return true;
    }
}
