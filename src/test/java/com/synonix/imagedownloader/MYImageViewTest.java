/*
 * Robolectric tests of how MYImageView reports downloads that fail and how it keeps images that a
 * shared memory cache evicts. Each test builds views on a set-up Activity and calls setImageUrl.
 * Before that call, a test may attach a MyImageViewConfiguration that enables a memory cache keyed
 * by the URL. The result arrives asynchronously, so each test polls with AppDriver.waitFor for up
 * to 10000 ms until the listener or the views show it. The tests then check the listener's values,
 * the view's drawable and bitmap, and what the cache holds. Tests that fetch real images first
 * call StubServer.start().reset().
 */
package com.synonix.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MYImageViewTest {

    /** An image the server does not have (404) is reported as not applied; the view and the cache stay empty. */
    @Test
    public void anImageThatFailsToDownloadIsReportedAndNeitherShownNorCached() throws Exception {
        StubServer.start().reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MYImageView view = new MYImageView(activity);
        MyImageViewConfiguration conf = new MyImageViewConfiguration();
        conf.isMemoryCacheEnabled = true;
        conf.memoryCache = new LruImageCache(1024);
        // The same string serves as the download URL and as conf.identifier, which is the key
        // checked in the cache at the end. The report's first value is then expected to equal it.
        final String url = "http://127.0.0.1:8765/media/missing.png";
        conf.identifier = url;
        view.setImageConfiguration(conf);
        final List<Object[]> reports = new ArrayList<Object[]>();
        view.setImageLoadedIntoViewListener(new ImageLoadedAndSetToView() {
            @Override
            public void imageDownloadedAndSetToView(Object pos, boolean applied, boolean downloaded) {
                reports.add(new Object[] {pos, applied, downloaded});
            }
        });

        view.setImageUrl(url);

        // Asserting waitFor's result makes a timeout fail the test rather than letting it go on to
        // the checks with an empty list.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return !reports.isEmpty();
            }
        }));
        // Exactly one report is expected, so a failed download must not call the listener twice.
        assertEquals(1, reports.size());
        assertEquals(url, reports.get(0)[0]);
        assertFalse((Boolean) reports.get(0)[1]);
        // A 404 is expected as applied false but downloaded true; the next test checks only the
        // applied flag.
        assertTrue((Boolean) reports.get(0)[2]);
        assertNull(view.getDrawable());
        assertNull(view.getImageBitmap());
        // The 1024 cache has room for the image, so its absence shows that failed results are kept
        // out of the cache rather than evicted from it.
        assertFalse(conf.memoryCache.checkIfImageIsInCache(url));
    }

    /** A download that cannot be made (no server there, a URL with a bare percent sign) is reported as failed too. */
    @Test
    public void aDownloadThatCannotBeMadeIsReportedAsFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> applied = new ArrayList<Boolean>();
        // A fresh view is made for each URL so that each listener gets only its own report, and
        // one shared list collects both.
        for (String url : new String[] {"http://127.0.0.1:1/media/green.png", "http://127.0.0.1:8765/media/100%.png"}) {
            MYImageView view = new MYImageView(activity);
            // The lambda compiles only because ImageLoadedAndSetToView has a single abstract
            // method; here the flag the test collects is named imageLoaded.
            view.setImageLoadedIntoViewListener((pos, imageLoaded, isFromATask) -> applied.add(imageLoaded));
            view.setImageUrl(url);
        }
        // The two failures may report in either order, but both are false, so comparing with
        // [false, false] does not depend on the order.
        assertTrue(AppDriver.waitFor(10000, () -> applied.size() == 2));
        assertEquals(Arrays.asList(false, false), applied);
    }

    /** Two views share a memory cache that holds one image: the one evicted stays usable in its view. */
    @Test
    public void anImageEvictedFromTheMemoryCacheStaysUsableInItsView() throws Exception {
        StubServer.start().reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 160 × 90 pixels × 4 bytes = 57,600 bytes ≈ 56 KB, so two images (about 112 KB) exceed
        // the 100 limit, and caching the second forces one of them out.
        LruImageCache cache = new LruImageCache(100); // a 160x90 image takes 56 KB
        final MYImageView green = show(activity, cache, "http://127.0.0.1:8765/media/green.png");
        final MYImageView blue = show(activity, cache, "http://127.0.0.1:8765/media/blue.png");
        // The wait is on the views' bitmaps, not the cache, because one of the two images is
        // expected to be missing from the cache.
        assertTrue(AppDriver.waitFor(10000, () -> green.getImageBitmap() != null && blue.getImageBitmap() != null));
        // The assertion only says that both images are not cached together; it does not name the
        // evicted one, because the downloads may finish in either order.
        assertFalse(cache.checkIfImageIsInCache("http://127.0.0.1:8765/media/green.png")
                && cache.checkIfImageIsInCache("http://127.0.0.1:8765/media/blue.png"));
        // Whichever bitmap was evicted must not have been recycled, since its view still holds it
        // and drawing a recycled Bitmap throws.
        assertFalse(green.getImageBitmap().isRecycled());
        assertFalse(blue.getImageBitmap().isRecycled());
    }

    /**
     * Builds a view with caching on the given shared cache and the URL as identifier, then starts
     * the download and returns at once without waiting.
     */
    private static MYImageView show(Activity activity, LruImageCache cache, String url) {
        MYImageView view = new MYImageView(activity);
        MyImageViewConfiguration conf = new MyImageViewConfiguration();
        conf.isMemoryCacheEnabled = true;
        conf.memoryCache = cache;
        conf.identifier = url;
        view.setImageConfiguration(conf);
        view.setImageUrl(url);
        return view;
    }
}
