/*
 * Drives the app through Robolectric to check which screen each kind of video opens and what that
 * screen loads. Tests reach video rows from the drawer's video category, from the top list, or
 * from search. They click a row or a carousel item and follow the activity the click starts. They
 * then read view shadows or the id YouTubePlayerStandIn recorded. The helpers share one pattern:
 * poll the view tree with AppDriver.waitFor until the wanted list, carousel or holder is there,
 * then act on it. Because the recorded YouTube id is static, it is reset before every test.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerStandIn;
import com.google.android.youtube.player.YouTubePlayerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.adapters.VideoListingAdapter;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.HTML5WebView;
import com.synonix.mycarousel.MultiItemCarousel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The video category and the players each video opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * JUnit makes a new test instance per test, so each test drives the app through its own
     * AppDriver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Without this reset, an assertion on the loaded id could pass on a value left by an earlier
     * test.
     */
    @Before
    public void forgetTheLastLoadedVideo() {
        // The stand-in's last loaded id is static; loading "no video" clears it.
        new YouTubePlayerStandIn().loadVideo(null);
    }

    @Test
    public void videoCategoryOpensYoutubeAndVimeoPlayers() {
        ListView list = openVideos();

        // Article 3008 is a YouTube row: follow returns the activity the click started, and the
        // idle lets the player load before its id is read.
        clickArticle(list, "3008");
        Activity youtube = driver.follow(5000);
        assertTrue(youtube instanceof YoutubeActivity);
        AppDriver.idle(500);
        assertEquals("M7lc1UVf-VE", YouTubePlayerStandIn.getLastLoadedVideoId());
        // Opened from the video category, the header title carries the category name.
        assertEquals("Videos", ((TextView) youtube.findViewById(R.id.article_social_header_title)).getText().toString());
        // From the video category the player keeps its share button, whose image carries the word "Share".
        AppDriver.shownShareButton(youtube);

        // The same list is clicked again while the YouTube screen is on top, because the click
        // goes through the list's adapter, not the visible screen.
        clickArticle(list, "3001");
        Activity vimeo = driver.follow(5000);
        assertTrue(vimeo instanceof VimeoActivity);
        // The web view is looked up by type inside vimeo_parent_layout; find returns the first
        // match or null, which assertNotNull reports.
        HTML5WebView web = find((ViewGroup) vimeo.findViewById(R.id.vimeo_parent_layout), HTML5WebView.class);
        assertNotNull(web);
        assertEquals("https://vimeo.com/22439234", shadowOf(web).getLastLoadedUrl());
        assertEquals("Videos", ((VimeoActivity) vimeo).getTitleName());
    }

    @Test
    public void youtubeIdIsTakenFromEachUrlFormTheDataHolds() {
        ListView list = openVideos();
        // Each pair is an article id and the YouTube id expected from that article's URL form;
        // form[0] is passed as the assertion message so a failure names the article.
        String[][] forms = {
                {"3005", "ScMzIvxBSi4"},   // https://www.youtube.com/embed/ScMzIvxBSi4
                {"3006", "aqz-KE-bpKQ"},   // https://youtu.be/aqz-KE-bpKQ
                {"3007", "jNQXAC9IVRw"},   // https://m.youtube.com/watch?v=jNQXAC9IVRw&feature=share
        };
        // The recorded id is overwritten on every load, so each pass checks only its own article.
        for (String[] form : forms) {
            clickArticle(list, form[0]);
            assertTrue(driver.follow(5000) instanceof YoutubeActivity);
            AppDriver.idle(500);
            assertEquals(form[0], form[1], YouTubePlayerStandIn.getLastLoadedVideoId());
        }
        // The Vimeo player URL goes to the Vimeo screen.
        clickArticle(list, "3004");
        assertTrue(driver.follow(5000) instanceof VimeoActivity);
    }

    @Test
    public void aVideoRowBoundTwiceInARowShowsItsImageAndPlayOverlay() {
        ListView list = openVideos();
        // The list's adapter is a HeaderViewListAdapter because of the pull header; unwrapping it
        // makes position 0 the first video row rather than the header.
        VideoListingAdapter videos = (VideoListingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // As the list does when it measures the first row and then lays it out.
        View row = videos.getView(0, null, list);
        // Passing the row back as convertView takes the adapter's reuse path, which must keep the
        // image and overlay of the first bind.
        videos.getView(0, row, list);
        VideoListingAdapter.ArticlesHolder holder = (VideoListingAdapter.ArticlesHolder) row.getTag();
        // The overlay can turn visible only after the image arrives, so its visibility is polled
        // rather than read once.
        assertTrue(AppDriver.waitFor(5000, () -> holder.playBackground.getVisibility() == View.VISIBLE));
    }

    @Test
    public void articleCarouselOpensImagesInThePagerAndTheYoutubeVideoInYoutubeFromCarousel() {
        // The drawer activity's current fragment shows the top article list when it opens.
        DrawerLayoutActivity main = openMain();
        ListView list = waitForList(main.getCurrentFragment().getView());
        clickArticle(list, "1036");
        Activity article = driver.follow(5000);
        assertTrue(article instanceof ArticleDetailsActivity);
        // 1036's files: red.png, blue.png, YouTube; the ad slot comes first.
        MultiItemCarousel carousel = visibleCarousel(article);

        // Position 1 is red.png, because the ad slot takes position 0.
        tapCarouselItem(carousel, 1);
        // The image pager is not followed; only the intent that starts it is checked.
        Intent image = AppDriver.nextStarted();
        assertEquals(ImageDetailsActivity.class.getName(), image.getComponent().getClassName());
        ArrayList<MpArticle> images = image.getParcelableArrayListExtra(Constants.ACTIVITY_PARCELABLE_OBJECT);
        assertEquals("http://127.0.0.1:8765/media/red.png", images.get(0).Thumbnail);

        // Position 3 is the YouTube file, after the ad slot and the two images.
        tapCarouselItem(carousel, 3);
        Activity player = driver.follow(5000);
        assertTrue(player instanceof YoutubeFromCarouselActivity);
        AppDriver.idle(500);
        assertEquals("M7lc1UVf-VE", YouTubePlayerStandIn.getLastLoadedVideoId());
        // Once the video starts the player replaces the poster.
        FrameLayout frame = (FrameLayout) player.findViewById(R.id.youtube_carousel_frame_layout);
        assertNotNull(find(frame, YouTubePlayerView.class));
        // The poster image is hidden once the player view is added to the frame.
        assertEquals(View.GONE, player.findViewById(R.id.youtube_carousel_image_view).getVisibility());
    }

    @Test
    public void localAndFacebookVideosInAnArticleCarouselOpenTheirScreensWithTheirUrls() throws Exception {
        DrawerLayoutActivity main = openMain();

        // "ferry" finds 3003, whose file is http://127.0.0.1:8765/media/clip.mp4.
        Activity local = openCarouselVideoOfFoundArticle(main, "ferry", "3003");
        assertTrue(local instanceof VideoLocalActivity);
        VideoView video = (VideoView) local.findViewById(R.id.local_video_view);
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", shadowOf(video).getVideoURIString());

        // "Facebook" finds 3002, a www.facebook.com video.
        Activity facebook = openCarouselVideoOfFoundArticle(main, "Facebook", "3002");
        assertTrue(facebook instanceof FacebookVideoActivity);
        // The Facebook screen writes its HTML page into the app's files directory and loads it
        // from there, so the test reads the same file to check the embed's data-href.
        File page = new File(facebook.getFilesDir(), "facebook.html");
        WebView web = (WebView) facebook.findViewById(R.id.web);
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // The page is read as UTF-8, and its whole text is the failure message.
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("data-href=\"https://www.facebook.com/facebook/videos/10153231379946729/\""));
    }

    /** Searches from the drawer's search box, opens the found article and taps the video of its carousel. */
    private Activity openCarouselVideoOfFoundArticle(DrawerLayoutActivity main, String text, String id) {
        // Tapping the drawer's search box starts the search screen, which follow returns.
        AppDriver.tap(main.findViewById(R.id.home_page_drawer_search_box));
        Activity search = driver.follow(5000);
        EditText box = (EditText) search.findViewById(R.id.article_header_search_edit_text);
        box.setText(text);
        // The DONE editor action submits the text, as the keyboard's done key would.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The results list is looked up from the search window's whole view tree.
        clickArticle(waitForList(search.getWindow().getDecorView()), id);
        Activity article = driver.follow(5000);
        assertTrue(article instanceof ArticleDetailsActivity);
        // Position 1 is the article's single file, the first item after the ad slot.
        tapCarouselItem(visibleCarousel(article), 1);
        Activity screen = driver.follow(5000);
        // The idle lets the video screen set up its view before callers read it.
        AppDriver.idle(500);
        return screen;
    }

    /**
     * Finds the drawer row holding the MpCategory whose form name is "Videos" and clicks it. It
     * waits for the category list and returns it. Rows without a ContentItemId, such as the pull
     * header, are not counted, and exactly 8 video articles must be present.
     */
    private ListView openVideos() {
        DrawerLayoutActivity main = openMain();
        ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof MpCategory && "Videos".equals(((MpCategory) item).getFormName())) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                AppDriver.idle(500);
                ListView list = waitForList(main.getCurrentFragment().getView());
                int videos = 0;
                for (int j = 0; j < list.getAdapter().getCount(); j++) {
                    Object row = list.getAdapter().getItem(j);
                    if (row instanceof MpArticle && ((MpArticle) row).ContentItemId != null) {
                        videos++;
                    }
                }
                assertEquals(8, videos);
                return list;
            }
        }
        // Reached only when no drawer item is the "Videos" category.
        throw new AssertionError("no drawer row Videos");
    }

    /** Launches the app, picks English and closes the first-run help overlay with a touch. */
    private DrawerLayoutActivity openMain() {
        DrawerLayoutActivity main = (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
        View help = main.findViewById(R.id.section_help_text);
        if (help != null) {
            // The overlay is closed by tapping the parent of its help text; the idle lets it go
            // before the test looks for views behind it.
            AppDriver.tap((View) help.getParent());
            AppDriver.idle(1500);
        }
        return main;
    }

    /**
     * The list is passed out of the anonymous Callable through a one-slot array. Each poll looks
     * up the PullToRefreshListView again and takes its inner ListView. Waiting stops once the
     * adapter holds more than two items, taken as a sign that articles have loaded. A timeout
     * fails the assertTrue.
     */
    private static ListView waitForList(final View root) {
        final ListView[] list = new ListView[1];
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                PullToRefreshListView pull = (PullToRefreshListView) root.findViewById(R.id.article_listing_fragment_list_view);
                list[0] = pull == null ? null : pull.getRefreshableView();
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2;
            }
        }));
        return list[0];
    }

    /** Clicks the list row of the article (the list's positions count its pull header). */
    private static void clickArticle(ListView list, String id) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof MpArticle && id.equals(((MpArticle) row).ContentItemId)) {
                // Position i is the adapter's own position, header included, so it is passed
                // unchanged; a null view is enough for the click listener.
                list.performItemClick(null, i, adapter.getItemId(i));
                AppDriver.idle(200);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** The carousel of the article shown: the visible article is the last one in the view tree. */
    private static MultiItemCarousel visibleCarousel(final Activity article) {
        final List<MultiItemCarousel> carousels = new ArrayList<MultiItemCarousel>();
        assertTrue(AppDriver.waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                carousels.clear();
                findAll((ViewGroup) article.getWindow().getDecorView(), MultiItemCarousel.class, carousels);
                return !carousels.isEmpty();
            }
        }));
        // With more than one carousel in the tree, the last one found in the depth-first walk is
        // taken.
        return carousels.get(carousels.size() - 1);
    }

    private static void tapCarouselItem(final MultiItemCarousel carousel, final int position) {
        // Scrolling first makes the list bind the item; findViewHolderForAdapterPosition is null
        // until then, which is why it is polled.
        carousel.scrollToPosition(position);
        assertTrue(AppDriver.waitFor(3000, new Callable<Boolean>() {
            public Boolean call() {
                return carousel.findViewHolderForAdapterPosition(position) != null;
            }
        }));
        // The tap goes to carousel_image_layout inside the item, the view that takes the click.
        AppDriver.tap(carousel.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.carousel_image_layout));
    }

    /**
     * Returns the first view of the type in depth-first order below root, or null if there is
     * none.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        findAll(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Walks the tree pre-order, so a matching group is added before its own matching children.
     * Root itself is never tested, only its descendants.
     */
    private static <T extends View> void findAll(ViewGroup root, Class<T> type, List<T> out) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (type.isInstance(view)) {
                out.add(type.cast(view));
            }
            if (view instanceof ViewGroup) {
                findAll((ViewGroup) view, type, out);
            }
        }
    }
}
