/*
 * Base activity that ties the analytics manager, several ad and tracking SDKs and the app's
 * session start and stop events together. onCreate builds an MpAnalyticsManager when a network is
 * available, applies its cached configuration and registers two session listeners. On start, the
 * listener marks the resume as coming from background, starts analytics sessions and sends
 * APP_FOREGROUND. On stop, it destroys the Facebook interstitial, stops sessions and sends
 * APP_BACKGROUND. Both listeners create the manager themselves if onCreate skipped it, and the ad
 * display flags derived from the configuration live in static fields shared by every screen.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.mpanalytics.classes.Analytics;
import com.mpanalytics.classes.AnalyticsLoaded;
import com.mpanalytics.classes.LoadingConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.utils.MyUtility;

import java.util.HashMap;

public class AnalyticsActivity extends ApplicationSessionActivity implements LoadingConfigurations, AnalyticsLoaded {


    /**
     * Static, so a configuration applied by one screen is seen by all; setMpConfigs derives the
     * listing flags from it.
     */
    public static MPConfigurations mpConfigs;

    protected MpAnalyticsManager analyticsManager;
    public static boolean showHideRectAndBannerInArticleListing;
    public static boolean showRectHideBannerInArticleListing;
    public static boolean showBannerHideRectInArticleListing;
    protected static boolean hideBannerInArticleDetailes;
    /**
     * Passed to the manager at each session start through setupdateMinorVersion.
     */
    protected boolean updateMinorVersionInSdk = true;
    public AlertDialog upgradePopup;
    private ApplicationSessionActivity.SessionStartedListener sessionStart;
    private ApplicationSessionActivity.SessionStoppedListener sessionStop;

    // flag to know if the app is resumed from background
    protected boolean isFromBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the analytics module and apply cached configurations when a network is available
        if (MyUtility.isNetworkAvailable(this)) {
            analyticsManager = new MpAnalyticsManager(this, this, getString(R.string.app_guid));
            analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
            analyticsManager.setConfigurationsListener(this);

            // This local hides the static field of the same name, so the field is set here only
            // through setMpConfigs. The null check covers the hide-banner flag that setMpConfigs
            // lowercases first.
            MPConfigurations mpConfigs = analyticsManager.getCachedConfigurations();
            if (mpConfigs != null && mpConfigs.getHideArticleBannerAdFlag() != null) {
                AnalyticsActivity.setMpConfigs(mpConfigs);
            }
        }


        //listen when the app is foreground
        sessionStart = new SessionStartedListener() {


            @Override
            public void onSessionStarted() {

                onForeground();

                Log.e("ApplicationSession", "Starting session.");

                // The manager is created here when onCreate found no network, so a session that
                // starts later still has one.
                if (analyticsManager == null) {
                    String guid = getString(R.string.app_guid);
                    analyticsManager = new MpAnalyticsManager(AnalyticsActivity.this, AnalyticsActivity.this, guid);
                }
                analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
                analyticsManager.setConfigurationsListener(AnalyticsActivity.this);
                analyticsManager.setupdateMinorVersion(updateMinorVersionInSdk);
                analyticsManager.startAnalyticsSessions();
                analyticsManager.sendNormalAnalytic("APP_FOREGROUND", "", new HashMap<String, String>());

                analyticsManager.registerLiveUser();
            }
        };

        //listen when the app goes to background
        sessionStop = new SessionStoppedListener() {

            @Override
            public void onSessionStopped() {

                onBackground();

                Log.e("ApplicationSession", "Ending session. ");

                if (analyticsManager == null) {
                    String guid = getString(R.string.app_guid);
                    analyticsManager = new MpAnalyticsManager(AnalyticsActivity.this, AnalyticsActivity.this, guid);
                    analyticsManager.setConfigurationsListener(AnalyticsActivity.this);
                }
                analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
                analyticsManager.stopAnalyticsSessions();
                analyticsManager.sendNormalAnalytic("APP_BACKGROUND", "", new HashMap<String, String>());

                analyticsManager.removeLiveUser();
            }
        };


        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);

    }

    /**
     * Empty and without a super call, so nothing is written into outState, not even the default
     * saved view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions follow this activity's onStart and onStop, separately from the app-level
        // session listeners.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (MyUtility.isPhoneSilent()) {
            MobileAds.setAppMuted(true);
        } else {
            MobileAds.setAppMuted(false);
        }

        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);

        AppEventsLogger.activateApp(this);
        Adjust.onResume();

        // Run the resume logic unless a new session has just started
        if (!isFromBackground) {
            // isFromBackground is true only when onForeground ran since the last onPause, and in
            // that case myOnResume is skipped for this one resume.
            myOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        Adjust.onPause();
        // Reset here so the skip in onResume applies to one resume at most.
        isFromBackground = false;
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations configuration,
                                     Boolean updateMinorVersion) {
        if (configuration != null) {
            // Only the static configuration is replaced. The derived listing and detail flags keep
            // their values from the last setMpConfigs call, and updateMinorVersion is not read.
            mpConfigs = configuration;
        }
    }

    @Override
    public void NewAnalyticsModuleLoaded() {

    }

    /**
     * Subclasses overriding this must call super to keep the flag set, or onResume will run
     * myOnResume after a session start too.
     */
    protected void onForeground() {
        isFromBackground = true;
    }

    protected void onBackground() {
        MPINTERSTITIALADS.destroyAd(InterstitialNames.FACEBOOKINTERSTITIAL);
    }

    protected void myOnResume() {
        // Shows the upgrade popup on every resume for as long as MyUtility.majorVersionChanged
        // stays true.
        if (MyUtility.majorVersionChanged) {
            MyUtility.showUpgradePopup(upgradePopup, this);
        }
    }

    /**
     * Derives the listing flags from the timeline banner and rect settings, where only text
     * reading true in any letter case counts as true. Both false gives showHideRectAndBanner true
     * and the others false. Banner true and rect false gives showRectHideBanner true. Rect true
     * and banner false gives showBannerHideRect true. Both true leaves all three false. Each flag
     * string must be non-null, since toLowerCase is called on it.
     */
    public static void setMpConfigs(MPConfigurations mpConfigs) {
        AnalyticsActivity.mpConfigs = mpConfigs;
        hideBannerInArticleDetailes = Boolean.parseBoolean(mpConfigs.getHideArticleBannerAdFlag().toLowerCase());
        if (Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase()) || Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
            showHideRectAndBannerInArticleListing = false;
            if (!Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
                showRectHideBannerInArticleListing = true;
                showBannerHideRectInArticleListing = false;
            } else {
                showRectHideBannerInArticleListing = false;
                if (!Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase())) {
                    showBannerHideRectInArticleListing = true;
                } else {
                    showBannerHideRectInArticleListing = false;
                }
            }
        } else {
            showHideRectAndBannerInArticleListing = true;
            showRectHideBannerInArticleListing = false;
            showBannerHideRectInArticleListing = false;
        }

    }

    @Override
    public void dataBaseLoaded(Analytics newAnalytics, boolean sessionStartedNotify) {
    }
}
