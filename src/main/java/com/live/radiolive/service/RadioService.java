/*
 * Plays internet radio streams through a BassPlayer and publishes them to media browser clients
 * and a media session. Requests arrive as Intents in onStartCommand, as session transport
 * callbacks, as headset and Bluetooth broadcasts, as call-state callbacks and as audio focus
 * changes. Most of these funnel into connect, pausePlayback or stopPlayback, which set the shared
 * state field before starting or stopping the player. The player's listener reports connecting,
 * start, metadata, buffering, errors and end of stream back to the service. Each change is
 * broadcast locally, sent to the widget and mirrored into the session's metadata and playback
 * state. Errors and stream ends schedule timed reconnects, capped by a static attempt counter.
 */
package com.live.radiolive.service;

import android.app.PendingIntent;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.audio.EffectParams;
import app.audio.Equalizer;
import app.radio.CallStateListener;
import app.radio.CallbackListener;
import app.radio.CarMediaExtras;
import app.radio.Logger;

import com.live.basslib.player.BassPlayer;
import com.live.basslib.player.PlayerListener;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.SharedPrefsHelper;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;
import com.live.radiolive.widget.PlayWidgetProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Besides the media browser service role, it receives audio focus changes and phone call callbacks
 * (onRinging, onOffhook, onIdle) directly, so all three sources act on the same state field.
 */
public class RadioService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener, CallbackListener {
    private static final String TAG = "RadioService";

    /**
     * Static monitor held around player creation, playUrl and stopStream. Reconnects run connect
     * on a Timer thread while user actions run elsewhere, so these player calls must not
     * interleave.
     */
    private static final Object lock = new Object();
    /**
     * The ordinal is put into status and widget broadcasts as EXTRA_PARAM_PLAYBACK_STATE, so
     * reordering the constants changes the numbers receivers see.
     */
    public enum PlayerState {STOPPED, PLAY, DUCKED, PAUSED, CONNECTING};

    // Actions of the incoming Intents handled in onStartCommand
    public static final String ACTION_PLAY_STREAM        = "com.live.radiolive.ACTION_PLAY_STREAM";
    public static final String ACTION_PLAY_NEXT_STREAM   = "com.live.radiolive.ACTION_PLAY_NEXT_STREAM";
    public static final String ACTION_PLAY_PREV_STREAM   = "com.live.radiolive.ACTION_PLAY_PREV_STREAM";
    public static final String ACTION_PAUSE_PLAYBACK     = "com.live.radiolive.ACTION_PAUSE_PLAYBACK";
    public static final String ACTION_STOP_PLAYBACK      = "com.live.radiolive.ACTION_STOP_PLAYBACK";
    public static final String ACTION_AUTOSTART          = "com.live.radiolive.ACTION_AUTOSTART";
    public static final String ACTION_SEND_STATUS        = "com.live.radiolive.ACTION_SEND_STATUS";
    /**
     * Not dispatched by handleAction; used as the action of the explicit Intent that updateWidget
     * sends to PlayWidgetProvider.
     */
    public static final String ACTION_WIDGET_UPDATE      = "com.live.radiolive.ACTION_WIDGET_UPDATE";
    /**
     * The three effect actions read EXTRA_PARAM_EQ_LINE, EXTRA_PARAM_EQ_GAIN and
     * EXTRA_PARAM_ENABLED, and they take effect only when a player already exists.
     */
    public static final String ACTION_CHANGE_EQ_PARAM     = "com.live.radiolive.ACTION_CHANGE_EQ_PARAM";
    public static final String ACTION_CHANGE_EQ_ENABLED   = "com.live.radiolive.ACTION_CHANGE_EQ_ENABLED";
    public static final String ACTION_CHANGE_COMPRESSOR_ENABLED = "com.live.radiolive.ACTION_CHANGE_COMPRESSOR_ENABLED";

    /**
     * Root id handed to every browser client; onLoadChildren compares against it to choose between
     * the group list and a group's channels.
     */
    private static final String MEDIA_ID_ROOT = "PC Radio";

    // Audio focus states
    private static final int AUDIO_NO_FOCUS_NO_DUCK  = 0;
    /**
     * Set on transient focus loss, when playback continues at reduced volume.
     */
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED           = 2;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the service;
     * showNetworkError uses it to show a Toast from the reconnect Timer thread.
     */
    private final Handler handler = new Handler();

    /**
     * Set only by pauseForCall and cleared by every startPlayer, so onIdle resumes only playback
     * that a call paused and that nothing restarted since.
     */
    private final AtomicBoolean resumeOnIdle = new AtomicBoolean(false);

