package com.google.android.gms.common.api;

/** Stand-in for a Google Play services pending result; here it is always already complete. */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
