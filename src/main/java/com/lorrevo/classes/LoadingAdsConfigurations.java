package com.lorrevo.classes;

/**
 * Interface for the callback when loading ads & configurations from service.
 */
public interface LoadingAdsConfigurations {
    /**
     * For configurations loading
     */
    void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean result, Boolean haveConfigProp);

    /**
     * For ads loading
     */
    void NewAdsModuleLoaded();
}
