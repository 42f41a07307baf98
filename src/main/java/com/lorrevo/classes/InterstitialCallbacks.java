package com.lorrevo.classes;

/**
 * Callbacks for Interstitial Ad
 */
public interface InterstitialCallbacks {

    /**
     * Called when an ads is ready to show
     */
    void InterstitialLoadSucceeded(String ProviderName);

    /**
     * Called when ads is requested
     */
    void InterstitialAdRequested(String ProviderName);

    /**
     * Called when an ads is shown
     */
    void InterstitialShown(String ProviderName);

    /**
     * called when an ads is clicked
     */
    void InterstitialAdClicked(String ProviderName);

    /**
     * Called when failed to fill the ad
     */
    void InterstitialLoadFailed(String ProviderName);

    /**
     * Called when the interstitial ad is close
     */
    void InterstitialClosed(String providerName);
}
