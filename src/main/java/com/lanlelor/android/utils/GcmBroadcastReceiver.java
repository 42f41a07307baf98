/*
 * Turns an incoming push broadcast into a system notification. onReceive copies the title, value,
 * type and language extras into an MpPush, and the type picks the activity to open. Notification,
 * Article and Link types each open a different activity. A missing, empty or unknown type posts
 * nothing, and neither do null extras or instance-ID messages. A static counter gives each
 * notification a new id, which is also its PendingIntent request code. On Android O and later, a
 * high-importance channel with the default notification sound is created before posting.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.lorrevo.R;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpPushType;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = "GCMDemo";
    private NotificationManager mNotificationManager;
    Context ctx;

    public GcmBroadcastReceiver() {
    }

    /**
     * Static, so it is shared by every receiver instance in the process. It is incremented before
     * use, so the first notification posted gets id 2.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Static, so the app-name prefix added in onReceive lasts for the life of the process; an app
     * named "News" would give "Newsnews_channel".
     */
    public static String CHANNEL_ID = "news_channel";
    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        // prefix the channel id with the app name only once
        String appName = ctx.getString(R.string.app_name);
        // Without the startsWith check, every broadcast would add the prefix again, because
        // CHANNEL_ID is static.
        if (!CHANNEL_ID.startsWith(appName)) {
            CHANNEL_ID = appName + CHANNEL_ID;
        }
        Bundle extras = intent.getExtras();
        sendNotification(extras);
        // Sets the broadcast result to RESULT_OK after the notification step, whether or not a
        // notification was posted.
        this.setResultCode(Activity.RESULT_OK);
    }

    private void sendNotification(Bundle extras) {
        if (extras != null) {
            // Messages whose "from" extra is "google.com/iid" are dropped before the counter
            // advances.
            if (extras.getString("from") != null && extras.getString("from").equals("google.com/iid")) {
                return;
            }
            // Advances even when the type later proves unknown and nothing is posted, so ids can
            // skip numbers.
            NOTIFICATION_ID += 1;
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            String stringType = extras.getString("type");
            MpPush push = new MpPush();
            push.title = extras.getString("title");
            push.value = extras.getString("value");
            push.type = extras.getString("type");
            push.languageId = extras.getString("language");


            Intent intent = null;
            if (stringType != null && stringType.length() > 0) {

                if (stringType.equals(MpPushType.Notification.getValue())) {
                    intent = new Intent(ctx, NotificationWebViewActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
                } else if (stringType.equals(MpPushType.Article.getValue())) {
                    intent = new Intent(ctx, HandlePushActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
                } else if (stringType.equals(MpPushType.Link.getValue())) {
                    intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
                    // Link pushes open the web view with ads turned off.
                    intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
                } else {
                    return;
                }
                intent.putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, true);
                // A distinct request code per notification, with FLAG_UPDATE_CURRENT, keeps
                // PendingIntents apart. A shared code would let a later push overwrite the extras
                // of an earlier notification's intent.
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Built with no channel; setChannelId further down assigns CHANNEL_ID before the
                // notification is built.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, null)
                        .setSmallIcon(com.lanlelor.android.gambianews.R.mipmap.smallnotification)
                        .setColor(ContextCompat.getColor(ctx, com.lanlelor.android.gambianews.R.color.black_color))
                        .setContentText(extras.getString("title"));

                // Channels exist only from API 26. The channel is re-created on every push, and
                // for an existing id this does not reset the user's importance or sound settings.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, MyUtility.getApplicationName(ctx), importance);
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                    attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mChannel.setSound(uri, attrBuilder.build());
                    notificationManager.createNotificationChannel(mChannel);
                }
                // The sound, vibration and priority set on the builder take effect below API 26,
                // where no channel exists.
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                builder.setPriority(Notification.PRIORITY_HIGH);
                // BigTextStyle shows the full title when the notification is expanded, and
                // auto-cancel removes it once tapped.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getString("title"))).setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE);
                builder.setContentIntent(contentIntent);
                builder.setChannelId(CHANNEL_ID);

                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }

        }
    }
}
