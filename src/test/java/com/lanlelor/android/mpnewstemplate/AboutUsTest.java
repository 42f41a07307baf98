/*
 * Opens the about screen from the drawer and checks its footer text, then taps each of its three
 * rows in turn and checks what each starts: a chooser around a mailto send intent with a set
 * subject, WebViewActivity with the app's website and ads turned off, and the ContactUs screen.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanlelor.android.raw.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The about screen reached from the drawer's "About us" row. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsVersionAndYearAndItsRowsOpenTheAdEmailTheWebsiteAndTheContactForm() {
        AppDriver driver = new AppDriver();
        Activity main = driver.openMain(R.id.choose_language_button_one);
        AppDriver.tapDrawerRow(main, main.getString(R.string.drawer_about));
        // follow idles until the drawer tap has started an activity, then creates it.
        Activity about = driver.follow(5000);

        // Built with the current year, so the expected text follows the clock instead of a fixed
        // year.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Gambia News. All rights reserved. Version 7.9",
                ((TextView) about.findViewById(R.id.rights_text_view)).getText().toString());

        AppDriver.tap(about.findViewById(R.id.publish_ad_layout));
        Intent email = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        // The mail intent sits inside the chooser, so it is read from EXTRA_INTENT.
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@newsapp.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Advertising in Gambia News", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        AppDriver.tap(about.findViewById(R.id.visit_us_layout));
        Intent website = AppDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), website.getComponent().getClassName());
        assertEquals(about.getString(R.string.app_website), website.getStringExtra(Constants.WEBVIEW_ACTIVITY_URL));
        // The default is true, so the check fails when the extra is missing as well as when it is
        // true.
        assertFalse(website.getBooleanExtra(Constants.WEBVIEW_SHOW_ADS, true));

        AppDriver.tap(about.findViewById(R.id.contact_us_layout));
        assertEquals(ContactUs.class, driver.follow(1000).getClass());
    }
}
