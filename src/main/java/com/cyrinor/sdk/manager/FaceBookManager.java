/*
 * Adapts Facebook's LoginManager to the SDK's login flow. init registers a callback that turns
 * Facebook's result into a success, cancel or fail call on the inherited loginListener. login
 * opens Facebook's read-permission login screen. The host activity's results must be forwarded to
 * onActivityResult, or that callback never fires. On success the listener gets the access token
 * and type 1, the ordinal of FACEBOOK.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceBookManager extends BaseLoginManager {
    private static FaceBookManager faceBookManager;
    private CallbackManager callbackManager;

    public static FaceBookManager getInstance() {
        if (faceBookManager == null) {
            faceBookManager = new FaceBookManager();
        }
        return faceBookManager;
    }

    @Override
    public void init(Activity mActivity) {
        // Kept for login, which needs an activity to start Facebook's screen from.
        this.mActivity = mActivity;
        // init must run before login and onActivityResult; until then callbackManager is null and
        // onActivityResult throws NullPointerException.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Map<String, Object> params = new HashMap<>();
                params.put("access_token", loginResult.getAccessToken().getToken());
                params.put("type", LoginType.FACEBOOK.ordinal());
                loginListener.onSuccess(params);
                LogUtil.d("facebook login success");
            }

            @Override
            public void onCancel() {
                loginListener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                loginListener.onFail(error.getMessage());
                LogUtil.d("facebook login fail");
            }
        });
    }

    @Override
    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
