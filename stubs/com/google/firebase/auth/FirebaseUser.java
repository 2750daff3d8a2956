package com.google.firebase.auth;

/** Stand-in for a Firebase user: its uid and the id token it signed in with. */
public class FirebaseUser {

    private final String uid;
    private final String idToken;

    FirebaseUser(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getIdToken(boolean forceRefresh) {
        return idToken;
    }
}
