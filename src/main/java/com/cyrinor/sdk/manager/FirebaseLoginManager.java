/*
 * Signs a player in with a Google account through Firebase Authentication and reports an ID token
 * to the login listener. login reuses an existing Firebase user by fetching a fresh token;
 * otherwise it launches the Google sign-in screen. That result returns through onActivityResult,
 * and handleSignInResult exchanges the Google account for a Firebase session. init must run before
 * login or logout, since it creates the client and Firebase handle they use, and the listener must
 * be set before any result arrives.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class FirebaseLoginManager extends BaseLoginManager {
    private static FirebaseLoginManager firebaseLoginManager;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    /**
     * Lazily created single instance shared by every caller.
     */
    public static FirebaseLoginManager getInstance() {
        if (firebaseLoginManager == null) {
            firebaseLoginManager = new FirebaseLoginManager();
        }
        return firebaseLoginManager;
    }

    @Override
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
        // The ID token is requested for the Google OAuth client id from the SDK params; without
        // requestIdToken the account carries no ID token to build a Firebase credential from.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(CyriNorSDK.getInstance().getSdkParams().getGoogleOauth()).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void login() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            // Passing true forces a refresh instead of a cached token; listeners bound to
            // mActivity are dropped when that activity stops.
            currentUser.getIdToken(true).addOnCompleteListener(mActivity, new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("access_token", task.getResult().getToken());
                        // The type sent is the enum's position, so reordering LoginType changes
                        // the number reported.
                        params.put("type", LoginType.GOOGLE.ordinal());
                        loginListener.onSuccess(params);
                        LogUtil.d("google login success");
                    } else {
                        loginListener.onFail("login fial");
                    }
                }
            });
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // This code equals SDK_GOOGLE_LOGIN_REQUST_CODE, which is what onActivityResult checks
            // for.
            mActivity.startActivityForResult(signInIntent, Constant.SDK_FIREBASE_LOGIN_REQUST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        // resultCode is not checked. A cancelled or failed sign-in makes getResult throw
        // ApiException, which is reported through onFail, never onCancel.
        if (requestCode == Constant.SDK_GOOGLE_LOGIN_REQUST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleSignInResult(account);
            } catch (ApiException e) {
                loginListener.onFail("login fial");
                LogUtil.d("onActivityResult:google login fail");
            }
        }
    }

    @Override
    public void logout() {
        // Both Firebase and the Google client are signed out, so the next login takes the
        // sign-in-screen path instead of reusing a session.
        mAuth.signOut();
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    public void handleSignInResult(GoogleSignInAccount acct) {
        // The Google ID token becomes a Firebase credential. On success the listener receives that
        // Google ID token, while the existing-user path in login sends a Firebase ID token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("access_token", acct.getIdToken());
                    params.put("type", LoginType.GOOGLE.ordinal());
                    loginListener.onSuccess(params);
                    LogUtil.d("handleSignInResult:google login success:" + params.toString());
                } else {
                    loginListener.onFail("login fial");
                    LogUtil.d("google login fail：" + task.getException());
                }
            }
        });
    }
}
