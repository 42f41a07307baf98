/*
 * Keeps one app-open interstitial manager in static state shared by all callers. start creates the
 * shared database handlers, resets the request flags, treats ads already stored for the current
 * size as usable configuration, and fetches configurations. That callback, or the ads-module
 * callback when the version changed or a module is needed, then serves any request made in the
 * meantime. loadNewAd records a request and loads at once when configuration is usable, and the
 * show and status methods query the manager that loadAd built from the first stored ad's key.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPInterstitialAdsAppOpen {

    /**
     * newAdRequested is set by loadNewAd, and configurationReceived says stored ads may be used.
     * Together they let the configuration callbacks load only a request that could not be served
     * earlier, so one request does not load twice.
     */
    private static boolean newAdRequested, configurationReceived;
    private static GetMPConfiguration config;
    private static GetAdsModule getAdModule;
    private static String admobKey;

    private static AdmobAppOpenInterstitialManager admobInterstitialManager;
    private static InterstitialCallbacks listener;
    /**
     * Size key for every stored-ad lookup here; setSize affects only later hasAdUnit, start and
     * loadAd calls.
     */
    private static String size = Constants.FULL_SCREEN_APP_OPEN_SIZE;

    public static void initialize(Context con) {

    }


    /**
     * Method for registering a listener
     *
     * @param listener
     */
    public static void setListener(InterstitialCallbacks listener) {
        MPInterstitialAdsAppOpen.listener = listener;
        // A manager created earlier gets the new listener now; otherwise loadAd attaches it when
        // it builds the manager.
        if (admobInterstitialManager != null)
            admobInterstitialManager.setInterstitialListener(listener);

    }

    /**
     * Handlers live in Constants and are created only when null, so repeated start calls and the
     * other managers share them.
     */
    private static void startDataBaseHandlers(Activity mContext) {
        if (Constants.adb == null)
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        if (Constants.cdb == null)
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
    }

    public static void setSize(String s) {
        size = s;
    }

    /**
     * Requires Constants.adb to exist, which start ensures; true when at least one ad is stored
     * for the current size.
     */
    public static boolean hasAdUnit() {
        Advertisement[] adsList = Constants.adb.getAllAds(size);
        if (adsList != null && adsList.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Start method that gets the configurations
     *
     * @param mContext
     */
    public static void start(final Activity mContext) {
        startDataBaseHandlers(mContext);
        newAdRequested = false;
        configurationReceived = false;

        // Ads stored from an earlier run let loadNewAd load before the fresh configuration
        // arrives.
        Advertisement[] adsList = Constants.adb.getAllAds(size);
        if (adsList != null && adsList.length > 0) {
            configurationReceived = true;
        }

        config = new GetMPConfiguration(mContext, new LoadingAdsConfigurations() {
            @Override
            public void ConfigurationsLoaded(MPConfigurations configurations, Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
                if (minorVersionChanged == false && newAdsModuleNeeded == false) {

                    // Example: loadNewAd ran while nothing was stored, so newAdRequested is true
                    // and configurationReceived false, and the ad loads here. Had ads been stored,
                    // loadNewAd would already have loaded and this is skipped.
                    if (newAdRequested && !configurationReceived)
                        loadAd(mContext);  // to load an ad imediately after the config is received
                    configurationReceived = true; // to prevent the ad from loading if it has already been done.
                } else {


                    // load the ads module instead
                    getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
                        @Override
                        public void ConfigurationsLoaded(MPConfigurations configurations, Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {

                        }

                        @Override
                        public void NewAdsModuleLoaded() {
                            if (newAdRequested && !configurationReceived)
                                loadAd(mContext);  // to load an ad imediately after the config is received
                            configurationReceived = true; // to prevent the ad from loading if it has already been done.

                        }
                    });
                    getAdModule.execute();

                }
            }

            @Override
            public void NewAdsModuleLoaded() {

            }
        });
        config.execute();

    }

    public static void loadNewAd(final Activity con) {
        Log.i("", "the interstitial ads manager status is: " + configurationReceived + " " + newAdRequested);
        // Set even when configuration is not yet usable, so a configuration callback can serve
        // this request later.
        newAdRequested = true;

        if (configurationReceived == true)
            loadAd(con);

    }

    private static void loadAd(Activity con) {
        Advertisement[] adsList = Constants.adb.getAllAds(size);
        if (adsList != null && adsList.length > 0) {
            // Only the first stored ad is used, and its first key is handed to the manager.
            admobKey = adsList[0].getKey1();
            Log.i("", "the ads manager status loading ad:  " + admobKey);

            // The manager is built once and reused, so a later call with a different first key
            // still uses the key given at creation.
            if (admobInterstitialManager == null) {
                admobInterstitialManager = new AdmobAppOpenInterstitialManager(con, admobKey);
                if (listener != null)
                    admobInterstitialManager.setInterstitialListener(listener);
            }


            Log.i("", "the interstitial count is: " + Utility.GetIntInfo(con, Constants.INTERSTITIAL_COUNT));
            admobInterstitialManager.loadInterstitial();


        } else {
            // With no stored ad the key is cleared and nothing is requested; an existing manager
            // is left as it was.
            admobKey = "";
        }
    }

    public static void showAd() {
        if (admobInterstitialManager != null) {
            // Shows only when the interstitial has loaded; otherwise the call does nothing.
            if (admobInterstitialManager.admobInterstitial.isLoaded())
                admobInterstitialManager.showAd();
        }
    }


    /**
     * False until loadAd has created a manager.
     */
    public static boolean didLoadAd() {
        if (admobInterstitialManager != null)
            return admobInterstitialManager.admobInterstitial.isLoaded();
        else
            return false;
    }

    public static boolean didFailToLoadAd() {
        if (admobInterstitialManager != null)
            return admobInterstitialManager.isFailedToLoadAd();
        else
            return false;
    }

    public static void destroy() {
        if (admobInterstitialManager != null)
            admobInterstitialManager.destroy();
    }

}
