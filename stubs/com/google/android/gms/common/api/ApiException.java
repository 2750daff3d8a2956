package com.google.android.gms.common.api;

/** Stand-in for a failed Google Play services call. */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
