package com.mpanalytics.classes;

import com.lorrevo.classes.MPConfigurations;

/**
 * Interface for the callbacks of MpAnalyticsManager when it loads the configurations from the service.
 * Both run on the main thread.
 */
public interface LoadingConfigurations {
    /**
     * For configurations loading. The configurations are never null: a failed load with nothing kept
     * gives an object whose getMinorVersion() is null. minorVersionChanged is never null.
     */
    void ConfigurationsLoaded(MPConfigurations configurations, Boolean minorVersionChanged);

    /**
     * Called after ConfigurationsLoaded when the loaded configurations replaced different kept ones.
     */
    void NewAnalyticsModuleLoaded();
}
