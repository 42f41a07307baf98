/*
 * Robolectric tests of the Photos category. openPhotos opens the main screen, taps the Photos
 * drawer row, and waits until the grid's adapter holds its first 20 photos. A tapped cell opens
 * ImageDetailsActivity, which the driver follows. Its ViewPager is read through currentPage and
 * shownBitmap, and each image is told apart by the colour of its centre pixel. Before each test,
 * the static image caches and FileProvider's root cache are emptied so no state carries over from
 * an earlier test.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.fragments.ImageFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.synonix.imagedownloader.MYImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.concurrent.Callable;

/** The Photos grid, the image pager and sharing an image through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Set by openPhotos; the detach test reads its current fragment.
     */
    private DrawerLayoutActivity main;

    @Before
    public void emptyImageCaches() {
        // The grid and pager memory caches are static and outlive a test; the app makes new ones when null.
        ImageCategoryFragmentGridViewAdapter.imageCache = null;
        ImageDetailsPagerAdapter.imageCache = null;
        // FileProvider keeps the storage roots of the first test's app folders; each test has new ones.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void photosGridOpensThePagerOnTheTappedImageSwipesAndSharesTheImage() throws Exception {
        GridView grid = openPhotos();
        // The grid shows the newest first, so 4012 is in the first cell.
        assertEquals("4012", ((MpArticle) grid.getAdapter().getItem(0)).ContentItemId);

        // Fourth cell: 4009 "Kora player", blue.png.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        ImageDetailsActivity details = (ImageDetailsActivity) driver.follow(5000);
        final ViewPager pager = (ViewPager) details.findViewById(R.id.image_view_pager);
        // One pager page for each of the 20 photos the grid had loaded.
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        // The bitmap arrives asynchronously, so this polls until the current page holds a
        // BitmapDrawable.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return shownBitmap(pager) != null;
            }
        }));
        // getPixel returns ARGB. Sampling the centre identifies the image without comparing whole
        // bitmaps.
        assertEquals(0xff1e3cbe, centrePixel(shownBitmap(pager)));

        // The swipe to the next image (a synthetic fling's velocity depends on touch history that
        // Robolectric keeps between tests, so the page is changed as the pager does at the end of a swipe).
        pager.setCurrentItem(4, true);
        AppDriver.idle(1000);
        assertEquals(4, pager.getCurrentItem());
        // The result is not asserted here.
        AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return shownBitmap(pager) != null;
            }
        });

        // Share the image now shown: 4008 "River at Janjanbureh", red.png. The button's image carries the word "Share".
        AppDriver.tap(AppDriver.shownShareButton(details));
        // The share intent is wrapped in a chooser; the inner intent is the chooser's
        // EXTRA_INTENT.
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("River at Janjanbureh", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the app's FileProvider, whose authority is the
        // file_provider string.
        assertEquals(details.getString(R.string.file_provider), uri.getAuthority());
        // Reading the URI back through the content resolver shows the provider serves the file.
        // The centre pixel then shows it is the page-4 image, not the page-3 one.
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        Bitmap shared = BitmapFactory.decodeStream(in);
        assertEquals(0xffbe1e1e, centrePixel(shared));

        // The grid is paged as the article lists are: its end asks for the older photos (24 in all).
        grid.setSelection(grid.getAdapter().getCount() - 1);
        final GridView photos = grid;
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // 24 is the first 20 photos plus 4 older ones, and 3901 is the last of them.
                return photos.getAdapter().getCount() == 24;
            }
        }));
        assertEquals("3901", ((MpArticle) grid.getAdapter().getItem(23)).ContentItemId);
    }

    @Test
    public void anImageThatFailsToDownloadLeavesAnEmptyPageWithoutLoaderAndNothingToShare() {
        GridView grid = openPhotos();
        // The server goes offline only after the grid has loaded, so only the image download
        // fails.
        driver.server.setOffline(true);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageDetailsActivity details = (ImageDetailsActivity) driver.follow(5000);
        final ViewPager pager = (ViewPager) details.findViewById(R.id.image_view_pager);
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                View page = currentPage(pager);
                // A page counts only once it is laid out, and the loader must have gone to GONE.
                return page != null && page.findViewById(R.id.image_view_pager_loader).getVisibility() == View.GONE;
            }
        }));
        // No drawable was set after the failed download.
        assertNull(((MYImageView) currentPage(pager).findViewById(R.id.detailed_image_image_view)).getDrawable());

        AppDriver.tap(details.findViewById(R.id.article_social_share_button));
        // With no image shown, the share tap starts nothing.
        assertNull(AppDriver.nextStarted());
    }

    /** The photos page made again for its kept fragment (detached, then attached) shows its photos. */
    @Test
    public void photosShowAgainInTheViewMadeAgainForTheirPage() {
        openPhotos();
        ImageFragment photos = (ImageFragment) main.getCurrentFragment();
        // commitNow runs the detach at once, so the fragment's view is gone before attach makes a
        // new one.
        main.getFragmentManager().beginTransaction().detach(photos).commitNow();
        main.getFragmentManager().beginTransaction().attach(photos).commitNow();
        // The grid is looked up in the new view, so the grid from the old view is not used.
        final GridView grid = ((PullToRefreshGridView) photos.getView().findViewById(R.id.image_fragment_grid_view)).getRefreshableView();
        // The new grid must get an adapter with the same 20 photos without any further tap.
        assertTrue(AppDriver.waitFor(10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20));
    }

    private GridView openPhotos() {
        main = openMain();
        openCategory(main, "Photos");
        // getRefreshableView returns the inner GridView that PullToRefreshGridView wraps, which is
        // the view that holds the adapter.
        final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.image_fragment_grid_view)).getRefreshableView();
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 20;
            }
        }));
        return grid;
    }

    /** The page the pager shows: the child laid out at its scroll position. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen. For
            // example, a 1080 px pager with no page margin showing item 4 has scrolled to 4320.
            // While the width is 0 nothing is laid out, and null is returned.
            if (pager.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    private static Bitmap shownBitmap(ViewPager pager) {
        View page = currentPage(pager);
        if (page == null) {
            return null;
        }
        MYImageView image = (MYImageView) page.findViewById(R.id.detailed_image_image_view);
        // Null until a BitmapDrawable is set, so callers can poll on it.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static int centrePixel(Bitmap bitmap) {
        // Integer halving: a 101x101 bitmap is sampled at (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private DrawerLayoutActivity openMain() {
        return (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
    }

    /** Taps the drawer row of the category. */
    private static void openCategory(DrawerLayoutActivity main, String name) {
        AppDriver.tapDrawerRow(main, name);
        // The idle gives the pager time to switch and the category's fragment time to start its
        // load.
        AppDriver.idle(500);
    }
}
