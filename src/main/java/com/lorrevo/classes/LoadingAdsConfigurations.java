package com.lorrevo.classes;

/**
 * Interface for the callback when loading ads & configurations from service.
 */
public interface LoadingAdsConfigurations {
    /**
     * For configurations loading
     */
    void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean minorVersionChanged, Boolean newAdsModuleNeeded);

    /**
     * For ads loading
     */
    void NewAdsModuleLoaded();
}
