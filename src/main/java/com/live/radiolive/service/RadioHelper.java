/*
 * Two-way link between UI code and RadioService. Static methods turn commands into intents with
 * com.live.radiolive.ACTION_ actions and start the service with them, as a foreground service on
 * Android 8.0 and later when the command asks for it. An instance registers with
 * LocalBroadcastManager for the service's EVENT_ broadcasts and forwards each one to a
 * PlaybackListener. register must be paired with unregister on the same instance, since both use
 * its single receiver.
 */
package com.live.radiolive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;

import app.radio.Logger;

public class RadioHelper {

    static String TAG = "RadioHelper";

    private final Context context;
    private final PlaybackListener listener;
    /**
     * Created once per helper so unregister removes the same receiver object that register added.
     */
    private final EventReceiver receiver;

    public RadioHelper(Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new EventReceiver();
    }

    /**
     * Sends channelId, quality and radioTitle as extras with the play action, unlike playStream,
     * which sends the action alone.
     */
    public static void playChannel(Context context, int channelId, int quality, String radioTitle) {
        Logger.info(TAG, "playStream");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_PLAY_STREAM");
        intent.putExtra("channelId", channelId);
        intent.putExtra("quality", quality);
        intent.putExtra("radioTitle", radioTitle);
        startServiceCompat(context, intent, true);
    }

    /**
     * Play with no channel extras, as sent by the media play, play-pause and headset-hook buttons.
     */
    public static void playStream(Context context) {
        Logger.info(TAG, "playStream");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_PLAY_STREAM");
        startServiceCompat(context, intent, true);
    }

    public static void autoStart(Context context) {
        Logger.info(TAG, "autoStart");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_AUTOSTART");
        startServiceCompat(context, intent, true);
    }

    /**
     * With foreground false the start goes through startService even on Android 8.0 and later,
     * where it may be refused; the command is then dropped after the stack trace is printed.
     */
    public static void stopPlayback(Context context, boolean foreground) {
        Logger.info(TAG, "stopPlayback");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_STOP_PLAYBACK");
        startServiceCompat(context, intent, foreground);
    }

    public static void playNextStation(Context context) {
        Logger.info(TAG, "playNextStation");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_PLAY_NEXT_STREAM");
        startServiceCompat(context, intent, true);
    }

    public static void playPrevStation(Context context) {
        Logger.info(TAG, "playPrevStation");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_PLAY_PREV_STREAM");
        startServiceCompat(context, intent, true);
    }

    public void register(boolean sendIntent) {
        Logger.info(TAG, "register " + sendIntent);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.live.radiolive.EVENT_START_PLAYBACK");
        filter.addAction("com.live.radiolive.EVENT_STOP_PLAYBACK");
        filter.addAction("com.live.radiolive.EVENT_STATUS");
        filter.addAction("com.live.radiolive.EVENT_ERROR");
        filter.addAction("com.live.radiolive.EVENT_SONG_INFO");
        filter.addAction("com.live.radiolive.EVENT_START_CONNECTING");
        filter.addAction("com.live.radiolive.EVENT_BUFFERING");
        filter.addAction("com.live.radiolive.EVENT_BUFFER_STATUS");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // Sends the ACTION_SEND_STATUS request straight after registering, so any reply is caught
        // by the receiver just added.
        if (sendIntent) {
            requestStatus(context, false);
        }
    }

    /**
     * foreground picks the start method as in startServiceCompat; register passes false.
     */
    public static void requestStatus(Context context, boolean foreground) {
        Logger.info(TAG, "requestStatus");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_SEND_STATUS");
        startServiceCompat(context, intent, foreground);
    }

    /**
     * EQ and compressor changes go through sendIntent, which never starts the service as
     * foreground.
     */
    public static void setEqGain(Context context, int id, float value) {
        Logger.info(TAG, "changeEQ");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_CHANGE_EQ_PARAM");
        intent.putExtra("eqLine", id);
        intent.putExtra("eqGain", value);
        sendIntent(context, intent);
    }

    public static void setEnableEq(Context context, boolean isChecked) {
        Logger.info(TAG, "setEnableEQ");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_CHANGE_EQ_ENABLED");
        intent.putExtra("enabled", isChecked);
        sendIntent(context, intent);
    }

    public static void setEnableCompressor(Context context, boolean isChecked) {
        Logger.info(TAG, "setEnableCompressor");
        Intent intent = new Intent(context, RadioService.class);
        intent.setAction("com.live.radiolive.ACTION_CHANGE_COMPRESSOR_ENABLED");
        intent.putExtra("enabled", isChecked);
        sendIntent(context, intent);
    }

    public void unregister() {
        Logger.info(TAG, "unregister");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private static void sendIntent(Context context, Intent intent) {
        startServiceCompat(context, intent, false);
    }

    /**
     * SDK above N_MR1 means Android 8.0 and later, where startForegroundService obliges the
     * service to call startForeground soon after; NotificationHelper's constructor does that with
     * a placeholder notification. Every call is logged to Crashlytics with its action and
     * foreground flag.
     */
    private static void startServiceCompat(Context context, Intent intent, boolean foreground) {
        Crashlytics.log("startServiceCompat " + intent.getAction() + " " + foreground);
        if (foreground && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            context.startForegroundService(intent);
        } else {
            // On Android 8.0 and later startService throws IllegalStateException when the app may
            // not start background services; the exception is caught and printed, so the command
            // is lost without the caller knowing.
            try {
                context.startService(intent);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives local broadcasts matching the filter set up in register, on the main thread, and
     * dispatches each to the listener by action.
     */
    class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "receive " + intent.getAction());
            if(intent.getAction().equals("com.live.radiolive.EVENT_START_PLAYBACK")) {
                // Missing extras fall back to 0 for ids and handles and to null for strings.
                listener.onPlaybackStarted(intent.getIntExtra("channelId", 0), intent.getIntExtra("streamHandle", 0), intent.getStringExtra("radioTitle"));
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_STOP_PLAYBACK")) {
                // finishing is always false for broadcast stop events.
                listener.onPlaybackStopped(intent.getIntExtra("channelId", 0), intent.getStringExtra("radioTitle"), false);
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_SONG_INFO")) {
                listener.onSongInfo(intent.getIntExtra("channelId", 0), intent.getStringExtra("radioTitle"), intent.getStringExtra("songInfo"));
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_START_CONNECTING")) {
                listener.onConnecting(intent.getIntExtra("channelId", 0), intent.getStringExtra("radioTitle"));
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_STATUS")) {
                listener.onStatus(intent.getBooleanExtra("playback", false), intent.getIntExtra("channelId", 0), intent.getIntExtra("streamHandle", 0), intent.getStringExtra("radioTitle"), intent.getStringExtra("songInfo"));
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_BUFFERING")) {
                // Both buffering events read the same buffering extra, passing it as percent to
                // onBuffering and as status to onBufferStatus.
                listener.onBuffering(intent.getIntExtra("buffering", 0));
            } else if(intent.getAction().equals("com.live.radiolive.EVENT_BUFFER_STATUS")) {
                listener.onBufferStatus(intent.getIntExtra("buffering", 0));
            }
        }
    }
}
