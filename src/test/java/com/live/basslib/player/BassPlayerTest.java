/*
 * Plays HTTP streams from the test server through BassPlayer and checks the callbacks and the
 * effect parameters. Listener callbacks are recorded as short strings in a shared list, which
 * runUntil polls while advancing the main looper so callbacks posted there run. Effect checks find
 * the effect handles in private fields by reflection and read the parameters back through
 * BASS_FXGetParameters, so they test what reaches the BASS channel, not only what the player
 * stores. Each test gets a new player, released after it.
 */
package com.live.basslib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.audio.EffectParams;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.live.radiolive.host.ServerTestBase;

/** BassPlayer over the BASS stand-in, streaming from the stand-in server through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class BassPlayerTest extends ServerTestBase {

    private static final String STREAM = "http://stream.stationlists.example/stream/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copy-on-write because callbacks may be added from player threads while the test thread reads
     * the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private BassPlayer player;

    @Before
    public void createPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device: the app's (here empty) native library folder, which loadPlugins lists
        app.getApplicationInfo().nativeLibraryDir = folder.newFolder("lib").getPath();
        // a 1 s network buffer, so playback starts after about 1 s of the 16 KB/s stream
        player = new BassPlayer(app, new PlayerListener() {
            public void onMetadata(String artist, String title) { events.add("metadata " + artist + "|" + title); }
            public void onStarted(int streamHandle) { events.add("started"); }
            public void onEnd() { events.add("end"); }
            public void onDownloadProgress(int percent) { }
            public void onConnecting() { events.add("connecting"); }
            public void onReady() { events.add("ready"); }
            public void onRelease() { }
            public void onBuffering(int percent) { }
            public void onStop() { }
            public void onError(int errorCode) { events.add("error"); }
        }, new EffectParams("test", 50, 1000, 44100, 10000, true));
    }

    @After
    public void releasePlayer() {
        player.release();
    }

    /**
     * Polls every 50 ms, each time moving the main looper's clock 100 ms ahead so posted callbacks
     * run, until the event is recorded or 15 s have passed; the failure message lists every event
     * seen.
     */
    private void runUntil(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!events.contains(event) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void playsStreamWithItsTitlesUntilItEnds() throws Exception {
        player.playUrl(STREAM + "Jazz?seconds=4", "");
        runUntil("end");

        // The index checks fix the order: ready, then connecting, then the first title, then
        // started.
        assertEquals("ready", events.get(0));
        assertEquals("connecting", events.get(1));
        // "Jazz - Song 1" is split into artist and title as playback starts; it changes every 2 s
        assertEquals("metadata Jazz|Song 1", events.get(2));
        assertEquals("started", events.get(3));
        assertTrue(events.toString(), events.contains("metadata Jazz|Song 2"));
        assertFalse(events.contains("error"));
    }

    @Test
    public void unservedUrlEndsInError() throws Exception {
        player.playUrl("http://stream.stationlists.example/nothing", "");
        runUntil("error");

        assertFalse(events.contains("started"));
        // A failed start leaves the stream handle at zero.
        assertEquals(0, player.getStreamHandle());
    }

    @Test
    public void stopWhileBufferingReportsNoStart() throws Exception {
        player.playUrl(STREAM + "Jazz?seconds=4", "");
        long deadline = System.currentTimeMillis() + 15000;
        // A nonzero handle means the stream exists but is still filling its buffer; polling every
        // 10 ms lets the stop land well before playback could start.
        while (player.getStreamHandle() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        player.stopStream(false);
        // Two seconds of looper time flush any start callback that was already posted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(events.toString(), events.contains("started"));
    }

    @Test
    public void setEffectRoutesBandsPreampBandwidthAndVolume() throws Exception {
        player.playUrl(STREAM + "Rock?seconds=10", "");
        runUntil("started");

        // gain x 15, plus the compressor's offset -0.1 * (1/5 - 1) while it is on
        player.setEffect(3, 0.4f);
        // Worked: 0.4 x 15 = 6.0, and the compressor adds 0.08, giving 6.08.
        assertEquals(6.08f, band(3).fGain, 1e-4f);
        // Index -2 sets the bandwidth of all ten bands and leaves the band gain untouched.
        player.setEffect(-2, 0.5f);
        for (int i = 0; i < 10; i++) {
            assertEquals(1.05f, band(i).fBandwidth, 1e-4f);
        }
        assertEquals(6.08f, band(3).fGain, 1e-4f);
        player.getEqualizer().setUseCompressor(false);
        // With the compressor off the offset goes, leaving 0.4 x 15 = 6.0.
        assertEquals(6.0f, band(3).fGain, 1e-4f);

        // Index -1 sets the preamp volume.
        player.setEffect(-1, 0.2f);
        assertEquals(1.3f, preamp().fVolume, 1e-4f);

        // Index -3 sets the volume, which is read from a private static field of the BASS class
        // and compared exactly.
        player.setEffect(-3, 0.7f);
        Field volume = BASS.class.getDeclaredField("volume");
        volume.setAccessible(true);
        assertEquals(0.7f, volume.getFloat(null), 0f);
    }

    @Test
    public void disablingRemovesEffectsAndEnablingRestoresKeptGains() throws Exception {
        player.playUrl(STREAM + "Pop?seconds=10", "");
        runUntil("started");
        player.setEffect(5, -0.2f);
        player.setEffect(-1, 0.4f);

        // The handle is saved before disabling so the test can show that the removed effect no
        // longer answers.
        int eq = handle(player.getEqualizer(), "eqHandle");
        player.getEqualizer().setUseEqualizer(false);
        assertEquals(0, handle(player.getEqualizer(), "eqHandle"));
        assertFalse(BASS.BASS_FXGetParameters(eq, new BASS_FX.BASS_BFX_PEAKEQ()));
        player.setEffect(6, 0.2f); // kept while off
        player.getEqualizer().setUseEqualizer(true);
        // Gains survive the off period: band 5 is -0.2 x 15 + 0.08 = -2.92, and band 6, set while
        // off, is 0.2 x 15 + 0.08 = 3.08.
        assertEquals(-2.92f, band(5).fGain, 1e-4f);
        assertEquals(3.08f, band(6).fGain, 1e-4f);

        int preamp = handle(player.getEffects(), "preampHandle");
        player.getEffects().setPreampEnabled(false);
        assertEquals(0, handle(player.getEffects(), "preampHandle"));
        assertFalse(BASS.BASS_FXGetParameters(preamp, new BASS_FX.BASS_BFX_VOLUME()));
        player.getEffects().setPreampEnabled(true);
        // Re-enabling restores the preamp volume that was set earlier from 0.4.
        assertEquals(1.6f, preamp().fVolume, 1e-4f);
    }

    /**
     * lBand picks which band's parameters are read from the equalizer effect; a failed read fails
     * the test.
     */
    private BASS_FX.BASS_BFX_PEAKEQ band(int band) throws Exception {
        BASS_FX.BASS_BFX_PEAKEQ params = new BASS_FX.BASS_BFX_PEAKEQ();
        params.lBand = band;
        assertTrue(BASS.BASS_FXGetParameters(handle(player.getEqualizer(), "eqHandle"), params));
        return params;
    }

    private BASS_FX.BASS_BFX_VOLUME preamp() throws Exception {
        BASS_FX.BASS_BFX_VOLUME params = new BASS_FX.BASS_BFX_VOLUME();
        assertTrue(BASS.BASS_FXGetParameters(handle(player.getEffects(), "preampHandle"), params));
        return params;
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, and
     * setAccessible opens private fields.
     */
    private static int handle(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }
}
