package com.lorrevo.classes;

/**
 * Callbacks for Banner Views
 */
public interface BannerCallbacks {

    /**
     * Called when an ads is ready to show
     */
    void LoadSucceeded(String ProviderName);

    /**
     * Called when ads is requested
     */
    void AdRequested(String ProviderName);

    /**
     * called when an ads is clicked
     */
    void AdClicked(String ProviderName);

    /**
     * Called when failed to fill the ad
     */
    void LoadFailed(String ProviderName);

}
