/*
 * Stand-in for the Parse SDK's PushService (the push service cannot be had here): subscribe
 * remembers which activity handles each channel, and deliver plays the part of a push arriving,
 * posting a notification that opens that activity.
 */
package com.parse;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PushService {

    private static final Map<String, Class<? extends Activity>> subscriptions = new HashMap<String, Class<? extends Activity>>();
    private static int lastNotificationId = 0;

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        subscriptions.put(channel, cls);
    }

    /**
     * A push on a channel: for a subscribed channel it posts a notification, with the message as
     * its text, that opens the channel's activity; an unsubscribed channel posts nothing.
     * Uses the context given to Parse.initialize.
     */
    public static void deliver(String channel, String message) {
        Class<? extends Activity> cls = subscriptions.get(channel);
        if (cls == null)
            return;

        Context context = Parse.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lastNotificationId++;
        PendingIntent contentIntent = PendingIntent.getActivity(context, lastNotificationId, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        }
        else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        manager.notify(lastNotificationId, builder.build());
    }

}
