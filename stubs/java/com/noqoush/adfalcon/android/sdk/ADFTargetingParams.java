// Stand-in for the AdFalcon SDK's ADFTargetingParams.
package com.noqoush.adfalcon.android.sdk;

public class ADFTargetingParams {
    private int age;
    private double locationLatitude;
    private double locationLongitude;

    public void setAge(int age) {
        this.age = age;
    }

    public void setLocationLatitude(double latitude) {
        locationLatitude = latitude;
    }

    public void setLocationLongitude(double longitude) {
        locationLongitude = longitude;
    }
}
