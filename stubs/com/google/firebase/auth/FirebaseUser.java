package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Firebase user: the id token it signed in with. */
public class FirebaseUser {

    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Returns the provider's token, not one Firebase issues.
        return new Task<>(new GetTokenResult(idToken), null);
    }
}
