/*
 * Loads and shows a full-screen interstitial through static state, following the same start and
 * request flow as the app-open manager but without a listener. start prepares the shared database
 * handlers, resets the flags and fetches configurations. A request made before configuration is
 * usable is served from the configuration or ads-module callback. loadAd uses a persisted
 * interstitial count to decide between preloading and showing.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPInterstitialAdsOnLoad {

    /**
     * loadNewAd sets newAdRequested, and configurationReceived lets requests load at once; stored
     * full-screen ads count as received configuration.
     */
    private static boolean newAdRequested, configurationReceived;
    private static GetMPConfiguration config;
    private static GetAdsModule getAdModule;
    private static String admobKey;

    private static AdmobInterstitialManager admobInterstitialManager;

    public static void initialize(Context con) {

    }

    private static void startDataBaseHandlers(Activity mContext) {
        if (Constants.adb == null)
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        if (Constants.cdb == null)
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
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

        // Ads stored earlier make the configuration usable before the fetch returns.
        Advertisement[] adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
        if (adsList != null && adsList.length > 0) {
            configurationReceived = true;
        }

        config = new GetMPConfiguration(mContext, new LoadingAdsConfigurations() {
            @Override
            public void ConfigurationsLoaded(MPConfigurations configurations, Boolean minorVersionChanged, Boolean newAdsModuleNeeded) {
                if (minorVersionChanged == false && newAdsModuleNeeded == false) {

                    // Serves a request that arrived before configuration was usable; setting the
                    // flag afterwards stops the same request from loading a second time.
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
        // Kept even when configuration is not yet usable, so the callbacks can load later.
        newAdRequested = true;

        if (configurationReceived == true)
            loadAd(con);

    }

    private static void loadAd(Activity con) {
        Advertisement[] adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
        if (adsList != null && adsList.length > 0) {
            // The first stored ad's key builds the manager once; later key changes do not replace
            // it.
            admobKey = adsList[0].getKey1();
            Log.i("", "the ads manager status loading ad:  " + admobKey);

            if (admobInterstitialManager == null)
                admobInterstitialManager = new AdmobInterstitialManager(con, admobKey);

            Log.i("", "the interstitial count is: " + Utility.GetIntInfo(con, Constants.INTERSTITIAL_COUNT));
            // Example: with a count of 5 the else branch preloads if needed and stores 6. From 7
            // on the count is no longer raised here, so every later call takes this branch and
            // either shows a loaded ad or loads another.
            if (Utility.GetIntInfo(con, Constants.INTERSTITIAL_COUNT) == 7) {
                if (admobInterstitialManager.admobInterstitial.isLoaded())
                    admobInterstitialManager.showAd();
                else
                    admobInterstitialManager.loadBanner();
            } else {
                if (!admobInterstitialManager.admobInterstitial.isLoaded())
                    admobInterstitialManager.loadBanner();

                Utility.AddIntInfo(con, Constants.INTERSTITIAL_COUNT, Utility.GetIntInfo(con, Constants.INTERSTITIAL_COUNT) + 1);
            }


        } else {
            // Without a stored ad nothing is loaded or counted.
            admobKey = "";
        }
    }

}
