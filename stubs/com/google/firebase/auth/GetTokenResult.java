package com.google.firebase.auth;

/** Stand-in for a Firebase id token result: the token the user signed in with. */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
