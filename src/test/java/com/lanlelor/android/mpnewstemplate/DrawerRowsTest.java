/*
 * Tests the drawer's link rows by tapping a row found by its name and capturing the intent it
 * starts. chooseRow clicks the row, and fails the test if no row has the name or no activity
 * starts. openedPage then starts a WebViewActivity from that intent with the same driver and
 * reads, through the Robolectric shadow, the URL its WebView loaded. setUp opens a new main screen
 * in the first language before each test.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's web page rows (WebViewActivity) and store rows (market intents). */
@RunWith(RobolectricTestRunner.class)
public class DrawerRowsTest {
    private AppDriver driver;
    private DrawerLayoutActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
    }

    @Test
    public void webPageRowsOpenTheirUrlsAndStoreRowsTheStore() {
        assertEquals(main.getString(R.string.app_twitter), openedPage(chooseRow(R.string.drawer_follow_us)));
        assertEquals(main.getString(R.string.app_facebook), openedPage(chooseRow(R.string.drawer_like_us)));
        // English is the current language: its blog is the add-a-source page.
        assertEquals(main.getString(R.string.blog), openedPage(chooseRow(R.string.upload_site)));

        Intent rate = chooseRow(R.string.drawer_rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lanlelor.android.gambianews", rate.getDataString());
        Intent more = chooseRow(R.string.drawer_more_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher", more.getDataString());
    }

    @Test
    public void addSourceInALanguageWithoutBlogOpensAnEmptyPage() {
        // Turkish (4) has no blog string; the choice is read when the row is tapped.
        MyUtility.setLanguageId("4", main);
        Intent intent = chooseRow(R.string.upload_site);
        // With no blog string for the language, the intent carries no URL extra.
        assertFalse(intent.hasExtra(Constants.WEBVIEW_ACTIVITY_URL));

        // The page still starts even without a URL.
        Activity page = driver.start(intent);
        // Robolectric's shadow gives null when loadUrl was never called on this WebView.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview_activity_web_view)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(page).contains(main.getString(R.string.upload_site)));
    }

    /** Chooses the drawer row with the given name and returns the intent it started. */
    private Intent chooseRow(int name) {
        ListView drawer = main.findViewById(R.id.home_page_drawer_content);
        ListAdapter rows = drawer.getAdapter();
        // A linear scan by shown name, so the tap works whatever position the row has.
        for (int i = 0; i < rows.getCount(); i++) {
            if (main.getString(name).equals(((MpCategory) rows.getItem(i)).getFormName())) {
                // A new row view is built with getView for the click, because the row may not be
                // laid out on screen.
                drawer.performItemClick(rows.getView(i, null, drawer), i, rows.getItemId(i));
                AppDriver.idle(200);
                // Read after a 200 ms idle so the click handler has already run.
                Intent started = AppDriver.nextStarted();
                assertNotNull(started);
                return started;
            }
        }
        // fail throws, so the return null after it is never reached.
        fail("no drawer row " + main.getString(name));
        return null;
    }

    /** Opens the WebViewActivity the intent names and returns the URL its web view loaded. */
    private String openedPage(Intent intent) {
        // Checking the target before starting gives a clear failure instead of a failed cast
        // later.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = driver.start(intent);
        return shadowOf((WebView) page.findViewById(R.id.webview_activity_web_view)).getLastLoadedUrl();
    }
}