    public static final String ACTION_EVENT_START_CONNECTING = "com.live.radiolive.EVENT_START_CONNECTING";
    public static final String ACTION_EVENT_STOP_PLAYBACK   = "com.live.radiolive.EVENT_STOP_PLAYBACK";
    public static final String ACTION_EVENT_START_PLAYBACK  = "com.live.radiolive.EVENT_START_PLAYBACK";
    public static final String ACTION_EVENT_STATUS          = "com.live.radiolive.EVENT_STATUS";
    public static final String ACTION_EVENT_SONG_INFO       = "com.live.radiolive.EVENT_SONG_INFO";
    public static final String ACTION_EVENT_BUFFERING       = "com.live.radiolive.EVENT_BUFFERING";
    public static final String ACTION_EVENT_BUFFER_STATUS       = "com.live.radiolive.EVENT_BUFFER_STATUS";

    /**
     * Also the SharedPreferences key under which onStarted stores the last successfully started
     * channel id, read back by restoreState.
     */
    public static final String EXTRA_PARAM_CHANNEL_ID  = "channelId";
    public static final String EXTRA_PARAM_QUALITY     = "quality";
    public static final String EXTRA_PARAM_TITLE       = "radioTitle";
    public static final String EXTRA_PARAM_PLAY        = "playback";
    public static final String EXTRA_PARAM_STREAM      = "streamHandle";
    public static final String EXTRA_PARAM_SONG_INFO   = "songInfo";
    public static final String EXTRA_PARAM_BUFF_STATUS = "buffering";
    public static final String EXTRA_PARAM_PLAYBACK_STATE = "playbackState";
    public static final String EXTRA_PARAM_EQ_LINE     = "eqLine";
    public static final String EXTRA_PARAM_EQ_GAIN     = "eqGain";
    public static final String EXTRA_PARAM_ENABLED     = "enabled";

    /**
     * Static, so the count survives service restarts within a process. Reset to 0 on a successful
     * start and by showNetworkError.
     */
    private static int reconnectAttempts = 0;

    ComponentName mediaButtonComponent;
    /**
     * Created first in onCreate, because onStartCommand calls restoreForeground on it before
     * dispatching any action.
     */
    NotificationHelper notifier;

    /**
     * Created lazily by the first startPlayer and reused for every later stream until onDestroy
     * releases it.
     */
    private BassPlayer player;

    /**
     * Null means no lock is held; acquireWakeLock checks this so repeated starts do not acquire
     * twice.
     */
    private PowerManager.WakeLock wakeLock;
    private MediaSessionCompat mediaSession;

    private SharedPreferences prefs;

    private FirebaseAnalytics analytics;

    private RadioChannel currentChannel = null;
    /**
     * Channel the latest connect attempt targets. The reconnect task compares it by reference with
     * currentChannel, so switching channels makes a pending retry do nothing.
     */
    private RadioChannel connectingChannel = null;
    /**
     * Passed to RadioChannel.getStream to pick the stream URL; restoreState loads it from the
     * "Quality" preference, default 1.
     */
    private int quality = 1;
    private String songInfo = "";

    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;

    private AudioManager audioManager;

    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;

    private int jitter = new Random().nextInt(300);

    /**
     * Most paths set this before calling stopPlayer or startPlayer, because stopPlayer decides
     * between pausing, stopping the service and reconnecting from its value.
     */
    PlayerState state = PlayerState.STOPPED;

    PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onConnecting() {
            Logger.info(TAG, "onStartConnecting");
            sendConnectingEvent();

            // Shows the connecting text with the channel name and logo; returns early when no
            // channel is set.
            showNotification(getString(R.string.connecting_to_stream), "", false);
        }

        @Override
        public void onMetadata(String artist, String title) {
            Logger.info(TAG, "onMetaInfo " + artist + " - " + title);
            updateMetaInfo(artist, title);
        }

        @Override
        public void onError(int exceptionCode) {
            Logger.info(TAG, "onError ", exceptionCode);
            // A failure after the user stopped is ignored; any other state goes through stopPlayer
            // with stop false, which schedules a reconnect.
            if(state == PlayerState.STOPPED) {
                return;
            }

            stopPlayer(false, false);
        }

        @Override
        public void onEnd() {
            Logger.info(TAG, "onComplete");
            if(state == PlayerState.STOPPED) {
                return;
            }

            // A stream that ends on its own is retried the same way as an error, counting against
            // the same attempt limit.
            stopPlayer(false, true);
        }

        @Override
        public void onDownloadProgress(int percent) {
            // Also publishes STATE_BUFFERING to the session, with the percentage as position.
            sendBufferingEvent(percent);
        }

        @Override
        public void onBuffering(int percent) {
            // The extra buffer broadcast is sent only when the user enabled the buffer bar; the
            // preference defaults to off.
            if(prefs.getBoolean("pref_show_buffer_bar", false)) {
                Intent bufferIntent = new Intent();
                bufferIntent.setAction(RadioService.ACTION_EVENT_BUFFER_STATUS);
                bufferIntent.putExtra(RadioService.EXTRA_PARAM_BUFF_STATUS, percent);
                LocalBroadcastManager.getInstance(RadioService.this).sendBroadcast(bufferIntent);
            }
        }

