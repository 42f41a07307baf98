/*
 * Shared, non-final statics: database handler slots that stay null until assigned elsewhere,
 * preference key names, ad size strings, banner heights, and a banner size chosen by device type.
 */
package com.lorrevo.classes;

import android.app.Activity;

import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.management.Utility;

/**
 * This Class Contains Constants For The Library
 */
public class Constants {
    public static ConfigDBHandler cdb;
    /**
     * Advertisement's JSON constructor clears and then refills this handler, so it must be set
     * before that constructor runs.
     */
    public static AdvertisementDBHandler adb;
    public static String INTERSTITIAL_COUNT = "interstitial_count";
    public static String LOADED_NEW_ADS_MODULE = "loaded_new_ads_module";
    public static int DATABASE_VERSION = 4;
    public static String RECT_AD_SIZE="300x250";
    public static String FULL_SCREEN_SIZE="FullScreen";
    public static String FULL_SCREEN_APP_OPEN_SIZE="FullScreenAppOpen";
    public static int BANNER_HEIGHT_TABLET = 90;
    public static int BANNER_HEIGHT_NORMAL = 50;

    /**
     * A tablet gets "728x90" and any other device "320x50"; the second number matches
     * BANNER_HEIGHT_TABLET or BANNER_HEIGHT_NORMAL.
     */
    public static String getBannerAdSize(Activity activity)
    {
        if(Utility.isTablet(activity))
        {
            return "728x90";

        }

        return "320x50";
    }
}
