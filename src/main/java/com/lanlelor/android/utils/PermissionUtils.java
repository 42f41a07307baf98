/*
 * Static helpers that request and check the storage and location runtime permissions. Requests go
 * through ActivityCompat, so results come back to the given activity's onRequestPermissionsResult
 * with the supplied request code. Checks use ContextCompat. The location request is made at most
 * once, tracked by a persistent flag kept through MyUtility.
 */
package com.lanlelor.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanlelor.android.raw.Constants;

/**
 * this class will check if the permission is granted already or not
 */

public class PermissionUtils {

    public static void requestAndStoragePermission (Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, so a caller that also needs read access relies on
     * that single grant.
     */
    public static boolean checkStoragePermissionsGranted (Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ) {
            return true;
        } else {
            return false;
        }
    }

    public static void askForLocation (Activity activity,int requestCode) {
        // The flag is written right after the request is issued and before the user answers,
        // because requestPermissions is asynchronous. Later calls therefore skip the dialog even
        // if the user denied it.
        if (!MyUtility.GetBooleanImmortal(Constants.DID_ASK_FOR_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    requestCode);

            MyUtility.AddBooleanImmortal(Constants.DID_ASK_FOR_LOCATION, true);
        }

    }

    /**
     * Both fine and coarse location must be granted. If the user grants only coarse, this returns
     * false.
     */
    public static boolean checkLocationPermissionGranted (Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

}
