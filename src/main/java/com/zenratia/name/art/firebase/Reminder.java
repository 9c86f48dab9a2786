/*
 * Builds and posts the reminder notification for both receivers, using the title and text
 * resources they pass. Every reminder uses the same notification id, so a new one replaces an
 * earlier reminder still on screen. Tapping it starts MainActivity and removes the notification.
 */
package com.zenratia.name.art.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenratia.name.art.MainActivity;
import com.zenratia.name.art.R;

/**
 * Posts the daily reminder notification; tapping it opens MainActivity.
 */
class Reminder {

    private static final String CHANNEL_ID = "reminders";
    private static final int NOTIFICATION_ID = 1;

    static void show(Context context, int titleRes, int textRes) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not add a second channel, so this call
            // can run on each reminder.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // Request code 0 and an unchanged intent give the same PendingIntent each time;
        // FLAG_IMMUTABLE keeps other apps from changing it.
        PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setContentIntent(content)
                .setAutoCancel(true);
        // With one fixed id, a second reminder replaces the first instead of stacking.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
