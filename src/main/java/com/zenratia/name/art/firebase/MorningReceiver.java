package com.zenratia.name.art.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratia.name.art.R;

/**
 * Receives the 10:00 alarm set by MainActivity.MorningTask and posts the morning reminder.
 */
public class MorningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Reminder.show(context, R.string.reminder_morning_title, R.string.reminder_morning_text);
    }
}
