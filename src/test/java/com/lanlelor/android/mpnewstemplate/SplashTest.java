/*
 * Launches Splash against the back-end replacement under different configurations and follows it
 * to whatever it opens. The outcomes are the main screen, the language picker, a no-internet or
 * major-upgrade popup, a data reset with restart, or the app-open ad screen. Configuration is set
 * on driver.server before launch, because Splash reads it during the start. Other tests share the
 * static helpers: launchHeldOnLocation keeps Splash on the location request until the app-open ad
 * has loaded, chooseLanguage taps a picker button and returns the main screen, and goOffline cuts
 * both the back-end and the phone's network.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;
import com.lorrevo.management.MPInterstitialAdsAppOpen;
import com.synonix.imagedownloader.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The start: Splash to the main screen, and the branches it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Both location permissions; the helper denies them, then grants them, together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @Test
    public void startStoresTheConfigurationAndOpensTheMainScreen() {
        // One configured language: no picker, it becomes the app's language.
        driver.server.setConfig("Language", new int[]{2});
        Splash splash = driver.launch();
        // Allows up to 15 s for Splash to start the next activity, then 3 s more for its content
        // to load.
        Activity main = driver.follow(15000);
        AppDriver.idle(3000);

        assertTrue(main instanceof DrawerLayoutActivity);
        assertTrue(AppDriver.texts(main).contains("Top News"));
        assertEquals(2, MyUtility.getLanguageId());
        assertEquals(Color.rgb(20, 120, 60), MyUtility.getPrimaryColor());
        assertArrayEquals(new String[]{"2"}, MyUtility.getArray(Constants.APP_LANGUAGES, main));
        assertTrue(splashCached(splash));
        assertFalse(splash.isAdsPurchased);
    }

    @Test
    public void offlineWithoutCachedSplashShowsNoInternetPopup() {
        goOffline(driver);
        final Splash splash = driver.launch();
        // Gives 5 s of the app's work before the checks, so any later start would already be
        // visible.
        AppDriver.idle(5000);

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertTrue(AppDriver.texts(popup).contains(splash.getString(R.string.no_internet)));
        assertNull(AppDriver.nextStarted());

        // The positive button ends the start; Splash is finishing after the click.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void majorVersionAboveTheAppsShowsUpgradePopup() {
        driver.server.setConfig("MajorVersion", "31");
        Splash splash = driver.launch();
        // The popup appears once the configuration answer is in; the wait allows up to 10 s.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
                return popup != null && popup.isShowing();
            }
        }));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppDriver.texts(popup).contains(splash.getString(R.string.major_update)));
        // Five more seconds with the popup up must start nothing, so the popup blocks the way to
        // the main screen.
        AppDriver.idle(5000);
        assertNull(AppDriver.nextStarted());

        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        // The store intent carries this package's name, taken from the running app.
        Intent store = AppDriver.nextStarted();
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
    }

    /** With the splash image cached by the start before, the configuration comes last: its upgrade popup holds the app-open ad screen too. */
    @Test
    public void majorVersionAboveTheAppsHoldsTheAppOpenAdScreen() {
        // The first run, with one language, caches the splash image, which changes the order in
        // which the second start receives its inputs.
        driver.server.setConfig("Language", new int[]{2});
        driver.launch();
        driver.follow(15000);
        // Added only after the first run, so the ad unit and the higher version apply to the
        // second start alone.
        driver.server.addAdUnit("FullScreenAppOpen", "admob", "unit-id");
        driver.server.setConfig("MajorVersion", "31");
        Splash splash = launchHeldOnLocation(driver);
        AppDriver.idle(8000);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing() && AppDriver.texts(popup).contains(splash.getString(R.string.major_update)));
        // No start at all: the ad screen does not open while the upgrade popup is up.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void higherMinorVersionResetsAppDataButKeepsHelpFlagsAndLanguage() {
        final Splash first = driver.launch();
        // Button two stores language id 1 before the version changes.
        chooseLanguage(driver, first, R.id.choose_language_button_two);
        // The help flags and a token are set now, so the reset can be seen to keep the first two
        // and clear the third.
        MyUtility.setSectionHelp(true);
        MyUtility.setArticleDetailsHelp(true);
        MyUtility.AddAccessTokenDetails("token", "secret");

        driver.server.setConfig("MinorVersion", "2");
        Integer status = ExitTrap.exitStatus(new Runnable() {
            public void run() {
                driver.launch();
                // The condition is never met, so this wait only gives the relaunch up to 15 s to
                // reach its exit, which ExitTrap turns into the status checked below.
                AppDriver.waitFor(15000, new Callable<Boolean>() {
                    public Boolean call() {
                        return false;
                    }
                });
            }
        });

        assertEquals(Integer.valueOf(1), status);
        assertEquals("", MyUtility.GetAccessTokenDetails("token"));
        // The reset has removed the cached splash image.
        assertFalse(splashCached(first));
        assertTrue(MyUtility.getSectionHelp());
        assertTrue(MyUtility.getArticleDetailsHelp());
        assertEquals(1, MyUtility.getLanguageId());
        // The app restarts through Splash, which goes to the main screen in the kept language.
        Activity restarted = driver.follow(1000);
        assertTrue(restarted instanceof Splash);
        assertTrue(restarted.getIntent().getBooleanExtra(Constants.SPLASH_RESET, false));
        // The restarted Splash skips the picker because id 1 was kept, and the main screen shows
        // the same Arabic label checked in the picker test.
        Activity main = driver.follow(15000);
        assertTrue(main instanceof DrawerLayoutActivity);
        assertTrue(AppDriver.texts(main).contains("الأخبار"));
    }

    @Test
    public void twoLanguagesNoneChosenShowPickerAndChoiceOpensThatLanguage() {
        Splash splash = driver.launch();
        // With no language stored, the picker lists both language names and the id stays 0.
        assertTrue(AppDriver.waitFor(10000, pickerShown(splash)));
        assertTrue(AppDriver.texts(splash).contains("English"));
        assertTrue(AppDriver.texts(splash).contains("العربية"));
        assertEquals(0, MyUtility.getLanguageId());

        // Button two maps to id 1; the main screen then shows the Arabic label and not the English
        // one.
        Activity main = chooseLanguage(driver, splash, R.id.choose_language_button_two);
        assertTrue(main instanceof DrawerLayoutActivity);
        assertEquals(1, MyUtility.getLanguageId());
        assertTrue(AppDriver.texts(main).contains("الأخبار"));
        assertFalse(AppDriver.texts(main).contains("Top News"));
    }

    @Test
    public void appOpenAdUnitShowsTheAdScreenThenTheMainScreen() {
        driver.server.addAdUnit("FullScreenAppOpen", "admob", "unit-id");
        launchHeldOnLocation(driver);

        // The next start must be the ad screen, not the main screen.
        Intent next = waitForStarted(15000);
        assertEquals(AdIntermediatActivity.class.getName(), next.getComponent().getClassName());
        // The ad screen is built by hand from the intent, since nextStarted only records it; setup
        // takes it through create, start and resume.
        ActivityController<AdIntermediatActivity> ad = Robolectric.buildActivity(AdIntermediatActivity.class, next).setup();
        AppDriver.idle(3000);
        // Three seconds on the ad screen start nothing, so it waits for the ad to close before
        // moving on.
        assertNull(AppDriver.nextStarted());
        // The ad's own full-screen activity covers this screen and closes again.
        ad.pause().resume();

        // Once the ad's activity has covered the screen and left it, the main screen follows
        // within 5 s.
        Activity main = driver.follow(5000);
        AppDriver.idle(3000);
        assertTrue(main instanceof DrawerLayoutActivity);
        assertTrue(AppDriver.texts(main).contains("Top News"));
    }

    /**
     * A returning user (language chosen) is asked for the location on this start. While the question
     * is up, billing answers (unpaid), the ads module stores the ad units and the app-open ad loads;
     * then the user allows it. Splash decides on the app-open ad screen once configuration and image
     * are in, so this keeps that decision from racing the ad units and the ad.
     */
    public static Splash launchHeldOnLocation(final AppDriver driver) {
        Application app = RuntimeEnvironment.getApplication();
        // A stored language skips the picker, so the start goes straight to the location question.
        MyUtility.setLanguageId("2", app);
        shadowOf(app).denyPermissions(LOCATION);
        Splash splash = driver.launch();
        // The location request shows up as a started intent with the permission-request action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppDriver.nextStarted().getAction());
        // Waits up to 30 s for the app-open ad to report loaded while Splash is held.
        assertTrue(AppDriver.waitFor(30000, new Callable<Boolean>() {
            public Boolean call() {
                return MPInterstitialAdsAppOpen.didLoadAd();
            }
        }));
        // The shadow grant comes first, so any permission check made while Splash handles the
        // result sees both permissions held. The result is then delivered by hand with request
        // code 112.
        shadowOf(app).grantPermissions(LOCATION);
        splash.onRequestPermissionsResult(112, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return splash;
    }

    /** On Splash's language picker, taps a language; the main screen with its categories. */
    static Activity chooseLanguage(AppDriver driver, Splash splash, int button) {
        assertTrue(AppDriver.waitFor(10000, pickerShown(splash)));
        AppDriver.tap(splash.findViewById(button));
        Activity main = driver.follow(10000);
        AppDriver.idle(3000);
        return main;
    }

    private static Callable<Boolean> pickerShown(final Splash splash) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View button = splash.findViewById(R.id.choose_language_button_one);
                return button != null && button.isShown();
            }
        };
    }

    private static Intent waitForStarted(long ms) {
        // A one-slot array, because the anonymous callable can only write through an effectively
        // final variable.
        final Intent[] found = new Intent[1];
        AppDriver.waitFor(ms, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = AppDriver.nextStarted();
                return found[0] != null;
            }
        });
        // A timeout leaves the slot null and fails here.
        assertNotNull(found[0]);
        return found[0];
    }

    private static boolean splashCached(Activity activity) {
        return StorageManager.checkFileIfExist(activity, Constants.SPLASH_IMAGE, "PNG", "mpnewstemplate");
    }

    /** No network for the phone, and the back-end unreachable. */
    static void goOffline(AppDriver driver) {
        driver.server.setOffline(true);
        // Clearing the active network info makes the phone report no connection, in addition to
        // the back-end being offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
