package com.zenratia.name.art.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratia.name.art.R;

/**
 * Receives the 18:00 alarm set by MainActivity.EveningTask and posts the evening reminder.
 */
public class EveningReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Reminder.show(context, R.string.reminder_evening_title, R.string.reminder_evening_text);
    }
}
