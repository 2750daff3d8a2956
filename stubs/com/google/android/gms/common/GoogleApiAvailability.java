package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check. Play services are missing unless a
 * test's own call to setPlayServicesPresent says otherwise.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private static boolean playServicesPresent;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public static void setPlayServicesPresent(boolean present) {
        playServicesPresent = present;
    }

    /**
     * Ignores the device; the real check asks the installed services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return playServicesPresent ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
