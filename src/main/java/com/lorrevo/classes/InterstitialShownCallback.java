package com.lorrevo.classes;

/**
 * Callbacks for Interstitial Ad
 */
public interface InterstitialShownCallback {
    /**
     * When the ad is shown successfully.
     */
    void InterstitialShown(String message);
}
