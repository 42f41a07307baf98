/*
 * Static helpers shared by the ad providers: a manifest meta-data lookup, screen-size checks, ad
 * dimensions in pixels, URL prefixing, small key-value persistence and age calculation. The
 * dimension methods all follow the same path: isTablet picks a width or height constant in
 * density-independent units, and getDensity scales it to pixels. The four Add/Get methods are the
 * only code here that keeps state, and they keep it in one private preferences file, so a value
 * written by an Add call is read back by the matching Get call under the same key.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Date;

public class Utility {
    private static final int PHONEBANNERWIDTH = 320;
    private static final int PHONEBANNERHEIGHT = 50;
    private static final int TABLETBANNERWIDTH = 728;
    private static final int TABLETBANNERHEIGHT = 90;
    private static final int PHONERECTWIDTH = 320;
    private static final int PHONERECTHEIGHT = 250;

    /**
     * Reads a string from the application's manifest meta-data under a fixed key. Returns null
     * when the manifest has no meta-data block, when the key is absent, or when the package lookup
     * throws NameNotFoundException.
     */
    public static String getAppGuid(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString("com.lanlelor.android.mpguid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // if we can't find it in the manifest, just return null
        }
        return null;
    }

    /**
     * Masks out the screen-size bits and compares them with LARGE, so both large and xlarge
     * layouts count as tablets. Small, normal and undefined sizes count as phones.
     */
    public static boolean isTablet(Activity activity) {
        return (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isConnectedToInternet(Activity activity) {
        return new CheckInternetConnection(activity).isNetworkAvailable();
    }

    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts the banner width from dp to pixels, and the int cast truncates the result. For
     * example, a tablet at density 2.0 gives 728 * 2.0 = 1456, and a phone at density 1.5 gives
     * 320 * 1.5 = 480.
     */
    public static int bannerWidth(Activity activity) {
        if (isTablet(activity))
            return (int) (TABLETBANNERWIDTH * getDensity(activity));
        else
            return (int) (PHONEBANNERWIDTH * getDensity(activity));
    }

    /**
     * Same scaling as bannerWidth, applied to the heights. A phone at density 1.33 gives 50 * 1.33
     * = 66.5, which truncates to 66.
     */
    public static int bannerHeight(Activity activity) {
        if (isTablet(activity))
            return (int) (TABLETBANNERHEIGHT * getDensity(activity));
        else
            return (int) (PHONEBANNERHEIGHT * getDensity(activity));
    }

    /**
     * Both branches return the same value, so the result is 320 dp scaled by density on every
     * device.
     */
    public static int rectWidth(Activity activity) {
        if (isTablet(activity))
            return (int) (PHONERECTWIDTH * getDensity(activity));
        else
            return (int) (PHONERECTWIDTH * getDensity(activity));
    }

    /**
     * Both branches return the same value, so the result is 250 dp scaled by density on every
     * device.
     */
    public static int rectHeight(Activity activity) {
        if (isTablet(activity))
            return (int) (PHONERECTHEIGHT * getDensity(activity));
        else
            return (int) (PHONERECTHEIGHT * getDensity(activity));
    }

    /**
     * Returns the same value as bannerHeight, 90 dp on tablets and 50 dp on phones, scaled by
     * density.
     */
    public static int getSmaatoHeight(Activity activity) {
        if (isTablet(activity))
            return (int) (TABLETBANNERHEIGHT * getDensity(activity));
        else
            return (int) (PHONEBANNERHEIGHT * getDensity(activity));
    }

    public static String adjustedUrl(String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://"))) {
            url = "http://" + url;
        }
        return url;
    }

    public static void AddBooleanInfo(Context context, String infoName, boolean value) {
        // All four Add/Get helpers share the LorreVo_Preferences file; commit() writes synchronously
        // before returning.
        SharedPreferences settings = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(infoName, value);
        editor.commit();
    }

    /**
     * A key that has never been stored reads as false. A key that was stored with another type
     * makes SharedPreferences throw ClassCastException.
     */
    public static boolean GetBooleanInfo(Context context, String infoName) {
        SharedPreferences settings = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        return settings.getBoolean(infoName, false);
    }

    public static void AddIntInfo(Context context, String infoName, int value) {
        SharedPreferences settings = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(infoName, value);
        editor.commit();
    }


    /**
     * A key that has never been stored reads as 0, so a caller cannot tell a missing key from a
     * stored zero.
     */
    public static int GetIntInfo(Context context, String infoName) {
        SharedPreferences settings = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        return settings.getInt(infoName, 0);
    }

    /**
     * Whole years from birthDate to now, one less while today's month and day are still before the
     * birthday's. E.g. born on 19 July 1990, checked on 30 May 2020: 30 - 1 = 29. Callers parse the
     * returned string back into an int.
     */
    public static String getAge(Date birthDate) {
        // Both calendars come from the default time zone and locale, so the year, month and day
        // comparisons use the device's local date.
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();

        birthday.setTime(birthDate);

        int diff = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

        // The decrement happens only while today's month and day are strictly before the birthday.
        // On the birthday itself the full year difference is kept. A birthDate in the future gives
        // a negative result.
        if (today.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))){
            diff--;
        }

        return String.valueOf(diff);
    }
}
