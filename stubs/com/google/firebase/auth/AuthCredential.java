package com.google.firebase.auth;

/** Stand-in for a Firebase Auth credential: the provider's id token. */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
