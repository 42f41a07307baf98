/*
 * Tests push notifications from arrival to the screen they open, under Robolectric. Each test
 * builds a data map with push and delivers it one of two ways: straight to
 * MyFireBaseMessagingService.onMessageReceived, or as an ordered c2dm RECEIVE broadcast to the
 * app's receiver. The posted notifications are then read from the shadow NotificationManager. A
 * tap replays a notification's saved content intent through the AppDriver, and the screen it
 * starts is checked by its class, its texts and the HTML its web views were given, which is
 * gathered by a recursive walk of the view tree. Setup opens the main screen and waits until the
 * device token reaches the stub server, so every test starts with push registered.
 */
package com.lanlelor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mpnewstemplate.AppDriver;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.raw.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Pushes become notifications whose tap opens the pushed content; the token and the drawer switch. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Used by every helper that starts screens; its server records the push tokens and requests
     * the app sends.
     */
    private AppDriver driver;
    /**
     * The main screen opened in setup; pushSwitch searches its drawer.
     */
    private DrawerLayoutActivity main;

    @Before
    public void startApp() {
        // static: an article body cached by an earlier test would skip the push's fetch
        ArticleDetailsActivity.articleCache = null;
        driver = new AppDriver();
        // The cast fails the setup if the language button does not lead to the drawer screen.
        main = (DrawerLayoutActivity) driver.openMain(R.id.choose_language_button_one);
        // the main screen registers the app's token with the back-end
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // Compares against the token FirebaseInstanceId reports, so setup fails if the
                // server got some other value.
                return driver.server.pushTokens().contains(FirebaseInstanceId.getInstance().getToken());
            }
        }));
    }

    @Test
    public void articlePushFromFirebaseOpensTheArticle() {
        // Type 3 with value 1002 and language 2 is an article push; eachPushTypeHasItsTarget shows
        // that it is routed through HandlePushActivity.
        receiveFromFirebase(push("Ferry is back", "1002", "3", "2"));

        Notification shown = onlyNotification();
        // The push title is what the notification shows as its text.
        assertEquals("Ferry is back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity handler = tapNotification(shown);
        assertTrue(handler instanceof HandlePushActivity);
        // HandlePushActivity only hands the push on, so it is already finishing; the screen the
        // driver follows to next is the article itself.
        assertTrue(handler.isFinishing());
        final Activity details = driver.follow(5000);
        assertTrue(details instanceof ArticleDetailsActivity);
        // The article body arrives after the screen opens, so the test waits for both the source
        // label and the body text instead of reading them at once.
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.texts(details).contains("The Standard") && bodyOf(details).contains("ferry");
            }
        }));
        // texts is turned into one string here so that the title can match inside a longer text,
        // not only as a whole text.
        assertTrue(AppDriver.texts(details).toString().contains("Ferry is back"));
    }

    @Test
    public void htmlPushFromBroadcastOpensTheCustomPage() {
        // Type 1 through the broadcast path: the value 7 is the content item id of a custom HTML
        // page.
        receiveFromBroadcast(push("Breaking news", "7", "1", "2"));

        final Activity page = tapNotification(onlyNotification());
        assertTrue(page instanceof NotificationWebViewActivity);
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return bodyOf(page).contains("Polls close at 6 pm today.");
            }
        }));
        // Shows that the page came from the custom-content endpoint, with the push's value as the
        // id.
        assertTrue(driver.server.requests().contains("GET /Service/GetArticleDataByContentItemCustom/7"));
        assertTrue(AppDriver.texts(page).contains("Breaking news"));
    }

    @Test
    public void linkPushOpensTheWebViewOnItsUrl() {
        // For type 2 the value is an address and not an id.
        receiveFromFirebase(push("Weather", "https://www.example.org/weather", "2", "2"));

        Activity web = tapNotification(onlyNotification());
        assertTrue(web instanceof WebViewActivity);
        WebView view = (WebView) web.findViewById(R.id.webview_activity_web_view);
        // The shadow records the last URL given to the web view, so this checks that the address
        // was loaded exactly as pushed.
        assertEquals("https://www.example.org/weather", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void newTokenIsRegisteredAndTheDrawerSwitchRemovesAndRegistersItAgain() {
        // A fresh service built by Robolectric is handed the new token directly.
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onNewToken("token-16");
        assertTrue(AppDriver.waitFor(5000, tokenRegistered(true)));
        // The token is also stored on the device and is read back with MyUtility.GetImmortals
        // under PUSHREGISTERKEY.
        assertEquals("token-16", MyUtility.GetImmortals("PUSHREGISTERKEY"));

        CheckBox pushSwitch = pushSwitch();
        // Push is on at the start, so the first tap turns it off and the server must drop the
        // token; the second tap must register the token again.
        assertTrue(pushSwitch.isChecked());
        AppDriver.tap(pushSwitch);
        assertTrue(AppDriver.waitFor(5000, tokenRegistered(false)));
        AppDriver.tap(pushSwitch);
        assertTrue(AppDriver.waitFor(5000, tokenRegistered(true)));
    }

    /** Each type opens its own screen with the push's extras; other and missing types notify nothing. */
    @Test
    public void eachPushTypeHasItsTarget() {
        // Pairs each known type with the activity class its content intent must name; every push
        // in the loop uses value 7 and language 2.
        String[][] targets = {
                {"1", NotificationWebViewActivity.class.getName()},
                {"2", WebViewActivity.class.getName()},
                {"3", HandlePushActivity.class.getName()}};
        for (String[] target : targets) {
            receiveFromBroadcast(push("t" + target[0], "7", target[0], "2"));
            // latestNotification is needed because notifications pile up through the loop; on the
            // second round two are posted and the type 2 one is last.
            Intent opened = shadowOf(latestNotification().contentIntent).getSavedIntent();
            assertEquals(target[1], opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, false));
            // only the link push turns ads off
            assertEquals(!"2".equals(target[0]), opened.getBooleanExtra(Constants.WEBVIEW_SHOW_ADS, true));
        }
        // Three separate notifications are still posted, so each push got its own notification
        // instead of replacing the previous one.
        assertEquals(3, notifications().size());
        // Type 4 through both paths must leave the count at three.
        receiveFromFirebase(push("unknown", "7", "4", "2"));
        receiveFromBroadcast(push("unknown", "7", "4", "2"));
        assertEquals(3, notifications().size());
    }

    /** An Arabic push in the English app shows in Arabic, right to left; leaving restores English. */
    @Test
    public void pushInAnotherLanguageShowsInItsLanguage() {
        // Language 1 marks the push as Arabic, while the app was set to English in setup.
        receiveFromFirebase(push("خبر عاجل", "8", "1", "1"));

        final Activity page = tapNotification(onlyNotification());
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return bodyOf(page).contains("تغلق مراكز الاقتراع");
            }
        }));
        // The page's HTML carries a direction:RTL style for the right-to-left language.
        assertTrue(bodyOf(page).contains("direction:RTL"));
        assertEquals("ar", page.getResources().getConfiguration().locale.getLanguage());
        // Back must finish the page and put English back on the same resources the page used.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("en", page.getResources().getConfiguration().locale.getLanguage());
    }

    /** A message missing its type, one with no data, and the receiver's token broadcast notify nothing. */
    @Test
    public void messageWithMissingFieldNotifiesNothing() {
        // Starts from a valid article push, so that the missing type is the only fault in the
        // message.
        Map<String, String> noType = push("No type", "1002", "3", "2");
        noType.remove("type");
        receiveFromFirebase(noType);
        receiveFromBroadcast(noType);
        // An empty data map stands for a message that carries no data.
        receiveFromFirebase(new HashMap<String, String>());
        Map<String, String> fromIid = push("Token", "1002", "3", "2");
        // A from of google.com/iid marks the broadcast as a token message, which must notify
        // nothing even though its data is a valid push.
        fromIid.put("from", "google.com/iid");
        receiveFromBroadcast(fromIid);
        assertEquals(0, notifications().size());
    }

    /**
     * Builds the four data fields every push carries; the map is a HashMap so that tests can
     * remove or add fields.
     */
    private static Map<String, String> push(String title, String value, String type, String language) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", title);
        data.put("value", value);
        data.put("type", type);
        data.put("language", language);
        return data;
    }

    private static void receiveFromFirebase(Map<String, String> data) {
        // Builds and creates a new service instance for each message delivered.
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static void receiveFromBroadcast(Map<String, String> data) {
        // The RECEIVE action and the app's own package direct the intent at the app's receiver;
        // each data field becomes a string extra.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        // Sent as an ordered broadcast with no receiver permission required.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
        // Idles so that the receiver has run before callers read the notifications.
        AppDriver.idle(200);
    }

    private static ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static List<Notification> notifications() {
        return notificationManager().getAllNotifications();
    }

    private static Notification onlyNotification() {
        // Fails unless exactly one notification is posted.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private static Notification latestNotification() {
        List<Notification> all = notifications();
        // The last entry is taken as the most recently posted notification; an empty list throws
        // here.
        return all.get(all.size() - 1);
    }

    /** The user taps the notification: its content intent starts the screen. */
    private Activity tapNotification(Notification notification) {
        // A notification with no content intent could not be tapped, so that counts as a failure
        // first.
        assertNotNull(notification.contentIntent);
        // The PendingIntent's shadow returns the intent it wraps, and the driver starts that
        // intent as a tap would.
        return driver.start(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /** The HTML the screen's web views were given. */
    private static String bodyOf(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectHtml(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectHtml(View view, StringBuilder out) {
        // Only web views filled through loadDataWithBaseURL count; a page loaded by URL adds
        // nothing.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            out.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        // Recurses through every view group, so web views anywhere under the decor view are found,
        // in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectHtml(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private Callable<Boolean> tokenRegistered(final boolean registered) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares with the state wanted, so one poll serves both registration (true) and
                // removal (false).
                return driver.server.pushTokens().contains("token-16") == registered;
            }
        };
    }

    /** The check box of the drawer's "Push notifications" row, scrolled into view. */
    private CheckBox pushSwitch() {
        final ListView drawer = (ListView) main.findViewById(R.id.home_page_drawer_content);
        // A one-slot array lets the anonymous class keep the row it found.
        final View[] row = new View[1];
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // The list only has views for rows on screen, so each position is selected and
                // populated in turn until the labelled row appears; the loop stops when the row is
                // found or the adapter runs out, and waitFor retries while the adapter is still
                // null.
                for (int i = 0; drawer.getAdapter() != null && i < drawer.getAdapter().getCount() && row[0] == null; i++) {
                    drawer.setSelection(i);
                    shadowOf(drawer).populateItems();
                    row[0] = AppDriver.findByText(drawer, main.getString(R.string.drawer_push_notification));
                }
                return row[0] != null;
            }
        }));
        // The label's parent is the row, and the check box is looked up inside that row.
        return (CheckBox) ((View) row[0].getParent()).findViewById(R.id.drawer_list_row_check_box);
    }
}
