// Stand-in for Google Mobile Ads' MobileAds (SDK initialisation and mute switch).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here, while the real method starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
