/*
 * Tests RadioService through Robolectric: setUp downloads the station list into RadioList and
 * registers a RadioHelper whose listener records each playback callback as a short string in
 * events. The service is created with a ServiceController. The app's start intents are not
 * delivered by Robolectric on their own. step hands them to onStartCommand and advances the main
 * looper. waitFor repeats step until a condition holds or fifteen seconds pass. Tests then check
 * the event strings, the service's state field, preferences, the notification, the widget views
 * and the media session, and reach private fields through field.
 */
package com.live.radiolive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.LoadedChildren;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.appwidget.AppWidgetManager;

import com.live.radio.allcountries.R;
import com.live.radiolive.AlarmReceiver;
import com.live.radiolive.SharedPrefsHelper;
import com.live.radiolive.data.RadioChannel;
import com.live.radiolive.data.RadioList;
import com.live.radiolive.widget.PlayWidgetProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.audio.Equalizer;
import app.radio.ResultCallback;
import com.live.basslib.player.BassPlayer;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;
import com.live.radiolive.host.Host;
import com.live.radiolive.host.ServerTestBase;

/**
 * RadioService driven as the app drives it: RadioHelper's intents, media buttons, the
 * notification's and the alarm's PendingIntents, the media session and the phone's call state,
 * with the stand-in server as the station-list and stream host.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest extends ServerTestBase {

    /**
     * The host does not need to resolve: ServerTestBase makes the test server the JVM's proxy, so
     * this request and the stream requests reach that server.
     */
    static final String LIST_URL = "http://stationlists.example/player/listradio_zip/GetZipList_new.php";

    Application app;
    ServiceController<RadioService> controller;
    RadioService service;
    RadioHelper helper;
    /**
     * Raised for each intent step delivers, so every onStartCommand call gets a new start id, as
     * it would from the system.
     */
    int startId;
    /**
     * lastSong reads this list by index while holding its lock, so entries added during the scan
     * cannot shift under it.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // The server is static and shared by the whole class, so a host failed by an earlier test
        // (see failHost below) must be reset first.
        server.clearFailures();
        // Clears the RadioList singleton, so the list below is downloaded into this test's
        // application rather than one left from a previous test.
        app = Host.prepare();
        final AtomicBoolean loaded = new AtomicBoolean();
        // The download finishes asynchronously through the callback; loaded only becomes true when
        // ok is true, so a failed download ends in waitFor's timeout assertion.
        RadioList.getInstance().downloadZip(LIST_URL, new ResultCallback() {
            @Override
            public void onResult(boolean ok) {
                loaded.set(ok);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded.get();
            }
        });

        // Only four callbacks are recorded, as "connecting <id>", "start <id>", "song <info>" and
        // "stop <id>". Tests wait for these exact strings.
        helper = new RadioHelper(app, new PlaybackListener() {
            public void onPlaybackStarted(int radioId, int streamHandle, String radioTitle) {
                events.add("start " + radioId);
            }
            public void onConnecting(int radioId, String radioTitle) {
                events.add("connecting " + radioId);
            }
            public void onSongInfo(int radioId, String radioTitle, String songInfo) {
                events.add("song " + songInfo);
            }
            public void onPlaybackStopped(int radioId, String radioTitle, boolean finishing) {
                events.add("stop " + radioId);
            }
            public void onStatus(boolean playing, int radioId, int streamHandle, String radioTitle, String songInfo) {
            }
            public void onBuffering(int percent) {
            }
            public void onBufferStatus(int status) {
            }
        });
        helper.register(false);
        // create() runs onCreate only; no onStartCommand has happened yet, so the service acts
        // only on intents that step later hands to it.
        controller = Robolectric.buildService(RadioService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        helper.unregister();
        controller.destroy();
    }

    /** Hands the intents the app started on to the service, and runs the main looper. */
    void step() throws Exception {
        Intent intent;
        // Drains every start intent queued since the last step, oldest first. The assertion fails
        // the test if anything other than RadioService was started.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(RadioService.class.getName(), intent.getComponent().getClassName());
            service.onStartCommand(intent, 0, ++startId);
        }
        // Moves Robolectric's clock on by 100 ms so delayed main-thread posts due in that window
        // run. The real 20 ms sleep gives background threads, such as the BASS stream readers,
        // which go by wall-clock time, a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time. Each step sleeps at least 20 ms, so a condition that
        // never holds costs about fifteen seconds before the assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            // The message carries the events seen so far, to show how far playback got before the
            // timeout.
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            step();
        }
    }

    void waitForEvent(final String event) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    String lastSong() {
        synchronized (events) {
            // Scans from the newest event so the latest song wins. substring(5) drops the "song "
            // prefix. Returns null when no song event exists yet.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).startsWith("song ")) {
                    return events.get(i).substring(5);
                }
            }
        }
        return null;
    }

    Notification notification() {
        // Reads the notification posted under id 10; this gives null if none is currently posted
        // under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
    }

    RadioChannel playFirst() throws Exception {
        RadioChannel channel = RadioList.getInstance().getFirstChannel();
        RadioHelper.playChannel(app, channel.id, RadioList.QUALITY_MED, channel.name);
        waitForEvent("start " + channel.id);
        return channel;
    }

    @Test
    public void playChannelPlaysAndShowsTheSong() throws Exception {
        RadioChannel channel = RadioList.getInstance().getFirstChannel();
        RadioHelper.playChannel(app, channel.id, RadioList.QUALITY_MED, channel.name);
        waitForEvent("start " + channel.id);
        // "connecting" must be the very first event recorded, ahead of "start".
        assertEquals("connecting " + channel.id, events.get(0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastSong() != null && lastSong().contains(" - Song ");
            }
        });
        // Playing a channel stores its id in the app's preferences under the
        // EXTRA_PARAM_CHANNEL_ID key.
        assertEquals(channel.id, SharedPrefsHelper.getPrefs(app).getInt(RadioService.EXTRA_PARAM_CHANNEL_ID, -1));

        Notification notification = notification();
        assertEquals(channel.name, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(" - Song "));
        // The widget is added only after playback has begun. Its views show the title only once
        // requestStatus has the service report again and step delivers that intent.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlayWidgetProvider.class, R.layout.widget_play);
        RadioHelper.requestStatus(app, false);
        step();
        View shown = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals(channel.name, ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.widget_song)).getText().toString().contains(" - Song "));
        System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

        // the same channel again stops
        RadioHelper.playChannel(app, channel.id, RadioList.QUALITY_MED, channel.name);
        waitForEvent("stop " + channel.id);
        // Stopping makes the service call stopSelf; Robolectric's shadow records this without
        // destroying the service.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // the service may live on for a bound client, but without the wake lock
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(RadioService.PlayerState.STOPPED, service.state);

        // also while it is still connecting; the late start is then torn down
        RadioHelper.playChannel(app, channel.id, RadioList.QUALITY_MED, channel.name);
        RadioHelper.playChannel(app, channel.id, RadioList.QUALITY_MED, channel.name);
        events.clear();
        step();
        assertEquals(RadioService.PlayerState.STOPPED, service.state);
        assertTrue(events.contains("stop " + channel.id));
        // About twenty more steps, each at least 120 ms of simulated and real time, give a late
        // connection time to finish; no start may follow.
        for (int i = 0; i < 20; i++) {
            step();
        }
        assertFalse(events.contains("start " + channel.id));
        assertEquals(RadioService.PlayerState.STOPPED, service.state);
    }

    @Test
    public void nextAndPreviousStepThroughTheList() throws Exception {
        RadioChannel first = playFirst();
        RadioChannel next = RadioList.getInstance().getNextChannel(first.id);
        // Needs a list with at least two channels, or next would be the first channel again.
        assertNotEquals(first.id, next.id);

        RadioHelper.playNextStation(app);
        waitForEvent("start " + next.id);
        events.clear();
        RadioHelper.playPrevStation(app);
        waitForEvent("start " + first.id);
        // Checks that previous is the inverse of next for this pair.
        assertEquals(RadioList.getInstance().getPrevChannel(next.id).id, first.id);
    }

    @Test
    public void mediaButtonsReachTheService() throws Exception {
        RadioChannel first = RadioList.getInstance().getFirstChannel();
        // With nothing playing, PLAY starts the list's first channel.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitForEvent("start " + first.id);

        RadioChannel next = RadioList.getInstance().getNextChannel(first.id);
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitForEvent("start " + next.id);

        events.clear();
        mediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
        waitForEvent("stop " + next.id);
        assertEquals(RadioService.PlayerState.STOPPED, service.state);
    }

    void mediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The broadcast goes to the app's media-button receiver when the main looper idles. Any
        // start intent it sends is delivered by the steps inside waitForEvent.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationButtonsSendTheServiceActions() throws Exception {
        playFirst();
        Notification notification = notification();
        // Inflating the RemoteViews into a parent gives real views whose click handlers fire the
        // notification's PendingIntents.
        View compact = notification.contentView.apply(app, new FrameLayout(app));
        View expanded = notification.bigContentView.apply(app, new FrameLayout(app));

        // While playing, the play button sends PAUSE.
        assertEquals(RadioService.ACTION_PAUSE_PLAYBACK, click(compact, R.id.notification_base_play));
        assertEquals(RadioService.ACTION_PLAY_NEXT_STREAM, click(compact, R.id.notification_base_next));
        assertEquals(RadioService.ACTION_PLAY_PREV_STREAM, click(expanded, R.id.notification_expanded_base_previous));
        assertEquals(RadioService.ACTION_STOP_PLAYBACK, click(expanded, R.id.notification_expanded_base_collapse));
    }

    /**
     * Unlike Host.click, this returns the action of the intent the click started and never hands
     * it to the service. The service stays playing, so each button in the test above is checked
     * against the same state.
     */
    String click(View root, int id) {
        root.findViewById(id).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        return sent.getAction();
    }

    @Test
    public void sleepAlarmStopsPlayback() throws Exception {
        RadioChannel channel = playFirst();
        // The timer flag is set only so the test can check that the alarm clears it.
        SharedPrefsHelper.getPrefs(app).edit().putBoolean("timer", true).apply();

        Intent alarm = new Intent(app, AlarmReceiver.class);
        alarm.putExtra("message", "off");
        // Sending the PendingIntent broadcasts to AlarmReceiver, the same path the scheduled sleep
        // alarm takes. The "off" message is what leads to the stop.
        PendingIntent.getBroadcast(app, 0, alarm, PendingIntent.FLAG_CANCEL_CURRENT).send();
        waitForEvent("stop " + channel.id);
        assertEquals(RadioService.PlayerState.STOPPED, service.state);
        assertFalse(SharedPrefsHelper.getPrefs(app).getBoolean("timer", true));
    }

    @Test
    public void mediaBrowserListsGenresAndPlays() throws Exception {
        // Any caller package is accepted here. The root's children are genres, and each genre's
        // children are stations.
        String root = service.onGetRoot("car", 0, null).getRootId();
        LoadedChildren genres = new LoadedChildren();
        service.onLoadChildren(root, genres);
        assertFalse(genres.items.isEmpty());
        assertTrue(genres.items.get(0).isBrowsable());

        // The last genre is used, so browsing works beyond the first entry.
        MediaBrowserCompat.MediaItem genre = genres.items.get(genres.items.size() - 1);
        LoadedChildren stations = new LoadedChildren();
        service.onLoadChildren(genre.getMediaId(), stations);
        assertFalse(stations.items.isEmpty());
        MediaBrowserCompat.MediaItem station = stations.items.get(0);
        assertTrue(station.isPlayable());
        // A station's media id is its channel id in decimal.
        RadioChannel channel = RadioList.getInstance().getChannel(Integer.parseInt(station.getMediaId()));
        assertEquals(channel.name, String.valueOf(station.getDescription().getTitle()));

        // what the session's controllers (cars, media apps) call
        MediaSessionCompat.Callback controls = service.sessionCallback;
        controls.onPlayFromMediaId(station.getMediaId(), null);
        waitForEvent("start " + channel.id);

        RadioChannel other = RadioList.getInstance().getNextChannel(channel.id);
        controls.onPlayFromSearch(other.name, null);
        waitForEvent("start " + other.id);

        controls.onPlayFromSearch("no such station at all", null);
        // A search with no match stops what is playing rather than leaving it on.
        waitForEvent("stop " + other.id);
        // One more step lets the error playback state reach the session before a controller reads
        // it.
        step();
        MediaControllerCompat mediaController = new MediaControllerCompat(app, service.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_ERROR, mediaController.getPlaybackState().getState());
        assertEquals(app.getString(R.string.search_error), String.valueOf(mediaController.getPlaybackState().getErrorMessage()));
    }

    @Test
    public void endedStreamIsReconnectedUntilTheLimit() throws Exception {
        // Reads the service's current channel by reflection before anything has played. Changing
        // its URL changes the same object the service will play.
        RadioChannel channel = (RadioChannel) field(service, "currentChannel");
        // The query makes the server end the stream after about two seconds, so the end of the
        // stream can be seen within the wait.
        channel.streamUrl += "?seconds=2";
        RadioHelper.playStream(app);
        waitForEvent("start " + channel.id);
        events.clear();
        // the stream ends by itself: the service connects again and plays on
        waitForEvent("connecting " + channel.id);
        waitForEvent("start " + channel.id);

        // from now on the host fails; the attempt before the limit is made, then the service gives up
        Field attempts = RadioService.class.getDeclaredField("reconnectAttempts");
        attempts.setAccessible(true);
        // The field is static, so it is read and written with a null owner. The final assertion
        // shows that giving up resets it to 0, so later tests start with no attempts counted.
        attempts.setInt(null, 9);
        // Requests to the stream host fail from here on, so each reconnect attempt fails.
        server.failHost("stream.stationlists.example");
        events.clear();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Giving up is detected by the network_error toast.
                return app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(events.contains("connecting " + channel.id));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, attempts.getInt(null));
    }

    @Test
    public void ringingPausesAndIdleResumes() throws Exception {
        RadioChannel channel = playFirst();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state on the shadow notifies the listener the service registered with
        // the TelephonyManager.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        step();
        // Ringing leaves the service PAUSED, not STOPPED; that is what lets the end of the call
        // resume playback.
        assertEquals(RadioService.PlayerState.PAUSED, service.state);
        assertTrue(events.contains("stop " + channel.id));
        events.clear();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitForEvent("start " + channel.id);

        // a user pause is not undone by the end of a call
        RadioHelper.stopPlayback(app, true);
        waitForEvent("stop " + channel.id);
        events.clear();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        step();
        assertEquals(RadioService.PlayerState.STOPPED, service.state);
        assertTrue(events.isEmpty());
    }

    @Test
    public void focusGainAfterDuckingPlaysOn() throws Exception {
        RadioChannel channel = playFirst();
        // Focus changes are called directly on the service. A duck followed by a gain must leave
        // playback running.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // requestStatus and step let anything the focus changes posted run before the state is
        // checked.
        RadioHelper.requestStatus(app, false);
        step();
        assertEquals(RadioService.PlayerState.PLAY, service.state);
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(events.contains("stop " + channel.id));
    }

    @Test
    public void eqIntentsReachThePlayersEffects() throws Exception {
        playFirst();
        Equalizer equalizer = ((BassPlayer) field(service, "player")).getEqualizer();

        // The 0.5 this intent carries must arrive in BASS as a gain of 7.5 on band 2, after
        // passing through the Equalizer.
        RadioHelper.setEqGain(app, 2, 0.5f);
        step();
        BASS_FX.BASS_BFX_PEAKEQ band = new BASS_FX.BASS_BFX_PEAKEQ();
        // The band must be set before the read, because PEAKEQ parameters are kept and looked up
        // per band.
        band.lBand = 2;
        assertTrue(BASS.BASS_FXGetParameters((Integer) field(equalizer, "eqHandle"), band));
        assertEquals(7.5f, band.fGain, 0.001f);

        RadioHelper.setEnableCompressor(app, true);
        step();
        // A non-zero compressorHandle means the Equalizer added a compressor effect to the stream.
        assertNotEquals(0, field(equalizer, "compressorHandle"));

        RadioHelper.setEnableEq(app, false);
        step();
        // Turning the EQ off removes its effect and clears eqHandle, while playback goes on.
        assertEquals(0, field(equalizer, "eqHandle"));
        assertEquals(RadioService.PlayerState.PLAY, service.state);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
