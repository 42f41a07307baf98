/*
 * Drives the app through AppDriver. Set-up launches it and picks the first language; the test then
 * opens the news sources page from the drawer, waits for three sources, narrows them by typing
 * into the search box and taps the one left. It checks that the tap starts
 * ResourceDetailsActivity, and that this screen, created from the recorded intent, loads the
 * source's feed in its web view and shows the source's name.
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
import com.lanlelor.android.mpnewstemplate.ResourceDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The news sources category (GetAppFeedResource), its search box, and opening a source. */
@RunWith(RobolectricTestRunner.class)
public class AppResourceCategoryFragmentTest {
    private AppDriver driver;
    private DrawerLayoutActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // openMain waits up to 10 s for the drawer rows, so the tests can tap a drawer row right
        // away.
        main = (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
    }

    @Test
    public void sourcesOfTheLanguageAreListedSearchedAndOpened() {
        ListView list = openSources().getRefreshableView();
        // The rows arrive in the background, so their count is polled for up to 10 s of virtual
        // time; waitFor gives false on timeout and the assertion fails.
        assertTrue(AppDriver.waitFor(10000, () -> AppDriver.rows(list).size() == 3));
        assertEquals(Arrays.asList("The Point", "The Standard", "Foroyaa"), AppDriver.rows(list));

        EditText box = main.getCurrentFragment().getView().findViewById(R.id.resource_search_box);
        // Lower-case text still finds the row, so the search ignores letter case.
        box.setText("standard");
        // Idling lets the filter publish its result to the list before the rows are read.
        AppDriver.idle(1000);
        assertEquals(Arrays.asList("The Standard"), AppDriver.rows(list));

        View row = AppDriver.findByText(list, "The Standard");
        // performItemClick needs the row's position and id, taken from the list so that header
        // rows are counted as the list counts them.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = AppDriver.nextStarted();
        assertEquals(ResourceDetailsActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the started intent, so the driver creates the activity from it.
        Activity details = driver.start(started);
        WebView web = details.findViewById(R.id.resource_activity_details_web_view);
        assertEquals("https://www.example.org/feeds/standard", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.texts(details).contains("The Standard"));
    }

    /** Chooses the news sources drawer row and returns the list of the page it shows. */
    private PullToRefreshListView openSources() {
        AppDriver.tapDrawerRow(main, "News Sources");
        // The fragment and its view are created after the drawer click, so both are polled for.
        assertTrue(AppDriver.waitFor(10000, () -> main.getCurrentFragment() instanceof AppResourceCategoryFragment
                && main.getCurrentFragment().getView() != null));
        PullToRefreshListView list = main.getCurrentFragment().getView().findViewById(R.id.resource_category_list_view);
        assertNotNull(list);
        return list;
    }
}
