package com.lorrevo.classes;

import android.location.Location;

import java.util.Date;

/**
 * This class holds the location and birthdate used for ad requests
 */

public class MpAdRequestParameters {
    /**
     * These are static, so one location and birth date are shared by all requests. Both stay null
     * until assigned.
     */
    public static Location location;
    public static Date birthDate;
}
