/*
 * Tests the feedback form: setUp opens main in the first language, taps the localized Send
 * feedback drawer row and follows into the form. Each test then fills the three fields and taps
 * send. What reached the back-end is read from driver.server.contacts(), and refusals are read
 * from the latest toast. send waits until exactly one contact is recorded and the name field is
 * empty, so assertions made after it see the form already cleared.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The feedback form reached from the drawer's "Send feedback" row. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    private AppDriver driver;
    /**
     * The form screen opened in setUp; fill, field, send and assertRefused all act on it.
     */
    private Activity form;

    @Before
    public void openForm() {
        driver = new AppDriver();
        Activity main = driver.openMain(R.id.choose_language_button_one);
        AppDriver.tapDrawerRow(main, main.getString(R.string.drawer_send_feedback));
        form = driver.follow(5000);
    }

    @Test
    public void sendsNameEmailMessageAndDeviceStatusThenClearsTheForm() {
        // The email has spaces around it, and the value sent is trimmed.
        send("Awa Jallow", " awa@example.org ", "The ferry times are wrong.");

        JsonObject sent = driver.server.contacts().get(0);
        assertEquals("Awa Jallow", sent.get("Name").getAsString());
        assertEquals("awa@example.org", sent.get("Email").getAsString());
        assertEquals("The ferry times are wrong.", sent.get("MessageText").getAsString());
        // Language 2 is the one chosen by the first language button.
        assertEquals(2, sent.get("LanguageId").getAsInt());
        assertEquals("Ad Not Purchased", sent.get("AdStatus").getAsString());
        assertEquals("Enabled", sent.get("IAPStatus").getAsString());
        // Free memory is sent as a string of digits; only its shape is checked, since its value
        // depends on the device.
        assertTrue(sent.get("AvailableMemory").getAsString().matches("\\d+"));
        assertEquals("1", sent.get("MajorVersion").getAsString());
        assertEquals("1", sent.get("MinorVersion").getAsString());
        assertEquals("", field(R.id.ureport_details_name_value).getText().toString());
        assertEquals("", field(R.id.ureport_details_email_value).getText().toString());
        assertEquals("", field(R.id.ureport_details_description_value).getText().toString());
    }

    /** Name, then email (empty or malformed), then message: the first wrong field is named, even when later ones are wrong too. */
    @Test
    public void refusesTheFirstWrongFieldInOrderAndSendsNothing() {
        // The name Aw is named as the error even though the email and the message are also wrong.
        assertRefused("Aw", "not-an-email", "no", R.string.ureport_invalid_name);
        // A blank email is reported as not entered, with a different message from a malformed one.
        assertRefused("Awa", "  ", "no", R.string.ureport_enter_email);
        assertRefused("Awa", "awa@example", "no", R.string.ureport_invalid_email);
        // The message no is refused once the name and email pass.
        assertRefused("Awa", "awa@example.org", "no", R.string.ureport_invalid_description);
        // The idle gives any request time to arrive before the count of zero is checked.
        AppDriver.idle(1000);
        assertEquals(0, driver.server.contacts().size());
    }

    @Test
    public void nonLatinMessageTravelsAsItsUtf8ByteValues() {
        String message = "شكرا على الخبر é";
        send("عوا جالو", "awa@example.org", message);

        JsonObject sent = driver.server.contacts().get(0);
        // The message goes out twice: as text, and as an array of its UTF-8 bytes.
        byte[] utf8 = message.getBytes(StandardCharsets.UTF_8);
        JsonArray values = sent.getAsJsonArray("Message");
        assertEquals(utf8.length, values.size());
        for (int i = 0; i < utf8.length; i++) {
            // Each byte is sent as an unsigned value from 0 to 255; & 0xFF turns Java's signed
            // byte, for example -39, into 217.
            assertEquals(utf8[i] & 0xFF, values.get(i).getAsInt());
        }
        assertEquals(message, sent.get("MessageText").getAsString());
        assertEquals("عوا جالو", sent.get("Name").getAsString());
    }

    private void send(String name, String email, String message) {
        fill(name, email, message);
        AppDriver.tap(form.findViewById(R.id.ureport_send_button));
        // waitFor's result is asserted, so a timeout fails the test here.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the post is recorded and the form is cleared, because the tests
                // check the cleared fields afterwards.
                return driver.server.contacts().size() == 1 && field(R.id.ureport_details_name_value).length() == 0;
            }
        }));
    }

    private void assertRefused(String name, String email, String message, int expected) {
        fill(name, email, message);
        AppDriver.tap(form.findViewById(R.id.ureport_send_button));
        // Only the latest toast is read, so each call checks the message from its own tap.
        assertEquals(form.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    private void fill(String name, String email, String message) {
        field(R.id.ureport_details_name_value).setText(name);
        field(R.id.ureport_details_email_value).setText(email);
        field(R.id.ureport_details_description_value).setText(message);
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }
}
