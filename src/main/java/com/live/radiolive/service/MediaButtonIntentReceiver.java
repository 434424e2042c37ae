/*
 * Turns hardware media-button broadcasts into playback commands sent to RadioService through
 * RadioHelper's static methods, and only logs headset-plug broadcasts. Only key-down events act,
 * so a press and its release trigger one command rather than two.
 */
package com.live.radiolive.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.KeyEvent;

import app.radio.Logger;

public class MediaButtonIntentReceiver extends WakefulBroadcastReceiver {

    static String TAG = "MediaButtonIntentReceiver";

    private static int keyEventCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                RadioHelper.stopPlayback(context, true);
            } else if (Intent.ACTION_MEDIA_BUTTON.equals(action) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Play, play-pause and headset-hook all map to playStream. Pause and stop both map
                // to stopPlayback.
                int keyCode = event.getKeyCode();
                if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                    RadioHelper.playNextStation(context);
                }
                if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {
                    RadioHelper.playStream(context);
                }
                if (KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {
                    // true asks RadioHelper to start the service as a foreground service on
                    // Android 8.0 and later.
                    RadioHelper.stopPlayback(context, true);
                }
                // PLAY_PAUSE and HEADSETHOOK send the same action as PLAY, which the service takes
                // as a toggle: it stops active playback and starts it otherwise.
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                    RadioHelper.playStream(context);
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    RadioHelper.playStream(context);
                }
                if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                    RadioHelper.playPrevStation(context);
                }
                if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
                    RadioHelper.stopPlayback(context, true);
                }
            }
            // Ends delivery of an ordered media-button broadcast here, so lower-priority receivers
            // do not also act on the same press. Aborting only applies to ordered broadcasts,
            // hence the check.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        } else if (action.equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
            Logger.debug(TAG, "ACTION_HEADSET_PLUG");
        }
    }

}
