package com.google.firebase.auth;

/** Stand-in for a Firebase Auth sign-in result. */
public class AuthResult {
}
