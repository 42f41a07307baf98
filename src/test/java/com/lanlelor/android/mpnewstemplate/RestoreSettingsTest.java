/*
 * Drives the drawer's reset row from the main screen and checks three outcomes. Confirming wipes
 * the stored language, the language list, the help flag and the cached splash image, and ends the
 * process before Splash starts again. Cancelling keeps all four. Offline, the no-internet popup
 * appears instead of the question. setUp opens the main screen through button one and switches
 * section help on, so each test starts from known values that it can then see cleared or kept.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;
import com.synonix.imagedownloader.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Restore settings: the drawer row resets the app's data after confirmation and restarts it. */
@RunWith(RobolectricTestRunner.class)
public class RestoreSettingsTest {
    private static final String QUESTION = "Reset the app and clear its data?";
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = driver.openMain(R.id.choose_language_button_one);
        // Set to true here so the confirm test can see it fall back to false and the cancel test
        // can see it survive.
        MyUtility.setSectionHelp(true);
    }

    @Test
    public void confirmingEmptiesTheDataAndRestartsThroughSplash() {
        assertNull(ChangeLanguageActivityTest.openDrawerRow(driver, main, "Reset the app"));
        final View decor = main.getWindow().getDecorView();
        assertNotNull(AppDriver.findByText(decor, QUESTION));

        // The tap on Yes runs inside ExitTrap because the reset exits the app; the status it
        // catches must be 1.
        Integer status = ExitTrap.exitStatus(new Runnable() {
            public void run() {
                AppDriver.tap(AppDriver.findByText(decor, "Yes"));
            }
        });

        assertEquals(Integer.valueOf(1), status);
        // Zero means no language is stored; button one had set id 2, as the cancel test shows.
        assertEquals(0, MyUtility.getLanguageId());
        assertEquals(0, MyUtility.getArray(Constants.APP_LANGUAGES, main).length);
        assertEquals(false, MyUtility.getSectionHelp());
        assertEquals(false, StorageManager.checkFileIfExist(main, Constants.SPLASH_IMAGE, "PNG", "mpnewstemplate"));
        // The restarted app asks for the language again.
        final Activity splash = driver.follow(1000);
        assertTrue(splash instanceof Splash);
        assertTrue(splash.getIntent().getBooleanExtra(Constants.SPLASH_RESET, false));
        // Waits up to 10 s for button one to be on screen in the restarted Splash.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return splash.findViewById(R.id.choose_language_button_one).isShown();
            }
        }));
    }

    @Test
    public void cancellingKeepsEverything() {
        ChangeLanguageActivityTest.openDrawerRow(driver, main, "Reset the app");
        View decor = main.getWindow().getDecorView();
        AppDriver.tap(AppDriver.findByText(decor, "No"));
        AppDriver.idle(1000);

        assertNull(AppDriver.findByText(decor, QUESTION));
        // No intent was started, so the app did not restart.
        assertNull(AppDriver.nextStarted());
        assertEquals(2, MyUtility.getLanguageId());
        assertArrayEquals(new String[]{"2", "1"}, MyUtility.getArray(Constants.APP_LANGUAGES, main));
        assertTrue(MyUtility.getSectionHelp());
        assertTrue(StorageManager.checkFileIfExist(main, Constants.SPLASH_IMAGE, "PNG", "mpnewstemplate"));
    }

    @Test
    public void offlineShowsTheNoInternetPopupInstead() {
        SplashTest.goOffline(driver);
        ChangeLanguageActivityTest.openDrawerRow(driver, main, "Reset the app");

        assertNull(AppDriver.findByText(main.getWindow().getDecorView(), QUESTION));
        // The question dialog never appears offline; the latest AlertDialog is the popup shown in
        // its place.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertTrue(AppDriver.texts(popup).contains(main.getString(R.string.no_internet)));
        assertEquals(2, MyUtility.getLanguageId());
    }
}
