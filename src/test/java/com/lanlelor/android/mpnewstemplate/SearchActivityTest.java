/*
 * Reaches the search screen the way a user does (main screen, drawer button, search box) and
 * checks what the results fragment lists. The search helper counts the back-end's title-search
 * requests before pressing done and waits for one more, so each result it reads belongs to the
 * text just typed. rows reduces the adapter's articles to ids without ad rows, which lets each
 * expected result be written as a plain id sequence. Other tests cover touch handling on the
 * drawer's search box and on the clear icon of the Arabic field.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lanlelor.android.adapters.SearchListingAdapter;
import com.lanlelor.android.fragments.SearchFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search: from the drawer's search box, typed text lists the matching articles. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own driver and back-end
     * replacement.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void searchFromTheDrawer() {
        SearchActivity search = openSearch(R.id.choose_language_button_one);

        // Two words with a space between them.
        SearchFragment results = search(search, "Banjul ferry");
        // This is an exact list of non-ad ids, so a second match fails the test just as a missing
        // one does.
        assertEquals(Arrays.asList("1002"), rows(results));
        assertNotNull(AppDriver.findByText(results.getView(), "Banjul ferry service resumes after repairs"));
    }

    @Test
    public void arabicWordsMatchAndNoMatchIsAnEmptyResult() {
        SearchActivity search = openSearch(R.id.choose_language_button_two);

        SearchFragment results = search(search, "سوق");
        // Order is checked too: 7002 must come before 5001 in the adapter.
        assertEquals(Arrays.asList("7002", "5001"), rows(results));
        assertNotNull(AppDriver.findByText(results.getView(), "افتتاح سوق جديد في سيريكوندا"));

        // Text that matches nothing lists nothing and shows no error.
        results = search(search, "قطار");
        assertEquals(new ArrayList<String>(), rows(results));
        ListView list = (ListView) results.getView().findViewById(android.R.id.list);
        // An empty result may leave the list with no adapter, or with one whose rows are only
        // headers and footers; both count as nothing listed.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void aSwipeOrACancelledPressOnTheSearchBoxOpensNothing() {
        Activity main = driver.openMain(R.id.choose_language_button_one);
        View box = main.findViewById(R.id.home_page_drawer_search_box);
        // A sideways swipe across the box, with a little vertical drift, is no tap.
        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        touch(box, MotionEvent.ACTION_MOVE, 60, 13);
        touch(box, MotionEvent.ACTION_UP, 60, 13);
        // A press that a scrolling parent takes over ends in a cancel, and the box is not left dimmed.
        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        touch(box, MotionEvent.ACTION_CANCEL, 10, 10);
        assertNull(AppDriver.nextStarted());
        // The box's alpha must be back at exactly 1; the zero delta allows no rounding.
        assertEquals(1f, box.getAlpha(), 0f);
    }

    @Test
    public void aResultBoundTwiceInARowShowsItsImageInTheSecondView() {
        // 1036, whose files hold a video: the play overlay shows once its image is in.
        SearchFragment results = search(openSearch(R.id.choose_language_button_one), "Janjanbureh heritage");
        ListView list = (ListView) results.getView().findViewById(android.R.id.list);
        // As the list does in a layout pass: the same position into two views, one after the other.
        results.articlesAdapter.getView(0, null, list);
        SearchListingAdapter.ArticlesHolder second = (SearchListingAdapter.ArticlesHolder) results.articlesAdapter.getView(0, null, list).getTag();
        // Gives the second view up to 5 s to show its play overlay.
        assertTrue(AppDriver.waitFor(5000, () -> second.playBackground.getVisibility() == View.VISIBLE));
    }

    /** In Arabic the clear icon is on the left of the field, which sits away from the screen's edge: a tap on the icon clears the text. */
    @Test
    public void tapOnTheClearIconOfTheArabicFieldClearsIt() {
        SearchActivity search = openSearch(R.id.choose_language_button_two);
        EditText field = (EditText) search.findViewById(R.id.article_header_search_edit_text);
        field.setText("سوق");
        AppDriver.idle(200);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // A finger on the icon's right part, through the window as the screen passes it on.
        float x = at[0] + field.getTotalPaddingLeft() - 2, y = at[1] + field.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view in window coordinates lets the view hierarchy route the
        // event to the field as a real touch would; down and up are 50 ms apart.
        search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", field.getText().toString());
    }

    // ---- helpers ----

    private static void touch(View view, int action, float x, float y) {
        // Event times are 0 and the coordinates are in the view's own frame, since the event goes
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Opens the main screen in the chosen language, then the search screen from the drawer's search box. */
    private SearchActivity openSearch(int languageButton) {
        Activity main = driver.openMain(languageButton);
        AppDriver.tap(main.findViewById(R.id.category_header_slide_menu_button));
        AppDriver.tap(main.findViewById(R.id.home_page_drawer_search_box));
        Intent started = AppDriver.nextStarted();
        // The box must have started SearchActivity; driver.start then builds that screen from the
        // intent.
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return (SearchActivity) driver.start(started);
    }

    /** Types the text in the search field, presses the keyboard's done key and waits for the answer. */
    private SearchFragment search(SearchActivity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.article_header_search_edit_text);
        field.setText(text);
        // Counted before the done key is pressed, so the wait below ends only when a new search
        // request has reached the server.
        final int asked = searches();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(10000, () -> searches() > asked);
        // After the request, one more second lets the answer reach the fragment's list.
        AppDriver.idle(1000);
        return (SearchFragment) search.getFragmentManager().findFragmentById(R.id.search_activity_layout);
    }

    private int searches() {
        // Only requests whose recorded text equals this line exactly are counted.
        return Collections.frequency(driver.server.requests(), "GET /Service/GetArticleTitleLive/");
    }

    /** The ids of the articles listed, without ad rows. */
    private static List<String> rows(SearchFragment results) {
        List<String> ids = new ArrayList<String>();
        // Before any answer arrives the adapter may be null, which yields an empty list.
        if (results.articlesAdapter != null) {
            for (MpArticle a : results.articlesAdapter.articles) {
                if (a.categoryId != MpCategoryType.ARTICLE_ADVERTISEMENT.getValue()) {
                    ids.add(a.ContentItemId);
                }
            }
        }
        return ids;
    }
}
