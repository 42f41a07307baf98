package com.lorrevo.classes;

/**
 * Callbacks for Rect Ads
 */
public interface RectCallbacks {
    /**
     * Called when an ads is ready to show
     */
    void RectLoadSucceeded(String ProviderName);

    /**
     * Called when ads is requested
     */
    void RectAdRequested(String ProviderName);

    /**
     * called when an ads is clicked
     */
    void RectAdClicked(String ProviderName);

    /**
     * Called when failed to fill the ad
     */
    void RectLoadFailed(String ProviderName);
}
