/*
 * One-method callback through which MpAnalyticsManager hands over the device record;
 * MpAnalyticsManager passes loaded as true.
 */
package com.mpanalytics.classes;

/**
 * Interface for the callback when MpAnalyticsManager has read the device record (country and
 * location). It runs on the main thread.
 */
public interface AnalyticsLoaded {
    void dataBaseLoaded(Analytics analytics, boolean loaded);
}
