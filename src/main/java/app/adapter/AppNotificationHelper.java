/*
 * Posts high-priority notifications that open AllNoticeActivity with a user key. Constructing the
 * helper registers a notification channel on Android O and later, whose id and name are both the
 * app name string. Construction therefore has to happen before showNotification posts to that
 * channel id. showNotification builds an intent carrying the user key and wraps it in a
 * PendingIntent keyed by the notification id. It then posts an expanded-text notification with the
 * default notification sound, a badge count and auto-cancel on tap.
 */
package app.adapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import sbsRecharge.v4.talk2family.AllNoticeActivity;
import sbsRecharge.v4.talk2family.R;

public class AppNotificationHelper extends ContextWrapper {
    /**
     * Field initialisers run after super(base) has set the base context, so getResources already
     * works here. The same app name string serves as channel id and channel name.
     */
    private String channelName = getResources().getString(R.string.app_name),
            channelId = getResources().getString(R.string.app_name),
            channelDescription = channelName + "  Channel.";

    public AppNotificationHelper(Context base) {
        super(base);

        // Channels exist only from API 26. On older versions, sound and priority come from the
        // builder settings below, and on newer ones the channel's settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setDescription(channelDescription);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    public void showNotification(int id, int noticeCount, String title, String body, String userKey) {

        // AllNoticeActivity reads the user key under KEY_userKey.
        Intent intent = new Intent(this, AllNoticeActivity.class);
        intent.putExtra("KEY_userKey", userKey);

        // The notification id doubles as request code. A later call with the same id updates the
        // extras of the earlier PendingIntent. From target SDK 31 on the platform refuses a
        // PendingIntent that does not say whether it is mutable.
        PendingIntent pIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(Color.WHITE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setSummaryText("summary")
                        .setBigContentTitle(title)
                        .bigText(body))
                .setContentTitle(title)
                .setContentText(body)
                .setNumber(noticeCount)
                .setContentIntent(pIntent);
        // Posting again with the same id replaces that notification rather than adding a second
        // one.
        NotificationManagerCompat.from(this).notify(id, notification.build());
    }


}
