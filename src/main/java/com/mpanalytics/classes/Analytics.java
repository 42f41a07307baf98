/*
 * Immutable value object: the constructor sets the country and both coordinates once, and the
 * getters only read them.
 */
package com.mpanalytics.classes;

/**
 * The device record of the analytics module: the country and the last known location (0 when
 * there is none or the location permission is not granted).
 */
public class Analytics {

    private String country;
    private double geoLatitude;
    private double geoLongitude;

    /**
     * Takes the values as given; readAnalytics passes 0, 0 when it has no location.
     */
    public Analytics(String country, double geoLatitude, double geoLongitude) {
        this.country = country;
        this.geoLatitude = geoLatitude;
        this.geoLongitude = geoLongitude;
    }

    public String getCountry() {
        return country;
    }

    public double getGeoLatitude() {
        return geoLatitude;
    }

    public double getGeoLongitude() {
        return geoLongitude;
    }
}
