/*
 * Drives the app through AppDriver under Robolectric, from the main screen into
 * ArticleDetailsActivity, and checks what each article page shows and what it asks of the
 * back-end. Every test starts with openArticle, which picks a language, closes the first-run help,
 * taps a row in the first category and waits until the front page has loaded its body. The pull
 * and drag helpers send touch sequences to the front page's scroll view, and currentPage reads
 * whichever page is then in front. The requests and posts recorded by driver.server show which
 * bodies, view counts and short URLs the screen asked for.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.google.gson.JsonObject;
import com.lanlelor.android.adapters.ArticleCarouselAdapter;
import com.lanlelor.android.fragments.CategoryFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.synonix.pulldownpullup.PullDownPullUpListener;
import com.synonix.pulldownpullup.PullDownPullUpView;
import com.synonix.pulldownpullup.PullDownPullUpViewParent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Read an article: its body, the previous and next articles, its files, the view count and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * its own recorded requests.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs before every test. Without it, a body or short URL left by an earlier test would skip
     * the request that this test counts; for example, shareArticle expects exactly one GetShortURL
     * post.
     */
    @Before
    public void clearArticleCache() {
        // The bodies and short URLs already fetched are kept in a static cache: start each test without them.
        ArticleDetailsActivity.articleCache = null;
    }

    @Test
    public void readArticle() {
        // The second article of Top News (1035), between 1036 and 1034.
        ArticleDetailsActivity details = openArticle(R.id.choose_language_button_one, "1035");
        // The pull control stacks pages as its children, so pages are always looked up through
        // currentPage rather than through a fixed view id.
        PullDownPullUpViewParent pages = (PullDownPullUpViewParent) details.findViewById(R.id.pull_down_pull_up_parent);
        ArticlesDetailsHolder page = currentPage(pages);
        assertEquals("Libraries extend opening hours", title(page));
        assertEquals("The Standard", page.source.getText().toString());
        assertEquals("Previous: Janjanbureh heritage site restored", page.topTextView.getText().toString());
        assertEquals("Next: National team arrives home", page.bottomTextView.getText().toString());

        // The body comes from the back-end, styled for the page.
        String body = shadowOf(page.body).getLastLoadDataWithBaseURL().data;
        // assertFalse checks that no text starting with ##MP_ is left in the HTML that was loaded
        // into the page.
        assertTrue(body, body.contains("<p>Reporters in The Gambia followed the story through the day.</p>"));
        assertFalse(body, body.contains("##MP_"));
        // requests() holds method-and-path strings, so this checks that the body was fetched by a
        // GET to that service path.
        assertTrue(driver.server.requests().contains("GET /Service/GetArticleDataByContentItemLive/"));

        // Its two files are in the carousel, after the ad slot.
        assertEquals(View.VISIBLE, page.multiItemCarousel.getVisibility());
        // Three items: the ad slot at position 0 and the two files after it. That puts the first
        // file at adapter position 1, which is the position carouselImage reads.
        assertEquals(3, page.multiItemCarousel.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1:8765/media/green.png", carouselImage(page, 1));

        // Pulling down shows the previous article, pulling up the next one; each view is counted, and
        // the screen hears which way each page slid.
        final List<String> slides = new ArrayList<String>();
        // The activity's own listener is kept so that the proxy below can pass every call on to it
        // unchanged.
        final PullDownPullUpListener screen = pages.pullListener;
        // The dynamic proxy records the name of each callback ending in IsFinished and then
        // invokes the same method on the real listener. The pages behave as before while the slide
        // directions are recorded.
        pages.setPullListener((PullDownPullUpListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PullDownPullUpListener.class}, (proxy, method, args) -> {
                    if (method.getName().endsWith("IsFinished")) {
                        slides.add(method.getName());
                    }
                    return method.invoke(screen, args);
                }));
        // A positive distance drags down, which brings in the previous article, 1036.
        pull(pages, 400);
        assertEquals("Janjanbureh heritage site restored", title(currentPage(pages)));
        // The first pull up goes from 1036 back to 1035, and the second goes on to 1034.
        pull(pages, -400);
        pull(pages, -400);
        assertEquals("National team arrives home", title(currentPage(pages)));
        // There is one view count for each page shown, in order: 1035 when opened, 1036, 1035
        // again on return, then 1034. Going back to a page counts it again.
        assertEquals(Arrays.asList("AR_1035", "AR_1036", "AR_1035", "AR_1034"), counted());
        // One down slide for the pull down, then one up slide for each of the two pulls up.
        assertEquals(Arrays.asList("viewAnimationDownIsFinished", "viewAnimationUpIsFinished", "viewAnimationUpIsFinished"), slides);
    }

    @Test
    public void aPageGoneBackToBeforeItsFetchAnswersShowsItsOwnBody() {
        PullDownPullUpViewParent pages = (PullDownPullUpViewParent) openArticle(R.id.choose_language_button_one, "1035")
                .findViewById(R.id.pull_down_pull_up_parent);
        // Pull up to 1034 and let its slide finish before the quick drags below.
        pull(pages, -400);
        // Up to 1033, whose body is not fetched yet, and at once back down to 1034.
        drag(pages, -400);
        // drag does not wait, so the return to 1034 starts while the body of 1033 is still
        // unanswered.
        drag(pages, 400);
        // The idle lets the pending answer arrive. The page in front must still show the body of
        // 1034, not the answer that came last.
        AppDriver.idle(1500);
        ArticlesDetailsHolder page = currentPage(pages);
        assertEquals("National team arrives home", title(page));
        String body = shadowOf(page.body).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("<p>National team arrives home</p>"));
    }

    @Test
    public void anArticleWithoutFilesOpensWhenTheAdsAreRemoved() {
        // A test's own purchase; 1034 has no files, so its carousel has nothing to show.
        IabHelper.addTestPurchase(new Purchase(RuntimeEnvironment.getApplication().getPackageName() + ".noads", "order-1", "token-1", 0));
        // The purchase is added and cleared through static IabHelper calls. The finally block
        // removes it even when an assertion fails, so it cannot carry into later tests.
        try {
            ArticlesDetailsHolder page = currentPage((PullDownPullUpViewParent) openArticle(R.id.choose_language_button_one, "1034")
                    .findViewById(R.id.pull_down_pull_up_parent));
            assertEquals("National team arrives home", title(page));
            // Zero items here, against three for 1035 with ads: the no-ads purchase removes the ad
            // slot, and 1034 has no files to add.
            assertEquals(0, page.multiItemCarousel.getAdapter().getItemCount());
        } finally {
            IabHelper.clearTestPurchases();
        }
    }

    @Test
    public void shareArticle() {
        ArticleDetailsActivity details = openArticle(R.id.choose_language_button_one, "1036");
        // The first share has no short URL cached yet, so the screen must post to GetShortURL
        // before it starts the chooser.
        AppDriver.tap(AppDriver.shownShareButton(details));
        Intent share = sharedIntent();

        // The back-end shortens the article's URL (its table maps /s/top to article 1036).
        List<JsonObject> asked = driver.server.posts("GetShortURL");
        assertEquals(1, asked.size());
        // The long URL that is posted is the server's /a/ path for 1036, the article that was
        // opened.
        assertEquals("http://127.0.0.1:8765/a/1036", asked.get(0).get("URL").getAsString());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = String.valueOf(share.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // The shared text carries the short URL the server answered, not the long /a/ one.
        assertTrue(text, text.contains("http://127.0.0.1:8765/s/top"));
        assertEquals("Janjanbureh heritage site restored", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Sharing it again uses the short URL already known.
        AppDriver.tap(details.findViewById(R.id.article_social_share_button));
        assertTrue(String.valueOf(sharedIntent().getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("http://127.0.0.1:8765/s/top"));
        // Still one post after the second share, so the short URL came from the cache kept between
        // taps.
        assertEquals(1, driver.server.posts("GetShortURL").size());
    }

    @Test
    public void pullingUpOnTheLastArticleKeepsIt() {
        // 1017 is the last article of the first page of Top News, the list the details were opened with.
        PullDownPullUpViewParent pages = (PullDownPullUpViewParent) openArticle(R.id.choose_language_button_one, "1017")
                .findViewById(R.id.pull_down_pull_up_parent);
        // 1017 has no next article, so the hint at the bottom of its page is hidden.
        assertEquals(View.GONE, currentPage(pages).bottomTextView.getVisibility());
        // Pulling up then leaves the same article in front.
        pull(pages, -400);
        assertEquals("Youth employment scheme expanded", title(currentPage(pages)));
    }

    @Test
    public void arabicArticleIsRightToLeft() {
        // In this setup the second language button opens the Arabic articles, and 5012 is in their
        // first category.
        ArticleDetailsActivity details = openArticle(R.id.choose_language_button_two, "5012");
        ArticlesDetailsHolder page = currentPage((PullDownPullUpViewParent) details.findViewById(R.id.pull_down_pull_up_parent));
        assertEquals("نشر نتائج التعداد", title(page));

        // The right-to-left header: share first, the title on the right, back last.
        TextView title = (TextView) details.findViewById(R.id.article_social_header_title);
        ViewGroup header = (ViewGroup) title.getParent();
        // Child order in the header: in right-to-left, the share button comes before the title.
        assertTrue(header.indexOfChild(AppDriver.shownShareButton(details)) < header.indexOfChild(title));
        // Masking keeps only the horizontal part of the gravity, so a vertical part such as
        // CENTER_VERTICAL does not affect the comparison.
        assertEquals(Gravity.RIGHT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        TextView help = (TextView) AppDriver.findByText(details.getWindow().getDecorView(), details.getString(R.string.article_details_help));
        assertEquals(Gravity.RIGHT, help.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The body is written right to left.
        assertTrue(shadowOf(page.body).getLastLoadDataWithBaseURL().data.contains("direction:RTL"));
        // The details help overlay is closed last, and closeHelp asserts that it goes away after
        // the tap.
        closeHelp(details, R.string.article_details_help);
    }

    // ---- helpers ----

    /** From the main screen in the chosen language, taps the article with the given id in the first category. */
    private ArticleDetailsActivity openArticle(int languageButton, String id) {
        // openMain receives the language button to tap on the first screen.
        final DrawerLayoutActivity main = (DrawerLayoutActivity) driver.openMain(languageButton);
        // Waits until a category fragment is in front and its adapter exists; before that there is
        // no article list to tap.
        AppDriver.waitFor(10000, () -> main.getCurrentFragment() instanceof CategoryFragment
                && ((CategoryFragment) main.getCurrentFragment()).articlesAdapter != null);
        closeHelp(main, R.string.drawer_section_help);
        // The idle lets the list lay out its rows so that getChildAt can find the row to tap.
        AppDriver.idle(1500);

        CategoryFragment category = (CategoryFragment) main.getCurrentFragment();
        // The +1 skips the one row the list shows before the articles; for example, the article at
        // index 1 is at list position 2. indexOf looks for the same object that find returned.
        int row = category.articlesAdapter.articles.indexOf(find(category.articlesAdapter.articles, id)) + 1;
        ListView list = (ListView) category.getView().findViewById(android.R.id.list);
        // getChildAt counts only the rows on screen, so the position is taken relative to the
        // first visible row. The row to tap must therefore be on screen.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        final ArticleDetailsActivity details = (ArticleDetailsActivity) driver.follow(5000);
        // The screen counts as ready only once its front page has loaded HTML, so callers can read
        // getLastLoadDataWithBaseURL at once.
        AppDriver.waitFor(10000, () -> shadowOf(currentPage((PullDownPullUpViewParent) details.findViewById(R.id.pull_down_pull_up_parent)).body)
                .getLastLoadDataWithBaseURL() != null);
        return details;
    }

    /**
     * Compares ids as strings with equals, and the first match wins.
     */
    private static MpArticle find(List<MpArticle> articles, String id) {
        for (MpArticle article : articles) {
            if (id.equals(article.ContentItemId)) {
                return article;
            }
        }
        // Failing here names the missing id, instead of indexOf returning -1 and a wrong row being
        // clicked.
        throw new AssertionError("article " + id + " is not listed");
    }

    /** Touches the first-run help overlay that shows the given text, which closes it. */
    private static void closeHelp(Activity screen, int text) {
        // Searches the whole window, so the overlay is found wherever it sits.
        View help = AppDriver.findByText(screen.getWindow().getDecorView(), screen.getString(text));
        assertNotNull(help);
        // The tap goes to the text's parent, not to the text view itself.
        AppDriver.tap((View) help.getParent());
        // The overlay counts as closed once its text is gone from the window.
        assertNull(AppDriver.findByText(screen.getWindow().getDecorView(), screen.getString(text)));
    }

    /** The page in front: the last child of the pull control. */
    private static ArticlesDetailsHolder currentPage(PullDownPullUpViewParent pages) {
        // Each page view carries its ArticlesDetailsHolder as its tag; the front page is the child
        // with the highest index.
        return (ArticlesDetailsHolder) pages.getChildAt(pages.getChildCount() - 1).getTag();
    }

    /** The title shown; the title view puts a non-breaking space before each of its lines. */
    private static String title(ArticlesDetailsHolder page) {
        // Turns non-breaking spaces into plain spaces and trims the ends, so a one-line title
        // compares equal to plain text.
        return page.title.getText().toString().replace('\u00a0', ' ').trim();
    }

    private static String carouselImage(ArticlesDetailsHolder page, int position) {
        // The position must already be laid out: findViewHolderForAdapterPosition returns null
        // otherwise, and the cast and field read would throw.
        return (String) ((ArticleCarouselAdapter.ViewHolder) page.multiItemCarousel.findViewHolderForAdapterPosition(position)).imageConfig.identifier;
    }

    /**
     * A finger on the carousel of the page in front (which takes touches itself) when it shows, else on
     * its title, dragged down (distance > 0) or up, then released; then the pages slide.
     */
    private static void pull(PullDownPullUpViewParent pages, int distance) {
        // The 1500 ms wait that follows is more than twice the 650 ms slide, so the new page is in
        // front when pull returns.
        drag(pages, distance);
        // The pages slide for Utility.timeForAnimation (650 ms).
        AppDriver.idle(1500);
    }

    /** The finger of pull, without waiting for anything. */
    private static void drag(PullDownPullUpViewParent pages, int distance) {
        ArticlesDetailsHolder page = currentPage(pages);
        View from = page.multiItemCarousel.isShown() ? page.multiItemCarousel : page.title;
        // Events go to the front page's scroll view, which turns finger moves into a pull.
        View scroll = ((PullDownPullUpView) pages.getChildAt(pages.getChildCount() - 1)).getScrollView();
        int[] at = new int[2];
        int[] finger = new int[2];
        scroll.getLocationInWindow(at);
        from.getLocationInWindow(finger);
        // y is the middle of the start view in scroll-view coordinates: its window y, minus the
        // scroll view's window y, plus half its height. For example, a view at 300 in a scroll
        // view at 100 with height 60 gives y = 230.
        int y = finger[1] - at[1] + from.getHeight() / 2;
        // All events share one down time. Each event's time grows by 1 ms per pixel moved.
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The finger moves 10 px per event, in the direction of the pull.
        int step = distance > 0 ? 10 : -10;
        // For 400 this sends moves at 10, 20, up to 400, which is 40 events. A distance smaller
        // than 10 in size sends no moves at all, only the down and the up.
        for (int moved = step; Math.abs(moved) <= Math.abs(distance); moved += step) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + Math.abs(moved), MotionEvent.ACTION_MOVE, 100, y + moved, 0));
        }
        // The finger is released 10 ms after the last move, at the full distance; for -400 that is
        // at y - 400, at time now + 410.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + Math.abs(distance) + 10, MotionEvent.ACTION_UP, 100, y + distance, 0));
    }

    private List<String> counted() {
        List<String> ids = new ArrayList<String>();
        // Item ids from every view-count post, in the order the server recorded them.
        for (JsonObject post : driver.server.posts("SendSocializeViewItemCount")) {
            ids.add(post.get("ItemId").getAsString());
        }
        return ids;
    }

    /** The share intent inside the chooser the app started. */
    private static Intent sharedIntent() {
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        final Intent[] chooser = new Intent[1];
        // Polls until nextStarted gives a non-null intent, for at most 5000 ms.
        AppDriver.waitFor(5000, () -> (chooser[0] = AppDriver.nextStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
