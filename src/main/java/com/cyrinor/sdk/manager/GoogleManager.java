/*
 * Signs in with Google through the older GoogleApiClient API and reports the account's ID token to
 * the login listener. init builds and connects the client, and login launches the sign-in screen.
 * onActivityResult passes the returned intent to handleSignInResult, which calls onSuccess or
 * onFail.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleManager extends BaseLoginManager {
    public GoogleApiClient mGoogleApiClient;
    private static GoogleManager googleManager;
    public GoogleSignInOptions gso;

    public static GoogleManager getInstance() {
        if (googleManager == null) {
            googleManager = new GoogleManager();
        }
        return googleManager;
    }

    @Override
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(CyriNorSDK.getInstance().getSdkParams().getGoogleOauth()).build();
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        // connect() is asynchronous; logout checks isConnected and does nothing until the
        // connection is up.
        mGoogleApiClient.connect();
    }

    @Override
    public void login() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, Constant.SDK_GOOGLE_LOGIN_REQUST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        // resultCode is ignored; a cancelled sign-in arrives as an unsuccessful result and is
        // reported through onFail, not onCancel.
        if (requestCode == Constant.SDK_GOOGLE_LOGIN_REQUST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void logout() {
        if (mGoogleApiClient.isConnected()) {
            // The sign-out status is not examined, so the caller gets no notice of success or
            // failure.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        }
    }


    public void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Map<String, Object> params = new HashMap<>();
            // The ID token is present because init requested it with the OAuth client id. type is
            // LoginType.GOOGLE's ordinal, so enum order matters.
            params.put("access_token", acct.getIdToken());
            params.put("type", LoginType.GOOGLE.ordinal());
            loginListener.onSuccess(params);
            LogUtil.d("google login success");
        } else {
            loginListener.onFail("login fial");
            LogUtil.d("google login fail");
        }
    }
}
