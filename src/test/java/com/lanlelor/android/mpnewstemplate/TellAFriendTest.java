/*
 * Opens the tell-a-friend screen in Arabic and checks the three shares. Email goes through a
 * chooser and carries the configuration's text for that language plus the store link. The two app
 * shares target their installed components directly and carry the resource text instead.
 * installSharer registers those components with the package manager before the screen opens.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The drawer's "Tell a friend" screen, in the second language (Arabic), so that the
 * configuration's text is the one of that language and not its first entry.
 */
@RunWith(RobolectricTestRunner.class)
public class TellAFriendTest {
    /**
     * Package and activity names that installSharer registers and that the two share intents must
     * target explicitly.
     */
    private static final ComponentName FACEBOOK = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
    private static final ComponentName TWITTER = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");

    @Test
    public void emailOffersTheConfigurationTextOfTheLanguageTwitterAndFacebookTheResourceText() {
        AppDriver driver = new AppDriver();
        installSharer(FACEBOOK, "text/plain");
        // The two sharers accept different types, yet both intents must carry the same text.
        installSharer(TWITTER, "image/jpeg");
        Activity main = driver.openMain(R.id.choose_language_button_two);
        AppDriver.tapDrawerRow(main, main.getString(R.string.taf));
        Activity screen = driver.follow(5000);
        String store = screen.getString(R.string.app_play_store_url);
        // The expected text is the resource message, a tab, a space, then the store link; a
        // message M and link L give M, tab, space, L.
        String resourceText = screen.getString(R.string.taf_share_ft) + "\t " + store;

        AppDriver.tap(screen.findViewById(R.id.tell_a_friend_email));
        // The chooser wraps the email intent, which is read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The prefix comes from the configuration for the Arabic language rather than its first
        // entry; the body must also end with the store link.
        assertTrue(body, body.startsWith("احصل على أخبار غامبيا على هاتفك:"));
        assertTrue(body, body.endsWith(store));

        AppDriver.tap(screen.findViewById(R.id.tell_a_friend_twitter));
        Intent twitter = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TWITTER, twitter.getComponent());
        assertEquals(resourceText, twitter.getStringExtra(Intent.EXTRA_TEXT));

        AppDriver.tap(screen.findViewById(R.id.tell_a_friend_facebook));
        Intent facebook = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FACEBOOK, facebook.getComponent());
        assertEquals(resourceText, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An installed app whose activity takes ACTION_SEND of the type. */
    private static void installSharer(ComponentName activity, String type) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent makes the component known; the filter then makes it answer
        // ACTION_SEND of the given type.
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packages.addIntentFilterForActivity(activity, filter);
    }
}
