/*
 * Tests the language switch from start to finish, and the locale that MyUtility maps to each
 * language id. The drawer tests open the main screen through AppDriver and then reach
 * ChangeLanguageActivity through openDrawerRow, which opens the drawer with the menu button and
 * clicks the row with the matching form name. Choosing another language should restart through
 * Splash with the reset flag and end on a new main screen in that locale. Layout direction is
 * checked through the drawer's gravity and the close icon the menu button shows after a tap.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change language: ChangeLanguageActivity from the drawer, and the locale of each language. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        // Each test starts from a new driver.
        driver = new AppDriver();
    }

    @Test
    public void choosingTheOtherLanguageRestartsTheAppInIt() {
        // The first language button starts the app in English, which is language id 2 and locale
        // en, as the second test asserts.
        Activity main = driver.openMain(R.id.choose_language_button_one);
        Activity screen = openDrawerRow(driver, main, "Change language");
        assertTrue(screen instanceof ChangeLanguageActivity);
        assertTrue(AppDriver.texts(screen).contains("English"));
        assertTrue(AppDriver.texts(screen).contains("العربية"));

        // The tap stores language id 1 at once, before any screen restarts.
        AppDriver.tap(screen.findViewById(R.id.choose_language_button_two));
        assertEquals(1, MyUtility.getLanguageId());
        // The restart passes through Splash first, with SPLASH_RESET set to true.
        Activity splash = driver.follow(1000);
        assertTrue(splash instanceof Splash);
        assertTrue(splash.getIntent().getBooleanExtra(Constants.SPLASH_RESET, false));
        // The main screen then opens again; up to 15000 ms are allowed for this.
        Activity arabic = driver.follow(15000);
        AppDriver.idle(3000);

        assertTrue(arabic instanceof DrawerLayoutActivity);
        // The new activity's first locale is Arabic.
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(AppDriver.texts(arabic).contains("الأخبار"));
        // No English category name is left on the screen.
        assertFalse(AppDriver.texts(arabic).contains("Top News"));
        // Right to left: the drawer sits on the right, and the menu button shows the right-to-left close icon.
        assertDrawerSideAndCloseIcon(arabic, Gravity.RIGHT, R.drawable.category_header_slide_menu_close_rtl);
    }

    @Test
    public void choosingTheCurrentLanguageChangesNothing() {
        Activity main = driver.openMain(R.id.choose_language_button_one);
        Activity screen = openDrawerRow(driver, main, "Change language");

        // Taps the language that is already in use.
        AppDriver.tap(screen.findViewById(R.id.choose_language_button_one));
        AppDriver.idle(1000);
        // No activity starts, the stored id stays 2 and the locale stays en.
        assertNull(AppDriver.nextStarted());
        assertEquals(2, MyUtility.getLanguageId());
        assertEquals("en", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void chineseLaysOutLeftToRight() {
        // The server config offers languages 2 and 6, so here the second button chooses id 6
        // instead of id 1.
        driver.server.setConfig("Language", new int[]{2, 6});
        Activity chinese = driver.openMain(R.id.choose_language_button_two);
        assertEquals(6, MyUtility.getLanguageId());
        // Left to right: the drawer sits on the left, and the menu button shows the left-to-right close icon.
        assertDrawerSideAndCloseIcon(chinese, Gravity.LEFT, R.drawable.category_header_slide_menu_close_ltr);
    }

    @Test
    public void eachLanguageIdSetsItsLocale() {
        Application app = RuntimeEnvironment.getApplication();
        String[] locales = {"ar", "en", "fr", "tr", "fa", "zh"};
        // Ids 1 to 6 map in order to locales[id - 1]: 1 ar, 2 en, 3 fr, 4 tr, 5 fa, 6 zh.
        for (int id = 1; id <= 6; id++) {
            // setLanguageId takes the id as a string and changes the application's configuration,
            // which the next line reads.
            MyUtility.setLanguageId(String.valueOf(id), app);
            assertEquals(locales[id - 1], app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(locales[id - 1], MyUtility.getLocaleDependingOnLanguage(id).getLanguage());
        }
        // No language chosen falls back to Arabic.
        assertEquals("ar", MyUtility.getStringLocaleDependingOnLanguage(0));
        assertEquals("ar", MyUtility.getLocaleDependingOnLanguage(0).getLanguage());
    }

    /** Opens the drawer with the menu button, taps the row of that name and starts the screen it opens (or null). */
    static Activity openDrawerRow(AppDriver driver, Activity main, String name) {
        // The menu button opens the drawer; the short idle lets it settle before its list is read.
        AppDriver.tap(main.findViewById(R.id.category_header_slide_menu_button));
        AppDriver.idle(500);
        ListView rows = (ListView) main.findViewById(R.id.home_page_drawer_content);
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are MpCategory items matched by getFormName, so the name must be spelled
            // exactly as the item gives it.
            if (name.equals(((MpCategory) adapter.getItem(i)).getFormName())) {
                // The clicked view comes fresh from the adapter, so the row does not have to be on
                // screen.
                rows.performItemClick(adapter.getView(i, null, rows), i, adapter.getItemId(i));
                AppDriver.idle(500);
                // Returns whatever follow gives for the screen the row started, waiting up to 1000
                // ms.
                return driver.follow(1000);
            }
        }
        // fail throws, so the return below never runs; Java still needs it because it sees no
        // return after fail.
        fail("no drawer row " + name);
        return null;
    }

    private static void assertDrawerSideAndCloseIcon(Activity main, int gravity, int closeIcon) {
        // The drawer container is the list's parent; its DrawerLayout params hold the side it
        // slides in from.
        View drawer = (View) main.findViewById(R.id.home_page_drawer_content).getParent();
        assertEquals(gravity, ((DrawerLayout.LayoutParams) drawer.getLayoutParams()).gravity);
        ImageView menu = (ImageView) main.findViewById(R.id.category_header_slide_menu_button);
        // The icon is checked after a tap, which opens the drawer and switches the button to its
        // close icon.
        AppDriver.tap(menu);
        assertEquals(closeIcon, shadowOf(menu.getDrawable()).getCreatedFromResId());
    }
}
