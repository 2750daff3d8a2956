package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for the Google Play services client: connects at once. */
public class GoogleApiClient {

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The API and options are not kept, unlike the real builder.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
