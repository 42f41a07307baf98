/*
 * Handles Firebase Cloud Messaging. A new registration token is registered through
 * MpAnalyticsManager, which is given the primary and fallback service URLs, and each data message
 * becomes a notification. The title, value, type and language fill an MpPush, and the type chooses
 * which activity the notification opens. An empty data map or a missing, empty or unknown type
 * posts nothing. A static counter gives each notification a new id and PendingIntent request code,
 * and on Android O and later a high-importance channel with the default sound is created first.
 */
package com.lanlelor.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mpanalytics.management.MpAnalyticsManager;
import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpPushType;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Static for the process and incremented before use, so the first notification posted has id
     * 2. It also advances for messages whose type is unknown.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Used as is, with no app-name prefix, for both the channel and the builder.
     */
    public static String CHANNEL_ID = "news_channel";
    @Override
    public void onNewToken(String token) {
        // Uses the application context from MyUtility, not this service, to build the manager.
        MpAnalyticsManager manager = new MpAnalyticsManager(MyUtility.getAppContext());
        manager.setServiceUrls(MyUtility.getAppContext().getString(R.string.service_url),MyUtility.getAppContext().getString(R.string.fallback_service_url));
        manager.registerPush(token);
        // Log here is this package's Log class, whose d discards its arguments, so the token is
        // not written anywhere.
        Log.d("FCM", "Token received is: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only messages with data entries produce a notification; a payload without data builds
        // nothing here.
        if (remoteMessage.getData().size() > 0) {
            MpPush push = new MpPush();
            push.title = remoteMessage.getData().get("title");
            push.value = remoteMessage.getData().get("value");
            push.type = remoteMessage.getData().get("type");
            push.languageId = remoteMessage.getData().get("language");
            sendNotification(push);

        }

        remoteMessage.getNotification();
    }

    private void sendNotification(MpPush push) {
        NOTIFICATION_ID += 1;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String type = push.type;

        Intent intent = null;
        // A null or empty type skips the notification entirely.
        if (type != null && type.length() > 0) {

            if (type.equals(MpPushType.Notification.getValue())) {
                intent = new Intent(this, NotificationWebViewActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
            } else if (type.equals(MpPushType.Article.getValue())) {
                intent = new Intent(this, HandlePushActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
            } else if (type.equals(MpPushType.Link.getValue())) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
                // Link pushes open the web view with ads turned off.
                intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
            } else {
                return;
            }
            intent.putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, true);
            // The per-notification request code keeps each PendingIntent separate under
            // FLAG_UPDATE_CURRENT, so a later push cannot overwrite an earlier notification's
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Built with no channel; setChannelId further down assigns CHANNEL_ID before the
            // notification is built.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null)
                    .setSmallIcon(R.mipmap.smallnotification)
                    .setColor(ContextCompat.getColor(this, R.color.black_color))
                    .setContentText(push.title);

            // Channels exist only from API 26, and one is created on every message before posting.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, MyUtility.getApplicationName(this), importance);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mChannel.setSound(uri, attrBuilder.build());
                notificationManager.createNotificationChannel(mChannel);
            }
            // The builder's sound, vibration and priority take effect below API 26, where no
            // channel exists.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(push.title)).setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(contentIntent);
            builder.setChannelId(CHANNEL_ID);

            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
