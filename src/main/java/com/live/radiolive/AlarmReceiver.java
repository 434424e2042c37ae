package com.live.radiolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.radio.Logger;
import com.live.radiolive.service.RadioHelper;

/**
 * The sleep timer's alarm (set by SleepTimeDialog): message "off" stops playback and clears the
 * "timer" flag.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        Logger.info(TAG, "onReceive ", message);
        if ("off".equals(message)) {
            RadioHelper.stopPlayback(context, true);
            SharedPrefsHelper.getPrefs(context).edit().putBoolean("timer", false).apply();
        }
    }
}
