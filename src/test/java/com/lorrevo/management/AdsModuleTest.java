/*
 * Tests the ads module against a stub back-end. Each test adds ad units to the StubServer, then
 * either runs the app through a LifecycleDriver and looks for views with the text Ad in the slots,
 * or builds the module's tasks, managers and rectangle providers directly on a bare Activity.
 * Constants.cdb and Constants.adb are static database handlers shared by the module, so tests that
 * skip the app first set them to fresh handlers. configure and loadAdUnits run GetMPConfiguration
 * and GetAdsModule and wait for their callbacks. Counter tallies interstitial shows and requests
 * into an array the test reads, and tearDown restarts the static interstitial slot.
 */
package com.lorrevo.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlelor.android.mpnewstemplate.AdIntermediatActivity;
import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.LifecycleDriver;
import com.lanlelor.android.mpnewstemplate.R;
import com.lanlelor.android.mpnewstemplate.SplashTest;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.stubserver.StubServer;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.rectproviders.AdmobNativeExpressRect;
import com.lorrevo.rectproviders.AdmobRect;
import com.lorrevo.rectproviders.FacebookRect;
import com.lorrevo.rectproviders.InmobiRect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ads module (com.lorrevo) fetches its configuration and ad units from the back-end,
 * keeps them in its SQLite tables and serves them in the app's slots; and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {
    /**
     * A new driver per test; it starts the app's screens and moves them through their lifecycle.
     */
    private LifecycleDriver driver;
    /**
     * Taken from the driver; tests add ad units to it, change its configuration and read the
     * requests it got.
     */
    private StubServer server;

    @Before
    public void setUp() {
        driver = new LifecycleDriver();
        server = driver.server;
    }

    @After
    public void tearDown() {
        // Later tests must not find this test's interstitial listener.
        MPINTERSTITIALADS.restart();
    }

    @Test
    public void adUnitsFromTheBackEndFillTheAdSlots() {
        // One unit per slot: app open, banner, rectangle and interstitial. The first argument is
        // the size the module stores the unit under, and the second is the provider.
        server.addAdUnit("FullScreenAppOpen", "admob", "app-open-unit");
        server.addAdUnit("320x50", "admob", "banner-unit");
        server.addAdUnit("300x250", "admob", "rect-unit");
        server.addAdUnit("FullScreen", "Admob Interstitial", "interstitial-unit");
        // Starts the app from the splash screen; the next screen must be the ad intermediate
        // screen, which holds the app-open ad.
        SplashTest.launchHeldOnLocation(driver);
        Activity adScreen = driver.follow(15000);
        assertTrue(adScreen instanceof AdIntermediatActivity);
        // The ad-module request path joins the app's guid and a fixed !!2 suffix.
        assertTrue(server.requests().contains("GET /Service/GetAdModule/" + guid() + "!!2"));
        // The ads version stored in the config table must match the one in the server's
        // configuration.
        assertEquals(server.getConfig().get("AdsVersion").getAsString(), Constants.cdb.findField("adsVersion"));
        // Each unit is read back from the ad table by provider and size, and key1 holds its unit
        // id.
        assertEquals("banner-unit", Constants.adb.GetAdvertisement("admob", "320x50").getKey1());
        assertEquals("rect-unit", Constants.adb.GetAdvertisement("admob", "300x250").getKey1());
        assertEquals("interstitial-unit", Constants.adb.GetAdvertisement("Admob Interstitial", "FullScreen").getKey1());

        // The app-open ad loads and is shown (showing uses it up).
        assertTrue(AppDriver.waitFor(5000, MPInterstitialAdsAppOpen::didLoadAd));
        assertTrue(AppDriver.waitFor(5000, () -> !MPInterstitialAdsAppOpen.didLoadAd()));
        // The ad's own screen covered this one; when it closes, this screen goes on to the main screen.
        driver.top().pause().resume();
        Activity main = driver.follow(3000);
        assertTrue(main instanceof DrawerLayoutActivity);
        // Gives the main screen time to fill its banner before the help overlay is closed.
        AppDriver.idle(3000);
        LifecycleDriver.closeHelp((DrawerLayoutActivity) main);

        assertNotNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));
        // The first rectangle row follows the fourth or fifth article (list row 5 or 6 after the header).
        ListView list = articleList(main);
        // Selecting row 5 brings the first rectangle row into the list's laid-out views, since
        // findByText only sees rows that have views.
        list.setSelection(5);
        AppDriver.idle(2000);
        assertNotNull(AppDriver.findByText(list, "Ad"));
        // The article screen has its own banner slot.
        list.performItemClick(null, 1, 0);
        Activity article = driver.follow(3000);
        AppDriver.idle(2000);
        assertNotNull(AppDriver.findByText(article.findViewById(R.id.ad_layout), "Ad"));
    }

    @Test
    public void aFailingBannerProviderGivesWayToTheNextConfigured() {
        // The empty admob unit comes first and fails, so the Facebook unit configured after it
        // must take the banner ahead of the later admob unit.
        server.addAdUnit("320x50", "admob", "");
        server.addAdUnit("320x50", "Facebook", "facebook-banner");
        server.addAdUnit("320x50", "admob", "later-banner");

        DrawerLayoutActivity main = driver.mainScreen();
        final ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_layout_for_clipping);
        assertTrue(AppDriver.waitFor(3000, () -> AppDriver.findByText(banner, "Ad") != null));
        // The banner's first child must be the Facebook view, which shows the second unit won.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void aLinkInTheHtmlAdOpensOutsideAndTheAdStays() {
        // An html/script unit with no key is shown as a WebView in the banner slot.
        server.addAdUnit("320x50", "html/script", "");
        DrawerLayoutActivity main = driver.mainScreen();
        final ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_layout_for_clipping);
        assertTrue(AppDriver.waitFor(3000, () -> banner.getChildAt(0) instanceof WebView));
        WebView ad = (WebView) banner.getChildAt(0);
        // The user taps a link in the ad: it opens in a viewer, and the ad's page stays.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://127.0.0.1:8765/offer"));
        assertEquals(Intent.ACTION_VIEW, AppDriver.nextStarted().getAction());
    }

    @Test
    public void theInterstitialShowsWhenTheCountOfReturnsFromArticlesIsPassed() {
        // The slot is static; start it afresh with the count MyUtility.onCreate gives it.
        MPINTERSTITIALADS.restart();
        // With a count of 3, the first three returns from an article only count up, and the fourth
        // shows the ad.
        MPINTERSTITIALADS.setCount(3);
        final int[] shown = new int[2];
        // shown[0] counts shows; shown[1] counts requests and is not checked in this test.
        MPINTERSTITIALADS.setListener(new Counter(shown));
        server.addAdUnit("FullScreen", "Admob Interstitial", "interstitial-unit");

        DrawerLayoutActivity main = driver.mainScreen();
        ListView list = articleList(main);
        // The main screen loads the interstitial when it shows again after the first article.
        readFirstArticle(list);
        for (int i = 1; i <= 3; i++) {
            readFirstArticle(list);
            assertEquals(0, shown[0]);
            // Utility.GetIntInfo reads the stored number of returns under INTERSTITIAL_COUNT.
            assertEquals(i, Utility.GetIntInfo(main, Constants.INTERSTITIAL_COUNT));
        }
        // Worked case: returns 1, 2 and 3 leave the count at 1, 2 and 3 with nothing shown; the
        // fourth passes the count of 3, so the ad shows once and the count is reset to 0.
        readFirstArticle(list);
        assertEquals(1, shown[0]);
        assertEquals(0, Utility.GetIntInfo(main, Constants.INTERSTITIAL_COUNT));
    }

    @Test
    public void aDestroyedInterstitialRotationLoadsNoMore() {
        // An empty interstitial key makes every load fail, so the rotation keeps requesting.
        server.addAdUnit("FullScreen", "Admob Interstitial", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresh handlers replace the static ones, so this test reads only the data it loads
        // itself.
        Constants.cdb = new ConfigDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        Constants.adb = new AdvertisementDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        // The unit must be in the ad table before the managers look it up.
        loadAdUnits(activity);

        final int[] counts = new int[2];
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setInterstitialListener(new Counter(counts));
        manager.loadAd(Constants.FULL_SCREEN_SIZE);
        // destroy is passed as a method reference and runs only after the rotation has retried.
        assertRotationEndsAt(counts, manager::destroy);

        // The request count is reset while shows stay at 0; this second manager is never given
        // loadAd here, yet its requests must still start.
        counts[1] = 0;
        InterstitialAdsManager adsManager = new InterstitialAdsManager(activity);
        adsManager.setInterstitialListener(new Counter(counts));
        assertRotationEndsAt(counts, adsManager::destroy);
    }

    @Test
    public void theStoredConfigurationDecidesWhenTheAdUnitsAreFetchedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constants.cdb = new ConfigDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        Constants.adb = new AdvertisementDBHandler(activity, null, null, Constants.DATABASE_VERSION);

        // Nothing stored: the configuration is new and the ad units are wanted.
        assertArrayEquals(new boolean[]{true, true}, configure(activity));
        assertEquals("1", Constants.cdb.findField("MinorVersion"));
        assertEquals("1", Constants.cdb.findField("adsVersion"));
        // After the units are loaded, a second check against an unchanged server wants neither a
        // new configuration nor the ad units.
        loadAdUnits(activity);
        assertArrayEquals(new boolean[]{false, false}, configure(activity));

        // A higher ads version asks for the ad units again; the minor version stays.
        server.addAdUnit("320x50", "admob", "banner-unit");
        assertArrayEquals(new boolean[]{false, true}, configure(activity));
        assertEquals("2", Constants.cdb.findField("adsVersion"));
        assertEquals("1", Constants.cdb.findField("MinorVersion"));
        loadAdUnits(activity);

        // A higher minor version replaces the stored configuration.
        server.setConfig("MinorVersion", "2");
        // A new minor version also asks for the ad units again.
        assertArrayEquals(new boolean[]{true, true}, configure(activity));
        assertEquals("2", Constants.cdb.findField("MinorVersion"));
        loadAdUnits(activity);

        // A fetch of the ad units that did not finish is made again at the next start; the stored units stay.
        server.setOffline(true);
        // The fetch runs while the server is offline, so it never completes.
        loadAdUnits(activity);
        server.setOffline(false);
        assertArrayEquals(new boolean[]{false, true}, configure(activity));
        // The units stored before the failed fetch are still read back.
        assertEquals("banner-unit", Constants.adb.GetAdvertisement("admob", "320x50").getKey1());

        // An address given to the stored configuration is the one kept.
        MPConfigurations stored = Constants.cdb.getConfigs();
        stored.setAddress("Serrekunda");
        Constants.cdb.updateConfig(stored);
        assertEquals("Serrekunda", Constants.cdb.getConfigs().getAddress());
    }

    @Test
    public void anAdRowBoundIntoAnotherViewGetsItsAdThere() {
        server.addAdUnit("300x250", "admob", "rect-unit");
        DrawerLayoutActivity main = driver.mainScreen();
        // The main list's rectangle row must fill a freshly made view.
        assertTrue(adInAnotherViewOfTheAdRow(articleList(main)));
        AppDriver.tapDrawerRow(main, "Videos");
        // The Videos fragment builds its own list; waiting for more than two rows gives it room
        // for an ad row.
        assertTrue(AppDriver.waitFor(10000, () -> main.getCurrentFragment() instanceof com.lanlelor.android.fragments.VideoFragment
                && articleList(main.getCurrentFragment().getView()).getCount() > 2));
        assertTrue(adInAnotherViewOfTheAdRow(articleList(main.getCurrentFragment().getView())));
    }

    @Test
    public void anEmptyAdUnitListTakesTheAdsAwayAndTheAppGoesOn() {
        server.addAdUnit("320x50", "admob", "banner-unit");
        server.addAdUnit("300x250", "admob", "rect-unit");
        DrawerLayoutActivity main = driver.mainScreen();
        assertNotNull(AppDriver.findByText(main.findViewById(R.id.ad_layout_for_clipping), "Ad"));

        // With no units on the server, the fetch at the next start must empty the ad tables.
        server.clearAdUnits();
        // The user leaves the app with back, and starts it again.
        driver.back();
        driver.launch();
        Activity next = driver.follow(10000);
        assertTrue(next instanceof DrawerLayoutActivity);
        AppDriver.idle(3000);

        // getAllAds returns null, not an empty list, when no unit of that size is stored.
        assertNull(Constants.adb.getAllAds("320x50"));
        assertNull(Constants.adb.getAllAds("300x250"));
        assertNull(AppDriver.findByText(next.findViewById(R.id.ad_layout_for_clipping), "Ad"));
        // The articles still load, so the missing ads did not stop the main screen.
        assertTrue(AppDriver.texts(next).contains("Janjanbureh heritage site restored"));
        ListView list = articleList(next);
        list.setSelection(5);
        AppDriver.idle(2000);
        // Even after scrolling to where the first rectangle row would be, the list shows no ad.
        assertNull(AppDriver.findByText(list, "Ad"));
    }

    @Test
    public void rectangleProvidersFindTheirContainerById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.ad_layout);
        activity.setContentView(container);
        // Each provider gets only this id and must find the container in the activity's content
        // view by itself.
        int id = R.id.ad_layout;

        new AdmobRect(activity, "rect-unit", id, null).initializeBanner();
        assertShownIn(container);
        new AdmobNativeExpressRect(activity, "rect-unit", id, null).initializeBanner();
        assertShownIn(container);
        FacebookRect facebook = new FacebookRect(activity, "rect-unit", id, null);
        // FacebookRect is given provider callbacks before initializeBanner, from a RectAdsManager
        // on the same container.
        facebook.setProviderCallbacks(new RectAdsManager(activity, container));
        facebook.initializeBanner();
        assertShownIn(container);
        new InmobiRect(activity, "inmobi-account", "1", id, null).initializeBanner();
        assertShownIn(container);
    }

    private static void assertShownIn(ViewGroup container) {
        // Waits half a second for the ad view, then empties the container so that the next
        // provider's check starts from nothing.
        AppDriver.idle(500);
        assertNotNull(AppDriver.findByText(container, "Ad"));
        container.removeAllViews();
    }

    /** The rotation requests ads over and over while they fail; after destroy it requests none. */
    private static void assertRotationEndsAt(final int[] counts, Runnable destroy) {
        // More than one request shows that the rotation retried after a failure.
        assertTrue(AppDriver.waitFor(10000, () -> counts[1] > 1));
        destroy.run();
        // The count is taken right after destroy, and any rise during the three seconds of idling
        // fails the test.
        int requested = counts[1];
        AppDriver.idle(3000);
        assertEquals(requested, counts[1]);
    }

    private static String guid() {
        // The app's guid resource, which the ad-module request path starts with.
        return RuntimeEnvironment.getApplication().getString(R.string.app_guid);
    }

    /** The article list of the first category page. */
    private static ListView articleList(Activity main) {
        // Searches from the decor view so that the list inside the fragment is found.
        return articleList(main.getWindow().getDecorView());
    }

    private static ListView articleList(View page) {
        // The fragment's list view wraps the real ListView, which is its android.R.id.list child.
        return (ListView) page.findViewById(R.id.article_listing_fragment_list_view).findViewById(android.R.id.list);
    }

    /**
     * Shows the list's first ad row, then binds that row into a new view, as the list does with a
     * recycled one after a scroll; true when an ad shows in the new view.
     */
    private static boolean adInAnotherViewOfTheAdRow(ListView list) {
        // The header makes the list wrap its row adapter, so ad rows are found by item id in the
        // wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int ad = 0;
        while (rows.getItemId(ad) != com.lanlelor.android.raw.Constants.ARTICLE_AD_LAYOUT_ID) {
            ad++;
        }
        // Position ad counts rows of the wrapped adapter, which has no header, so the list
        // position is ad + 1.
        list.setSelection(ad + 1);
        AppDriver.idle(2000);
        // A null old view makes the adapter build a new one for the ad row.
        View other = rows.getView(ad, null, list);
        return AppDriver.waitFor(3000, () -> AppDriver.findByText(other, "Ad") != null);
    }

    /** Opens the first article of the list and goes back to the list. */
    private void readFirstArticle(ListView list) {
        // Selecting 0 scrolls back to the top, so that row 1 is the first article again.
        list.setSelection(0);
        AppDriver.idle(500);
        // Row 0 of the pull-to-refresh list is its header.
        list.performItemClick(null, 1, 0);
        driver.follow(3000);
        AppDriver.idle(2000);
        driver.back();
        AppDriver.idle(2000);
    }

    /** Runs the module's configuration check; returns {minor version changed, ad units wanted}. */
    private static boolean[] configure(Activity activity) {
        // A one-slot holder lets the callback hand its result out of the anonymous class; it stays
        // null until the callback runs.
        final boolean[][] out = new boolean[1][];
        new GetMPConfiguration(activity, new LoadingAdsConfigurations() {
            @Override
            public void ConfigurationsLoaded(MPConfigurations config, Boolean minorVersionChanged, Boolean newAdUnits) {
                out[0] = new boolean[]{minorVersionChanged, newAdUnits};
            }

            @Override
            public void NewAdsModuleLoaded() {
            }
        }).execute();
        assertTrue(AppDriver.waitFor(10000, () -> out[0] != null));
        return out[0];
    }

    private static void loadAdUnits(Activity activity) {
        final boolean[] done = new boolean[1];
        new GetAdsModule(activity, new LoadingAdsConfigurations() {
            @Override
            public void ConfigurationsLoaded(MPConfigurations config, Boolean minorVersionChanged, Boolean newAdUnits) {
            }

            @Override
            public void NewAdsModuleLoaded() {
                done[0] = true;
            }
        }).execute();
        // Fails if the module never reports that it loaded, which is why the offline fetch does
        // not report here either.
        assertTrue(AppDriver.waitFor(10000, () -> done[0]));
    }

    /** Counts the ads shown in counts[0] and the ads requested in counts[1]. */
    private static class Counter implements InterstitialCallbacks {
        /**
         * Shared with the test, which reads the slots and resets counts[1] between the two
         * managers.
         */
        private final int[] counts;

        Counter(int[] counts) {
            this.counts = counts;
        }

        @Override
        public void InterstitialShown(String provider) {
            counts[0]++;
        }

        @Override
        public void InterstitialLoadSucceeded(String provider) {
        }

        @Override
        public void InterstitialLoadFailed(String provider) {
        }

        @Override
        public void InterstitialAdClicked(String provider) {
        }

        @Override
        public void InterstitialAdRequested(String provider) {
            counts[1]++;
        }

        @Override
        public void InterstitialClosed(String provider) {
        }
    }
}
