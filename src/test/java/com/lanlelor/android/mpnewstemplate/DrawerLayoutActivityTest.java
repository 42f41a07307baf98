/*
 * Robolectric tests that drive the main screen through AppDriver. Each test opens it in one
 * language with openMain, which waits until the current page is a CategoryFragment with an
 * adapter, and then reads state through small helpers. rows turns the adapter's articles into id
 * strings, so a whole list can be compared with range, which builds runs of ids counting down.
 * drawerRows and header read the drawer and the title. drag sends a full down-move-up gesture, and
 * tapRow skips the pull header row. Every helper reads the current fragment, so it follows the
 * pager when the page changes.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.fragments.CategoryFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browse the news: drawer, pager, article lists and their paging, the help overlay, Arabic layouts. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLayoutActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver and its
     * own server.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void browseNews() {
        final DrawerLayoutActivity main = openMain(R.id.choose_language_button_one);
        ViewPager pager = (ViewPager) main.findViewById(R.id.category_pager);
        ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);

        // The English categories of the back-end, in their order, are the pager's pages and the drawer's first rows.
        List<String> english = Arrays.asList("Top News", "Politics", "Videos", "Photos", "Useful Links", "Weather",
                "News Sources", "Send Us News", "Tell a Friend");
        // The pager has one page per category, so its count equals the nine names above.
        assertEquals(english.size(), pager.getAdapter().getCount());
        // Row 0 of the drawer is not a category, so rows 1 to 9 are compared: subList(1, 10).
        assertEquals(english, drawerRows(drawer).subList(1, 1 + english.size()));
        assertEquals("Top News", header(main));

        // Top News shows its first page, newest first, ending in the "load more" row.
        assertEquals(range(1036, 1017, "more"), rows(main));
        assertNotNull(AppDriver.findByText(main.getWindow().getDecorView(), "Janjanbureh heritage site restored"));

        // The Politics row moves the pager to its page; a section header row does nothing.
        AppDriver.tap(main.findViewById(R.id.category_header_slide_menu_button));
        AppDriver.tapDrawerRow(main, "Politics");
        // The Politics list loads asynchronously, so this polls for up to 10 s until its six ids,
        // 2006 to 2001, show with no load-more row. The result is not checked here, because the
        // assertions below check the same state.
        AppDriver.waitFor(10000, () -> rows(main).equals(range(2006, 2001)));
        // Politics is the second category, so its page index is 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Politics", header(main));
        assertEquals(range(2006, 2001), rows(main));
        AppDriver.tapDrawerRow(main, main.getString(R.string.drawer_categories));
        // The idle gives any page change the tap might start time to settle before the pager is
        // read again.
        AppDriver.idle(500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Politics", header(main));
    }

    @Test
    public void pagingLoadsOlderAtTheEndAndNewerOnPull() {
        final DrawerLayoutActivity main = openMain(R.id.choose_language_button_one);
        // Gives the first page time to settle before the drags begin.
        AppDriver.idle(2000);
        ListView list = list(main);

        // Scrolling to the end asks for the older page; with HasMoreItems 0 the "load more" row goes.
        for (int i = 0; i < 12 && !rows(main).equals(range(1036, 1001)); i++) {
            // Each drag moves the finger from y 380 up to y 20, which scrolls toward the end. The
            // loop stops once all 36 ids from 1036 to 1001 show without a load-more row, or after
            // 12 drags, so a list that never loads fails on the assertion below instead of looping
            // forever.
            drag(list, 380, 20);
        }
        assertEquals(range(1036, 1001), rows(main));

        // A newer article appears on the back-end; pulling the list down puts it at the top.
        JsonObject article = new JsonObject();
        article.addProperty("FormId", 11);
        article.addProperty("LanguageId", 2);
        article.addProperty("ContentItemId", "1037");
        article.addProperty("Title", "Ferry fares cut for students");
        article.addProperty("DateCreated", "06/02/2024 08:00:00 AM");
        // Id 1037 is one above the newest article shown so far, 1036, so it belongs at the top.
        driver.server.addArticle(article);
        for (int i = 0; i < 12 && list.getFirstVisiblePosition() > 0; i++) {
            // Dragging down from 20 to 380 scrolls back. The loop ends when the first visible
            // position is 0, which means the pull header row is in view.
            drag(list, 20, 380);
        }
        // This is a longer downward drag, from 50 to 450. It goes to the view with id
        // article_listing_fragment_list_view, not to the android.R.id.list view used by the scroll
        // drags.
        drag(main.getCurrentFragment().getView().findViewById(R.id.article_listing_fragment_list_view), 50, 450);
        // Polls until 1037 is the first row. After that, the whole list must run from 1037 down to
        // 1001 with no gaps and no repeats.
        AppDriver.waitFor(5000, () -> rows(main).get(0).equals("1037"));
        assertEquals(range(1037, 1001), rows(main));
    }

    @Test
    public void aRowBoundTwiceInARowShowsItsImageAndPlayOverlay() {
        DrawerLayoutActivity main = openMain(R.id.choose_language_button_one);
        // As the list does in a measure and then a layout pass: 1036, whose files hold a video.
        View row = adapter(main).getView(0, null, list(main));
        adapter(main).getView(0, row, list(main));
        ArticleListingAdapter.ArticlesHolder holder = (ArticleListingAdapter.ArticlesHolder) row.getTag();
        // The play overlay appears only after asynchronous work, so its visibility is polled for
        // up to 5 s.
        assertTrue(AppDriver.waitFor(5000, () -> holder.playBackground.getVisibility() == View.VISIBLE));
    }

    @Test
    public void helpOverlayShowsOnTheFirstRunOnly() {
        DrawerLayoutActivity main = openMain(R.id.choose_language_button_one);
        String help = main.getString(R.string.drawer_section_help);
        View helpText = AppDriver.findByText(main.getWindow().getDecorView(), help);
        assertNotNull(helpText);

        // While the help shows, tapping an article opens nothing.
        tapRow(main, 0);
        // This requires that the tap started no activity.
        assertNull(AppDriver.nextStarted());

        // A touch closes it; afterwards an article opens.
        AppDriver.tap((View) helpText.getParent());
        assertNull(AppDriver.findByText(main.getWindow().getDecorView(), help));
        AppDriver.idle(1500);
        tapRow(main, 0);
        Intent opened = AppDriver.nextStarted();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());

        // The next time the main screen opens, the help is not shown again.
        Intent again = new Intent(main, DrawerLayoutActivity.class);
        // The second screen starts in the same test, so any first-run state the first screen saved
        // decides whether the help shows again.
        final DrawerLayoutActivity second = (DrawerLayoutActivity) driver.start(again);
        // The first test shows the help is present once the adapter exists, so waiting for the
        // adapter here makes the absence check below meaningful.
        AppDriver.waitFor(10000, () -> adapter(second) != null);
        assertNull(AppDriver.findByText(second.getWindow().getDecorView(), help));
    }

    @Test
    public void arabicUsesRightToLeftLayouts() {
        // The second language button gives Arabic, as the names below show.
        DrawerLayoutActivity main = openMain(R.id.choose_language_button_two);

        // Arabic categories and articles.
        ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);
        // Row 0 is skipped as in browseNews. Arabic has six categories, in rows 1 to 6.
        assertEquals(Arrays.asList("الأخبار", "فيديو", "صور", "روابط مفيدة", "مصادر الأخبار", "أرسل خبراً"), drawerRows(drawer).subList(1, 7));
        assertEquals(6, ((ViewPager) main.findViewById(R.id.category_pager)).getAdapter().getCount());
        assertEquals("الأخبار", header(main));
        // Twelve articles, ids 5012 down to 5001, with no load-more row.
        assertEquals(range(5012, 5001), rows(main));

        // The right-to-left header: the language switch before the title, the title on the right.
        TextView title = (TextView) main.findViewById(R.id.category_header_title);
        ViewGroup header = (ViewGroup) title.getParent();
        // Only the child order is checked, not the positions on screen.
        assertTrue(header.indexOfChild(main.findViewById(R.id.category_header_language_holder)) < header.indexOfChild(title));
        // The mask drops the vertical bits, so only the horizontal part of the gravity is compared
        // with RIGHT.
        assertEquals(Gravity.RIGHT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TextView helpText = (TextView) AppDriver.findByText(main.getWindow().getDecorView(), main.getString(R.string.drawer_section_help));
        assertEquals(Gravity.RIGHT, helpText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The drawer sits on the right and the menu button opens it there.
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View panel = (View) drawer.getParent();
        // The drawer panel is the ListView's parent, and the gravity in its DrawerLayout params
        // decides which edge it slides in from.
        assertEquals(Gravity.RIGHT, ((DrawerLayout.LayoutParams) panel.getLayoutParams()).gravity);
        // The help overlay is closed first; while it shows it takes taps, as the help test shows.
        AppDriver.tap((View) helpText.getParent());
        AppDriver.tap(main.findViewById(R.id.category_header_slide_menu_button));
        // Robolectric draws no frames, so the drawer's slide is moved on by hand.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of computeScroll, each followed by 100 ms idle, step the slide
            // animation through 2 s.
            drawerLayout.computeScroll();
            AppDriver.idle(100);
        }
        assertTrue(drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    // ---- helpers ----

    /** The main screen in the chosen language, once the first category lists its articles. */
    private DrawerLayoutActivity openMain(int languageButton) {
        final DrawerLayoutActivity main = (DrawerLayoutActivity) driver.openMain(languageButton);
        // driver.openMain returns before the articles arrive. Waiting up to 10 s for a non-null
        // adapter means rows() can be called right away on the result.
        AppDriver.waitFor(10000, () -> adapter(main) != null);
        return main;
    }

    private static com.lanlelor.android.adapters.ArticleListingAdapter adapter(DrawerLayoutActivity main) {
        // Null when the current page is not a CategoryFragment, or before one is shown. openMain
        // polls on this.
        return main.getCurrentFragment() instanceof CategoryFragment ? ((CategoryFragment) main.getCurrentFragment()).articlesAdapter : null;
    }

    private static ListView list(DrawerLayoutActivity main) {
        // Looks up android.R.id.list in the current fragment's view, so it follows the pager's
        // current page.
        return (ListView) main.getCurrentFragment().getView().findViewById(android.R.id.list);
    }

    /** The article ids of the current list, without ad rows; "more" for the "load more" row. */
    private static List<String> rows(DrawerLayoutActivity main) {
        List<String> ids = new ArrayList<String>();
        for (MpArticle a : adapter(main).articles) {
            // The load-more row and ads are articles marked by special categoryId values. Ads are
            // dropped, so lists compare by content only.
            if (a.categoryId == MpCategoryType.ARTICLE_LOAD_MORE.getValue()) {
                ids.add("more");
            } else if (a.categoryId != MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
                ids.add(a.ContentItemId);
            }
        }
        return ids;
    }

    private static List<String> range(int from, int to, String... tail) {
        List<String> ids = new ArrayList<String>();
        // Counts down, both ends included: range(2006, 2001) is 2006, 2005, ..., 2001. If from is
        // below to, the result is only the tail.
        for (int id = from; id >= to; id--) {
            ids.add(String.valueOf(id));
        }
        ids.addAll(Arrays.asList(tail));
        return ids;
    }

    private static List<String> drawerRows(ListView drawer) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Every drawer item, section headers included, is cast to MpCategory. The name shown
            // is getFormName.
            names.add(((MpCategory) drawer.getAdapter().getItem(i)).getFormName());
        }
        return names;
    }

    private static String header(DrawerLayoutActivity main) {
        return ((TextView) main.findViewById(R.id.category_header_title)).getText().toString();
    }

    /** Taps the list row of the article at the given adapter index (the list's row 0 is the pull header). */
    private static void tapRow(DrawerLayoutActivity main, int index) {
        ListView list = list(main);
        // Adapter index i is list position i + 1 because of the pull header. getChildAt counts
        // from the first visible row, so that position is offset by getFirstVisiblePosition. For
        // example, index 0 with first visible 0 is child 1.
        list.performItemClick(list.getChildAt(index + 1 - list.getFirstVisiblePosition()), index + 1, list.getAdapter().getItemId(index + 1));
        // Gives the click handler time to run before the caller checks for a started activity.
        AppDriver.idle(200);
    }

    /** A finger dragged vertically over the view, from fromY to toY. */
    private static void drag(View view, int fromY, int toY) {
        long now = SystemClock.uptimeMillis();
        // The down event is at x 100, and every event of the gesture shares the downTime now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The finger moves in steps of 10 px toward toY.
        int step = fromY < toY ? 10 : -10;
        int t = 0;
        // drag(list, 380, 20) sends 36 moves, at 370, 360, ..., 20, each 10 ms after the one
        // before.
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + (t += 10), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up comes at toY, 10 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + t + 10, MotionEvent.ACTION_UP, 100, toY, 0));
        // Gives the scroll or fling, and any load it triggers, 300 ms to run.
        AppDriver.idle(300);
    }
}
