/*
 * Tests the links pages, each reached by tapping a drawer row by category name after AppDriver has
 * opened the main screen in the first language. One test filters three links by text typed in
 * upper case and taps the one left, checking the intent's URL extra, the web view's URL and the
 * category's name as the title. Another empties the list with a filter that matches nothing and
 * restores it with an empty one. The last opens a category with a single link, whose page shows it
 * in a web view and hides the list.
 */
package com.lanlelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.LinkDetailsActivity;
import com.lanlelor.android.raw.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** A links category (GetFormLinks), its filter box, and a category of a single link. */
@RunWith(RobolectricTestRunner.class)
public class LinkCategoryFragmentTest {
    private AppDriver driver;
    private DrawerLayoutActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
    }

    @Test
    public void linksCategoryListsFiltersAndOpensTheTappedLink() {
        ListView list = openLinks("Useful Links").getRefreshableView();
        // The links load in the background; waitFor gives false after 10 s of virtual time without
        // three rows.
        assertTrue(AppDriver.waitFor(10000, () -> AppDriver.rows(list).size() == 3));
        assertEquals(Arrays.asList("Government portal", "Ferry timetable", "Exchange rates"), AppDriver.rows(list));

        // Upper-case input that matches a mixed-case title shows that the filter ignores letter
        // case.
        type("FERRY");
        assertEquals(Arrays.asList("Ferry timetable"), AppDriver.rows(list));

        View row = AppDriver.findByText(list, "Ferry timetable");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = AppDriver.nextStarted();
        assertEquals(LinkDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The URL is checked on the intent here and, below, in the details screen's web view.
        assertEquals("https://www.example.org/ferry-times", started.getStringExtra(Constants.LINK_DETAILS_URL_EXTRA_ID));

        Activity details = driver.start(started);
        WebView web = details.findViewById(R.id.link_activity_details_web_view);
        assertEquals("https://www.example.org/ferry-times", shadowOf(web).getLastLoadedUrl());
        // The details screen is titled with the category's name.
        assertTrue(AppDriver.texts(details).contains("Useful Links"));
    }

    @Test
    public void filterWithNoMatchEmptiesTheListAndClearingRestoresIt() {
        ListView list = openLinks("Useful Links").getRefreshableView();
        assertTrue(AppDriver.waitFor(10000, () -> AppDriver.rows(list).size() == 3));

        type("zzz");
        // No title contains this text, so no row stays on screen.
        assertEquals(new ArrayList<String>(), AppDriver.rows(list));

        // An empty filter gives back every row in its first order.
        type("");
        assertEquals(Arrays.asList("Government portal", "Ferry timetable", "Exchange rates"), AppDriver.rows(list));
    }

    @Test
    public void categoryWithOneLinkShowsItInTheWebView() {
        // The returned list is not needed: a single-link category shows its link in a web view
        // instead.
        openLinks("Weather");
        View page = main.getCurrentFragment().getView();
        WebView web = page.findViewById(R.id.link_category_web_view);
        // Its visibility changes after the page opens, so it is polled for up to 10 s.
        assertTrue(AppDriver.waitFor(10000, () -> web.getVisibility() == View.VISIBLE));
        assertEquals("https://www.example.org/weather", shadowOf(web).getLastLoadedUrl());
        // GONE rather than INVISIBLE, so the list's area takes no room on the page.
        assertEquals(View.GONE, page.findViewById(R.id.link_list_view_parent_layout).getVisibility());
    }

    /** Chooses the drawer row of a category and returns the list of the links page it shows. */
    private PullToRefreshListView openLinks(String name) {
        AppDriver.tapDrawerRow(main, name);
        assertTrue(AppDriver.waitFor(10000, () -> main.getCurrentFragment() instanceof LinkCategoryFragment
                && main.getCurrentFragment().getView() != null));
        PullToRefreshListView list = main.getCurrentFragment().getView().findViewById(R.id.link_category_list_view);
        assertNotNull(list);
        return list;
    }

    /** Types into the filter box of the shown links page and waits for the filter to publish. */
    private void type(String text) {
        EditText box = main.getCurrentFragment().getView().findViewById(R.id.link_search_box);
        box.setText(text);
        // One second of idling gives the filter time to publish; the callers read the rows right
        // after.
        AppDriver.idle(1000);
    }
}
