/*
 * Checks the session and analytics traffic the app sends to the stub server while a
 * LifecycleDriver moves it into and out of the foreground and between screens. The StartSession
 * and StopSession counts are taken once the main screen is up, and every later move is asserted
 * against them, with event names read through eventNames and the live users read from the server.
 */
package com.mpanalytics.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.LifecycleDriver;
import com.lanlelor.android.mpnewstemplate.R;
import com.lanlelor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions start when the app comes to the foreground and stop when it leaves it; events,
 * item views and live users reach the back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void sessionsFollowTheAppInAndOutOfTheForeground() {
        LifecycleDriver driver = new LifecycleDriver();
        StubServer server = driver.server;
        DrawerLayoutActivity main = driver.mainScreen();
        // Baselines: later checks add to these counts instead of assuming absolute numbers.
        int starts = server.posts("StartSession").size();
        int stops = server.posts("StopSession").size();
        // Splash opened the session of the start.
        assertEquals(1, starts);

        // Going home must add one StopSession and an APP_BACKGROUND event.
        driver.home();
        assertTrue(AppDriver.waitFor(3000, () -> server.posts("StopSession").size() == stops + 1));
        assertTrue(AppDriver.waitFor(3000, () -> eventNames(server).contains("APP_BACKGROUND")));

        driver.reopen();
        assertTrue(AppDriver.waitFor(3000, () -> server.posts("StartSession").size() == starts + 1));
        assertTrue(AppDriver.waitFor(3000, () -> eventNames(server).contains("APP_FOREGROUND")));
        assertTrue(AppDriver.waitFor(3000, () -> server.liveUsers().size() == 1));
        // Index starts picks the first StartSession after the baseline, the one from reopening,
        // and its DeviceId must be the live user.
        String deviceId = server.posts("StartSession").get(starts).get("DeviceId").getAsString();
        assertTrue(server.liveUsers().contains(deviceId));

        // Reading an article counts its view; moving between the app's screens is no new session.
        ListView list = (ListView) main.findViewById(R.id.article_listing_fragment_list_view).findViewById(android.R.id.list);
        // Position 1 is the first article, below the list header.
        list.performItemClick(null, 1, 0);
        driver.follow(3000);
        assertTrue(AppDriver.waitFor(3000, () -> server.posts("SendSocializeViewItemCount").size() == 1));
        JsonObject view = server.posts("SendSocializeViewItemCount").get(0);
        // The view post carries the item id and the category type as strings and the language id
        // as a number.
        assertEquals("AR_1036", view.get("ItemId").getAsString());
        assertEquals("1", view.get("CategoryType").getAsString());
        assertEquals(2, view.get("LanguageId").getAsInt());
        driver.back();
        // Opening the article and coming back left both session counts as they were after
        // reopening.
        assertEquals(starts + 1, server.posts("StartSession").size());
        assertEquals(stops + 1, server.posts("StopSession").size());

        driver.home();
        // The second trip home empties the live users and adds a second StopSession.
        assertTrue(AppDriver.waitFor(3000, () -> server.liveUsers().isEmpty()));
        assertEquals(stops + 2, server.posts("StopSession").size());
    }

    private static List<String> eventNames(StubServer server) {
        List<String> names = new ArrayList<String>();
        // Collects the Name field of each analytics event in the order the server lists them.
        for (JsonObject event : server.analyticsEvents()) {
            names.add(event.get("Name").getAsString());
        }
        return names;
    }
}
