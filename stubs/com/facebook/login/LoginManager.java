package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Facebook login (no sign-in service is rebuilt): login starts the sign-in screen's
 * intent for a result; the result intent that screen returns carries EXTRA_ACCESS_TOKEN on
 * success, nothing on an error, and RESULT_CANCELED on cancel.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 7001;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    private static LoginManager loginManager;

    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The stand-in keeps no session: each login shows the sign-in screen. */
    public void logOut() {
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
            callback.onError(new FacebookException("facebook login failed"));
        } else {
            // Only the token is handed on: the SDK would also make it the current access token and
            // report the granted and declined permissions.
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN))));
        }
    }
}
