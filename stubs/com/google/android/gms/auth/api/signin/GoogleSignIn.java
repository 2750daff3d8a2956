package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (no sign-in service is rebuilt). The sign-in screen is the intent
 * ACTION_SIGN_IN; the result intent it returns carries EXTRA_ID_TOKEN when the user signed in.
 */
public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "id_token";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity and options are ignored; the real client is built from them.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = accountFrom(data);
        return new Task<>(account, account == null ? new ApiException("sign in failed") : null);
    }

    static GoogleSignInAccount accountFrom(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        return idToken == null ? null : new GoogleSignInAccount(idToken);
    }
}
