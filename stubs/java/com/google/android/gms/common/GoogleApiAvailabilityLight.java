// Stand-in for Google Play services' GoogleApiAvailabilityLight (play-services-base).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();
    // 0 is ConnectionResult.SUCCESS; tests may set another status.
    private static int availability = 0;

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public static void setAvailability(int status) {
        availability = status;
    }

    /**
     * Ignores the device, unlike the real check of the installed Play services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