        @Override
        public void onStarted(int streamHandle) {
            Logger.info(TAG, "onStartPlayback");
            // A stop arrived while the stream was still connecting, so the stream that just
            // started is shut down again.
            if (state == PlayerState.STOPPED) {
                stopPlayback();
                return;
            } else {
                state = PlayerState.PLAY;

                // A successful start restores the full retry budget for the next failure.
                reconnectAttempts = 0;

                // Effects are reapplied from preferences on every start, so a newly created
                // player, or one adjusted while no player existed, picks up the saved values.
                applyEqualizerSettings();

                // Saved only once playback really started, so restoreState returns to a channel
                // that worked.
                prefs.edit().putInt(EXTRA_PARAM_CHANNEL_ID, currentChannel.id).apply();

                // Also publishes STATE_PLAYING to the session and refreshes the widget.
                sendStartPlaybackEvent(streamHandle);

                // One analytics event per successful start.
                logSelectContent();
            }
        }

        @Override
        public void onStop() {
            Logger.info(TAG, "onStopPlayback");
            sendStopEvent();
        }

        @Override
        public void onReady() {
            Logger.info(TAG, "onInitCompleted");
        }

        @Override
        public void onRelease() {
            Logger.info(TAG, "onReleased");
        }
    };

    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering the receiver delivers the last
        // state at once; this flag makes the first unplugged report a no-op so registering does
        // not pause playback.
        boolean initialEvent = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action))
                return;
            if(action.equals(Intent.ACTION_HEADSET_PLUG)) {
                onHeadsetPlug(context, intent);
            } else
            if(action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                onBluetoothStateChanged(context, intent);
            }
        }

        private void onBluetoothStateChanged(Context context, Intent intent) {
            // A missing extra defaults to disconnected, which takes the pause path.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            switch (state) {
                case BluetoothProfile.STATE_CONNECTED:
                    Logger.info(TAG, "BT headset plugged " + intent.getStringExtra("name"));
                    // Only a PAUSED player resumes; a STOPPED one stays stopped after a user stop.
                    if(RadioService.this.state == PlayerState.PAUSED) {
                        connect();
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Logger.info(TAG, "BT headset unplugged");
                    if(RadioService.this.state == PlayerState.PLAY ||
                            RadioService.this.state == PlayerState.CONNECTING) {
                        // Pausing on unplug is on unless the user turned it off; pausing keeps the
                        // service alive for a later reconnect.
                        if (prefs.getBoolean("pref_pause_on_unplug", true)) {
                            pausePlayback(false);
                        }
                    }
                    break;
            }
        }

        private void onHeadsetPlug(Context context, Intent intent) {
            // The extra is 0 for unplugged and 1 for plugged; a missing extra reads as -1 and is
            // ignored.
            switch (intent.getIntExtra("state", -1)){

                case 0:
                    Logger.info(TAG, "headset unplugged");
                    if(initialEvent) {
                        initialEvent = false;
                        break;
                    }

                    if(RadioService.this.state == PlayerState.PLAY ||
                            RadioService.this.state == PlayerState.CONNECTING) {
                        if (prefs.getBoolean("pref_pause_on_unplug", true)) {
                            pausePlayback(false);
                        }
                    }
                    break;
                case 1:
                    Logger.info(TAG, "headset plugged " + intent.getStringExtra("name"));
                    // Any plug event ends the initial phase, so a later unplug pauses.
                    initialEvent = false;
                    if(RadioService.this.state == PlayerState.PAUSED) {
                        connect();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            Logger.debug(TAG, "media command:", command, "  extras=", extras);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Logger.debug(TAG, "playFromMediaId mediaId:", mediaId, "  extras=", extras);
            // A non-numeric id throws NumberFormatException here. If no channel matches, connect
            // fails on the null channel inside startPlayer, whose catch stops playback.
            int id = Integer.valueOf(mediaId);
            setChannel(RadioList.getInstance().getChannel(id));
            connect();
        }

        @Override
        public void onPlay() {
            Logger.debug(TAG, "media play");
            connect();
        }

        @Override
        public void onPause() {
            Logger.debug(TAG, "media pause");
            // Pause from the session keeps the service alive as PAUSED.
            pausePlayback(true);
        }

        @Override
        public void onStop() {
            Logger.debug(TAG, "media stop");
            // A session stop is handled like pause, so the service and session stay alive instead
            // of stopping.
            pausePlayback(true);
        }

        @Override
        public void onSkipToNext() {
            Logger.debug(TAG, "media skipToNext");
            handleAction(ACTION_PLAY_NEXT_STREAM, null);
        }

        @Override
        public void onSkipToPrevious() {
            Logger.debug(TAG, "media skipToPrev");
            handleAction(ACTION_PLAY_PREV_STREAM, null);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            Logger.debug(TAG, "media playFromSearch  query=", query, " extras=", extras);
            RadioChannel channel;
            // Empty or null query picks a random channel; otherwise the first search match is
            // used.
            if (TextUtils.isEmpty(query)) {
                // No query given: pick a random channel.
                channel = RadioList.getInstance().getRandomChannel();
            } else {
                // Look up a channel matching the query.
                channel = RadioList.getInstance().searchForChannel(query);
            }

            if (channel != null) {
                // Media to play found. Set it as current and start playback.
                currentChannel = channel;
                connect();
            } else {
                // No matching channel: stop and report an error state with a message.
                stopPlayback();
                // The error state must follow stopPlayback, whose sendStopEvent publishes
                // STATE_PAUSED; in the reverse order the paused state would overwrite the error.
                buildPlaybackState(PlaybackStateCompat.STATE_ERROR, 0L, getString(R.string.search_error));
            }
        }
    };

    public RadioService() {
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        Logger.debug(TAG, "onGetRoot");
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        Logger.debug(TAG, "onLoadChildren");
        // Any id other than the root is treated as a group id and answered with that group's
        // channels.
        if (parentId.equals(MEDIA_ID_ROOT)) {
            result.sendResult(RadioList.getInstance().getMediaGroups());
        } else {
            result.sendResult(RadioList.getInstance().getMediaChildren(parentId, getResources()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with no action, or a null intent, return START_NOT_STICKY; any handled action
        // returns START_STICKY so the system recreates the service.
        int res = START_NOT_STICKY;

        if( intent!=null && intent.getAction()!=null) {
            Logger.info(TAG, "onStartCommand ", intent.getAction());

            Crashlytics.log("onStartCommand " + intent.getAction());
            notifier.restoreForeground();

            handleAction(intent.getAction(), intent);

            res = START_STICKY;
        }

        return res;
    }

    /**
     * Dispatches actions from onStartCommand and from the session callbacks. The intent may be
     * null only for next and previous, which read no extras. ACTION_PLAY_STREAM acts as a toggle:
     * for example, channel 5 is playing at quality 1 and another request arrives for channel 5 at
     * quality 1, so playback stops and the channel is cleared; the same request at quality 2
     * reconnects instead.
     */
    public void handleAction(String action, Intent intent) {
        if(action.equals(ACTION_PLAY_STREAM)) {

            int channelId = intent.getIntExtra(EXTRA_PARAM_CHANNEL_ID, -1);
            int quality =  intent.getIntExtra(EXTRA_PARAM_QUALITY, 1);

            Logger.warn(TAG, "ACTION_PLAY_STREAM ", channelId, " ", quality);

            RadioChannel channel = RadioList.getInstance().getChannel(channelId);
            // Unknown channel: an active stream stops; otherwise the current channel resumes, or
            // the first channel starts at the requested quality.
            if(channel == null) {
                if(state == PlayerState.PLAY || state == PlayerState.CONNECTING) {
                    stopPlayback();
                } else {
                    if (currentChannel != null) {
                        // This branch reconnects with the stored quality, not the requested one.
                        connect();
                    } else {
                        setChannel(RadioList.getInstance().getFirstChannel());
                        this.quality = quality;
                        connect();
                    }
                }
            } else
            if(currentChannel != null && currentChannel.id == channel.id && state == PlayerState.PLAY &&
                    this.quality == quality) {
                // Same channel already playing at the same quality: stop and clear the channel.
                stopPlayback();
                setChannel(null);
            } else
            if(channel.equals(currentChannel) && channel.equals(connectingChannel) && state == PlayerState.CONNECTING) {
                // A second request for a channel still connecting cancels the attempt.
                stopPlayback();
                setChannel(null);
            } else  {
                // Any other request switches channel and quality and reconnects; a playing stream
                // is replaced by playUrl on the same player.
                setChannel(channel);
                this.quality = quality;
                connect();
            }
        } else
        if(action.equals(ACTION_PLAY_NEXT_STREAM)) {
            // With no current channel the lookup starts from 0; when no channel comes back,
            // playback stops.
            setChannel(RadioList.getInstance().getNextChannel(currentChannel != null ? currentChannel.id : 0));

            if(currentChannel != null) {
                connect();
            } else {
                stopPlayback();
            }
        } else if(action.equals(ACTION_PLAY_PREV_STREAM)) {
            setChannel(RadioList.getInstance().getPrevChannel(currentChannel != null ? currentChannel.id : 0));

            if(currentChannel != null) {
                connect();
            } else {
                stopPlayback();
            }
        } else if(action.equals(ACTION_STOP_PLAYBACK)) {
            stopPlayback();
            // Lets the service end unless something is playing or connecting.
            stopIfIdle();
        } else if(action.equals(ACTION_PAUSE_PLAYBACK)) {
            pausePlayback(true);
        } else if(action.equals(ACTION_SEND_STATUS)) {
            // Status goes out only when a channel is set; the service then ends unless it is
            // playing or connecting.
            if(currentChannel != null) {
                sendStatusBroadcast();
            }
            stopIfIdle();
        } else if(action.equals(ACTION_AUTOSTART)) {
            // Autostart only connects from STOPPED or DUCKED, so a paused or active player is left
            // alone.
            if (state != PlayerState.PLAY &&
                    state != PlayerState.CONNECTING &&
                    state != PlayerState.PAUSED) {
                connect();
            }
        } else if(action.equals(ACTION_CHANGE_EQ_PARAM)) {
            int line = intent.getIntExtra(EXTRA_PARAM_EQ_LINE, 0);
            float gain = intent.getFloatExtra(EXTRA_PARAM_EQ_GAIN, 0);
            // With no player the change is not applied now; onStarted later reapplies effects from
            // preferences.
            if(player != null)
                player.setEffect(line, gain);
            stopIfIdle();
        }  else if(action.equals(ACTION_CHANGE_EQ_ENABLED)) {
             if(player != null) {
                // One enabled flag drives both the equalizer and the preamp, matching
                // applyEqualizerSettings, which reads pref_eq_enabled for both.
                player.getEqualizer().setUseEqualizer(
                        intent.getBooleanExtra(EXTRA_PARAM_ENABLED, true)
                );
                player.getEffects().setPreampEnabled(
                        intent.getBooleanExtra(EXTRA_PARAM_ENABLED, true)
                );
            }
            stopIfIdle();
        }  else if(action.equals(ACTION_CHANGE_COMPRESSOR_ENABLED)) {
            if(player != null) {
                player.getEqualizer().setUseCompressor(
                        intent.getBooleanExtra(EXTRA_PARAM_ENABLED, true)
                );
            }
            stopIfIdle();
        }
    }

    /**
     * Stops for STOPPED, PAUSED and DUCKED alike.
     */
    private void stopIfIdle() {
        if (state!=PlayerState.PLAY && state!=PlayerState.CONNECTING)
            stopSelf();
    }

    /**
     * Clears artwork only when both the old and the new channel are non-null and their logo
     * strings differ, ignoring case.
     */
    private void setChannel(RadioChannel radioChannel) {

        if (currentChannel != null && radioChannel != null)
            if (!currentChannel.logo.equalsIgnoreCase(radioChannel.logo))
                clearArtwork();

        currentChannel = radioChannel;
    }

    @Override
	public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "onCreate");

        // Must precede everything else: onStartCommand, which calls restoreForeground on it, runs
        // after onCreate returns.
        notifier = new NotificationHelper(this);

        // Loaded before the receivers and the session callbacks are registered, because they read
        // preferences.
        prefs = SharedPrefsHelper.getPrefs(this);

        initAnalytics();

        phoneStateListener = new CallStateListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes arrive through phoneStateListener, which was constructed with this
        // service as its callback target.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        setupMediaSession();

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered after prefs is set, because the sticky headset broadcast is delivered
        // immediately and the receiver reads preferences.
        registerReceiver(headsetReceiver, filter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        initPlaceholder();

        sendStatusBroadcast();

        restoreState();
	}

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    private void acquireWakeLock() {
        if(wakeLock == null) {
            // Partial lock keeps the CPU running for streaming with the screen off.
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Power Tag");
            wakeLock.acquire();
            Logger.info(TAG, "Acquire wakelock");
        }
    }

    /**
     * If release throws, the exception is printed and the field keeps its old value.
     */
    private void releaseWakeLock() {
        try {
            if(wakeLock != null) {
                wakeLock.release();
            }
            wakeLock = null;
            Logger.info(TAG, "Stop wakelock");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void restoreState() {
        quality = prefs.getInt("Quality", 1);
        // -1 means nothing was saved yet, so the first channel is used.
        if(prefs.getInt(EXTRA_PARAM_CHANNEL_ID, -1) == -1)
            setChannel(RadioList.getInstance().getFirstChannel());
        else
            setChannel(RadioList.getInstance().getChannel(prefs.getInt(EXTRA_PARAM_CHANNEL_ID, -1)));
    }

    private void setupMediaSession() {
        // Media button presses go to MediaButtonIntentReceiver.
        mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());

        mediaSession = new MediaSessionCompat(this, TAG + " " + getPackageName(), mediaButtonComponent, null);

        mediaSession.setCallback(sessionCallback);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The token lets browser clients connect to this session.
        setSessionToken(mediaSession.getSessionToken());

        // Activity opened from the session
        Context context = getApplicationContext();
        Intent sessionIntent = new Intent(context, RadioActivity.class);
        // Tapping the session in system UI opens RadioActivity; FLAG_UPDATE_CURRENT reuses the
        // same PendingIntent for request code 99.
        PendingIntent sessionActivityPendingIntent = PendingIntent.getActivity(context, 99, sessionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession.setSessionActivity(sessionActivityPendingIntent);

        Bundle mediaExtras = new Bundle();
        CarMediaExtras.applyReservedSpace(mediaExtras, true, true, true);
        mediaSession.setExtras(mediaExtras);

        // Activated here with STATE_STOPPED, so clients see a valid state before any playback.
        mediaSession.setActive(true);
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");

        // Unregistered first, so no headset event can act on a player that is being released.
        unregisterReceiver(headsetReceiver);

        if(player != null)
            player.release();

        try {
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseWakeLock();

        // Deactivated before release; updateMediaMetadata and buildPlaybackState check isActive,
        // so later calls publish nothing.
        mediaSession.setActive(false);
        mediaSession.release();

        clearArtwork();
        releasePlaceholder();

        super.onDestroy();
    }

    /**
     * The PLAY flag is true only for PLAY, so a ducked stream reports not playing while its
     * ordinal still says DUCKED. The stream handle is included only when a player exists.
     */
    private void sendStatusBroadcast() {
        if(currentChannel == null)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_STATUS);
        localIntent.putExtra(EXTRA_PARAM_CHANNEL_ID, currentChannel.id);
        localIntent.putExtra(EXTRA_PARAM_TITLE, currentChannel.name);
        localIntent.putExtra(EXTRA_PARAM_SONG_INFO, songInfo);
        localIntent.putExtra(EXTRA_PARAM_PLAY, state == PlayerState.PLAY);
        localIntent.putExtra(EXTRA_PARAM_PLAYBACK_STATE, state.ordinal());
        if(player != null)
            localIntent.putExtra(EXTRA_PARAM_STREAM, player.getStreamHandle());
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        updateWidget();
    }

    private void sendStartPlaybackEvent(int stream) {
        if(currentChannel == null)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_START_PLAYBACK);
        localIntent.putExtra(EXTRA_PARAM_CHANNEL_ID, currentChannel.id);
        localIntent.putExtra(EXTRA_PARAM_TITLE, currentChannel.name);
        localIntent.putExtra(EXTRA_PARAM_STREAM, stream);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);

        updateWidget();
    }

    private void sendConnectingEvent() {
        if(currentChannel == null)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_START_CONNECTING);
        localIntent.putExtra(EXTRA_PARAM_CHANNEL_ID, currentChannel.id);
        localIntent.putExtra(EXTRA_PARAM_TITLE, currentChannel.name);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);

        updateWidget();
    }

    private void sendStopEvent() {
        if(currentChannel == null)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_STOP_PLAYBACK);
        localIntent.putExtra(EXTRA_PARAM_CHANNEL_ID, currentChannel.id);
        localIntent.putExtra(EXTRA_PARAM_TITLE, currentChannel.name);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        // A full stop is published as STATE_PAUSED too, so session clients keep a play action.
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);

        updateWidget();
    }

    /**
     * Requires currentChannel to be non-null; every caller shown returns early without one. Sends
     * an explicit global broadcast to PlayWidgetProvider, then refreshes the session metadata.
     */
    private void updateWidget() {
        Logger.info(TAG, "sendToWidget");

        Intent updateIntent = new Intent(this, PlayWidgetProvider.class);
        updateIntent.setAction(ACTION_WIDGET_UPDATE);
        updateIntent.putExtra(EXTRA_PARAM_CHANNEL_ID, currentChannel.id);
        updateIntent.putExtra(EXTRA_PARAM_TITLE, currentChannel.name);
        updateIntent.putExtra(EXTRA_PARAM_SONG_INFO, songInfo);
        updateIntent.putExtra(EXTRA_PARAM_PLAYBACK_STATE, state.ordinal());

        sendBroadcast(updateIntent);

        updateMediaMetadata();
    }

    /**
     * Null song info is ignored; otherwise it is stored and broadcast, then the widget and
     * metadata are refreshed.
     */
    protected void updateSongInfo(String songInfo) {
        if(currentChannel == null || songInfo == null)
            return;

        this.songInfo = songInfo;

        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_SONG_INFO);
        localIntent.putExtra(EXTRA_PARAM_SONG_INFO, songInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        updateWidget();
    }

    private void sendBufferingEvent(int percent) {
        if(currentChannel == null)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_EVENT_BUFFERING);
        localIntent.putExtra(EXTRA_PARAM_BUFF_STATUS, percent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        // The percentage doubles as position and buffered position in the session state.
        buildPlaybackState(PlaybackStateCompat.STATE_BUFFERING, percent, null);
    }

	/**
	 * State must become PAUSED before stopPlayer so that the service stays alive instead of
	 * calling stopSelf. notify is passed on as player.stopStream's fade argument.
	 */
	private void pausePlayback(boolean notify) {
        state = PlayerState.PAUSED;
        stopPlayer(true, notify);
	}

	/**
	 * STOPPED must be set first, so stopPlayer calls stopSelf instead of keeping the service
	 * paused.
	 */
	private void stopPlayback() {
        state = PlayerState.STOPPED;
        stopPlayer(true, true);
	}

    private void connect() {
        // CONNECTING is set before starting; if startPlayer fails, its catch moves state to
        // STOPPED.
        state = PlayerState.CONNECTING;
        startPlayer();
    }

    /**
     * stop true ends playback and sends the stop event; stop false keeps the service and retries.
     * onCompletion is passed unchanged to stopStream. Audio focus is given up on both paths.
     */
    private void stopPlayer(boolean stop, boolean onCompletion) {
        Logger.info(TAG, "stopPlayer ", stop);
        abandonAudioFocus();
        synchronized (lock) {
            if (player != null)
                player.stopStream(onCompletion);

            if (stop) {
                sendStopEvent();
                connectingChannel = null;
                // The wake lock goes on every full stop: a bound media browser client can keep a
                // stopped service alive. A pause keeps the service and session alive. Every other
                // state reaching here stops the service.
                releaseWakeLock();
                if(state == PlayerState.PAUSED) {
                    notifier.updatePlayState(false);
                } else
                    stopSelf();
            } else {
                // Delay is 2000 plus 0 to 999 ms, e.g. nextInt returns 417 and the retry starts
                // after 2417 ms.
                int delay = 2000 + (new Random().nextInt( 1000));
                scheduleReconnect(delay);
            }
        }
    }

    /**
     * State turns CONNECTING and clients are told before the limit check. With
     * pref_keep_try_reconnect off the limit is 10: attempts 1 to 10 each schedule a retry, and the
     * next failure finds 10 >= 10, shows the error, resets the counter and stops. stopPlayer then
     * sees CONNECTING and stops the service.
     */
    private void scheduleReconnect(int delay) {

        state = PlayerState.CONNECTING;

        sendConnectingEvent();

        connectingChannel = currentChannel;

        boolean keepTry = prefs.getBoolean("pref_keep_try_reconnect", false);

        int maxRecon = keepTry ? 40 : 10;

        if(reconnectAttempts >= maxRecon) {
            showNetworkError();
            stopPlayer(true, false);
        } else {
            reconnectAttempts++;
            // A new Timer per attempt; its thread runs connect, which is why startPlayer locks.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The retry runs only if nothing paused, stopped or started playback meanwhile
                    // and the channel is still the same object.
                    if(state == PlayerState.CONNECTING)
                        if(connectingChannel == currentChannel)
                            connect();
                }
            };
            timer.schedule(task, delay);
        }
    }

    private void startPlayer() {
        Logger.info(TAG, "startPlayer");

        // Any start cancels a pending call resume, so onIdle will not restart something the user
        // started.
        resumeOnIdle.set(false);

        requestAudioFocus();

        synchronized (lock) {
            try {

                if(player == null) {
                    // The config is read only here, so later changes to the buffer preferences
                    // apply only to a new player.
                    player = new BassPlayer(this, playerListener, createPlayerConfig());
                }

                connectingChannel = currentChannel;
                // currentChannel must be set before connect(). Any exception here is printed and
                // stops playback, so state does not stay CONNECTING.
                player.playUrl(currentChannel.getStream(quality), "");
                // The wake lock is taken only after playUrl returns without throwing.
                acquireWakeLock();

            } catch (Exception e) {
                e.printStackTrace();
                stopPlayback();
            }
        }
    }

    /**
     * Player settings: buffer sizes and the stuck-buffer timeout come from preferences with
     * defaults 50, 5000 and 10000, plus a fixed 44100 and true.
     */
    private EffectParams createPlayerConfig() {
        return new EffectParams(
                "YOUR_PLAYER_KEY",
                prefs.getInt("pref_audio_dev_buffer_size", 50),
                prefs.getInt("pref_net_buffer_size", 5000),
                44100,
                prefs.getInt("pref_stuck_buffer_timeout", 10000),
                true
        );
    }

    private void logSelectContent() {
        Bundle selectContent = new Bundle();
        selectContent.putString("item_id", String.valueOf(currentChannel.id));
        selectContent.putString("item_name", currentChannel.name);
        selectContent.putString("content_type", "station");
        analytics.logEvent("select_content", selectContent);
    }

    private void applyEqualizerSettings() {
        // Band i reads pref_eq_param_i, default 0, for i from 0 to BAND_COUNT - 1; lines -2 and -3
        // below are the lines passed for the bandwidth and volume preferences.
        for(int i = 0; i < Equalizer.BAND_COUNT; i++) {
            player.setEffect(i, prefs.getFloat("pref_eq_param_" + i, 0));
        }
        player.getEffects().setPreampGain(prefs.getFloat("pref_eq_preamp", 0));
        player.getEffects().setPreampEnabled(prefs.getBoolean("pref_eq_enabled", true));
        player.setEffect(-2, prefs.getFloat("pref_eq_bandwidth", 0));
        player.setEffect(-3, prefs.getFloat("pref_eq_volume", 1));

        player.getEqualizer().setUseEqualizer(prefs.getBoolean("pref_eq_enabled", true));
        player.getEqualizer().setUseCompressor(prefs.getBoolean("pref_compressor_enabled", false));
    }

    private void requestAudioFocus() {
        Logger.debug(TAG, "tryToGetAudioFocus");
        // Already focused: no request, so repeated connects do not stack focus requests.
        if (audioFocusState == AUDIO_FOCUSED)
            return;

        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // On denial the stored focus state stays as it was.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_FOCUSED;
        }
    }

    private void abandonAudioFocus() {
        Logger.debug(TAG, "giveUpAudioFocus");
        // The stored state drops only when focus was held and abandoning was granted; otherwise it
        // stays AUDIO_FOCUSED and the next request is skipped.
        if (audioFocusState == AUDIO_FOCUSED
                && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug(TAG, "onAudioFocusChange. focusChange=", focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocusState = AUDIO_FOCUSED;
                player.setVolume(1.0f);
                // A ducked stream plays on at full volume.
                if(state == PlayerState.DUCKED)
                    state = PlayerState.PLAY;
                // Any PAUSED player reconnects on regain, whatever paused it.
                if(state == PlayerState.PAUSED)
                    connect();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            // Both transient losses duck; state becomes DUCKED whatever it was, so a later gain
            // sets it to PLAY.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Temporary loss: keep playing at a lowered volume
                audioFocusState = AUDIO_NO_FOCUS_CAN_DUCK;
                state = PlayerState.DUCKED;
                player.setVolume(0.1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                // Permanent loss keeps playing unless the user enabled pausing; the preference
                // defaults to off.
                if(prefs.getBoolean("pref_pause_on_lost_audio_focus", false))
                    pausePlayback(false);
                break;
            default:
                Logger.error(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: ", focusChange);
                break;
        }
    }

    private void initPlaceholder() {
    }

    private void releasePlaceholder() {
    }

    private void showNotification(String text, String subText, boolean updateMetadata) {
        Logger.info(TAG, "showNotification "+updateMetadata);

        if(currentChannel == null) {
            return;
        }

        String streamTitle = currentChannel.name;
        // loadImageSync blocks the calling thread until the logo is loaded.
        Bitmap logo = ImageLoader.getInstance().loadImageSync(currentChannel.logo);

        notifier.showNotification(streamTitle, text, subText, logo, true, updateMetadata);
    }

    private void clearArtwork() {
    }

    private void showNetworkError() {
        // Resetting here gives the next user-started connect a full retry budget.
        reconnectAttempts = 0;
        // Posted to the handler because this runs from the reconnect path, which may be on a Timer
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RadioService.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pauseForCall() {
        // PLAY, CONNECTING and DUCKED are paused and marked for resume; an already paused or
        // stopped player is left alone so the call does not trigger a later resume.
        if(state != PlayerState.STOPPED && state != PlayerState.PAUSED) {
            resumeOnIdle.set(true);
            pausePlayback(false);
        }
    }

    @Override
    public void onRinging() {
        pauseForCall();
    }

    @Override
    public void onOffhook() {
        pauseForCall();
    }

    @Override
    public void onIdle() {
        Logger.error(TAG, "onIdle");
        // Resumes only if pauseForCall set the flag and nothing started since; connect clears it
        // through startPlayer.
        if(resumeOnIdle.get()) {
            connect();
        }
    }

    public void updateMetaInfo(String artist, String title) {
        // Example: artist "Band" and title "Song" give "Band - Song"; an empty or null title gives
        // "Band".
        songInfo = artist + (TextUtils.isEmpty(title) ? "" : " - " + title);
        updateSongInfo(songInfo);
        showNotification(artist, title, true);
    }

    /**
     * The artist key carries the song info and the title key the channel name; duration -1 marks a
     * stream without length.
     */
    private void updateMediaMetadata() {
        Logger.info(TAG, "initMediaMetaData");
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putText(MediaMetadataCompat.METADATA_KEY_ARTIST, songInfo);
        metadataBuilder.putText(MediaMetadataCompat.METADATA_KEY_TITLE, currentChannel.name);
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                -1 /* no duration for radio*/);

        // Album art is added only when lockscreen artwork is enabled and the logo loads; loading
        // blocks the caller.
        if(prefs.getBoolean("pref_lockscreen_notification", false)) {
            Bitmap logo = ImageLoader.getInstance().loadImageSync(currentChannel.logo);
            if (logo != null)
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, logo);
        }

        if (mediaSession.isActive()) {
            mediaSession.setMetadata(metadataBuilder.build());
        }
    }

    private void updatePlaybackState(int state) {
        buildPlaybackState(state, 0L, null);
    }

    /**
     * Buffering, playing and connecting offer pause; stopped, paused and error offer play; all
     * offer skip. Any other state code builds nothing, so nothing is published. The speed argument
     * is 1 in each case.
     */
    private void buildPlaybackState(int state, long percent, String error) {

        PlaybackStateCompat playbackStateCompat = null;

        switch (state) {
            case PlaybackStateCompat.STATE_BUFFERING:
                playbackStateCompat = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                        .setState(state, percent, 1)
                        .setBufferedPosition(percent)
                        .build();
                break;

            case PlaybackStateCompat.STATE_ERROR:
                playbackStateCompat = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                        .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                        .setErrorMessage(error)
                        .build();
                break;

            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                playbackStateCompat = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                        .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                        .build();
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                playbackStateCompat = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                        .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                        .build();
                break;

            case PlaybackStateCompat.STATE_CONNECTING:
                playbackStateCompat = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                        .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                        .build();
                break;

        }

        if ((playbackStateCompat != null) && mediaSession.isActive()) {
            try {
                // IllegalStateException from the session is printed, so a failed state update
                // never interrupts playback handling.
                mediaSession.setPlaybackState(playbackStateCompat);
            } catch(IllegalStateException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
