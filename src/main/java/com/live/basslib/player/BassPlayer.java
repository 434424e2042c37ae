package com.live.basslib.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import app.audio.EffectParams;
import app.audio.Equalizer;
import app.audio.Preamp;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class BassPlayer {

    private static boolean logEnabled = true;

    private int streamHandle;
    private int sessionId;
    private long stallSince = -1L;
    private int lastBuffered = 0;
    private final Object lock = new Object();
    private final Context context;
    private EffectParams config;
    private Preamp effects;
    private Equalizer equalizer;
    private PlayerListener listener;
    private final Handler handler = new Handler();

    private Timer timer;

    private Runnable progressTask;

    public void log(String text){
        if(logEnabled) {
            if (text != null)
                Log.d("BASSMediaPlayer_" + sessionId + "_" + streamHandle, text);
        }
    }

    public void logLines(String[] lines){
        if(logEnabled) {
            if (lines != null)
                for (String msg : lines) {
                    Log.d("BASSMediaPlayer_" + sessionId + "_" + streamHandle, msg);
                }
        }
    }

    public int getStreamHandle() {
        return streamHandle;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public BassPlayer(Context context, PlayerListener listener, EffectParams config){
        this.context = context;
        this.listener = listener;
        this.config = config;
        this.equalizer = new Equalizer();
        this.effects = new Preamp();
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(statusTask, 0, 500);
        this.configureBass();
        this.initBass();
    }

    public void release(){
        log("release");
        stopStream(false);
        BASS.BASS_Free();
        BASS.BASS_PluginFree(0);
        this.timer.cancel();
        if(listener!=null) listener.onRelease();
    }

    public void configureBass(){
        BASS.BASS_SetConfig(21, 1);
        BASS.BASS_SetConfig(15, 0);
        BASS.BASS_SetConfigPtr(16, config.userAgent);
        BASS.BASS_SetConfig(12, config.netBufferSize);
        BASS.BASS_SetConfig(27, config.deviceBufferSize);
        BASS.BASS_SetConfig(0, config.bufferLength);
        BASS.BASS_SetConfig(53, 20);
        BASS.BASS_SetConfig(24, 2);

        if (config.useFloat) {
            BASS.BASS_SetConfig(9, 1);
            BASS.BASS_SetConfig(54, 1);
        } else {
            BASS.BASS_SetConfig(9, 0);
            BASS.BASS_SetConfig(54, 0);
        }
    }
    private void initBass(){
        log("initBass " + AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) + " " + BASS.BASS_GetConfig(54));

        if (!BASS.BASS_Init(-1, config.sampleRate, 0)) {
            log("Can't initialize device " + BASS.BASS_ErrorGetCode());
            if(this.listener!=null) listener.onError(BASS.BASS_ErrorGetCode());
            return;
        }

        loadPlugins();

        log("BASS_FX_GetVersion " + BASS_FX.BASS_FX_GetVersion());
        progressTask = new Runnable() {
            public void run() {
                stallSince = -1L;
                int percent = getBufferPercent();
                // Keep polling while the buffer is filling and the download is still running
                if (!isBufferFull(percent) && BASS.BASS_StreamGetFilePosition(streamHandle, 4) != 0L) {
                    if(listener!=null && percent > lastBuffered + 15) {
                        lastBuffered = percent;
                        listener.onDownloadProgress(percent);
                    }
                    handler.postDelayed(this, 100);
                } else {
                    BASS.BASS_ChannelSetSync(streamHandle, BASS.BASS_SYNC_META, 0, metadataSync, 0);
                    BASS.BASS_ChannelSetSync(streamHandle, BASS.BASS_SYNC_OGG_CHANGE, 0, metadataSync, 0);

                    BASS.BASS_ChannelSetSync(streamHandle, BASS.BASS_SYNC_END, 0L, endSync, 0);

                    BASS.BASS_ChannelSetAttribute(streamHandle, BASS.BASS_ATTRIB_VOL, 0f);
                    BASS.BASS_ChannelPlay(streamHandle, false);
                    BASS.BASS_ChannelSlideAttribute(streamHandle, BASS.BASS_ATTRIB_VOL, 1.0f, 1000);

                    updateMetadata();

                    if(listener!=null) listener.onStarted(streamHandle);
                }
            }
        };

        if(listener!=null) listener.onReady();
    }

    private void applyStreamSettings() {

        this.effects.initialize(this.streamHandle);
        this.equalizer.initialize(this.streamHandle);

        BASS.BASS_ChannelSetAttribute(this.streamHandle, BASS.BASS_ATTRIB_NOBUFFER, 0.0f);
    }

    public void setEffect(int bandId, float gain) {
        if(bandId == -1) {
            this.effects.setPreampGain(gain);
        } else if(bandId == -2) {
            this.equalizer.setBandwidth(gain * 1.5f + 0.3f);
        } else if(bandId == -3) {
            this.equalizer.setVolume(gain);
        } else {
            this.equalizer.setBandGain(bandId, gain * 15.0f);
        }
    }

    public EffectParams getConfig() {
        return config;
    }

    public Preamp getEffects() {
        return effects;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    private void checkStall() {
        long since = System.currentTimeMillis() - stallSince;
        if(since >= getConfig().stuckBufferTimeout) {
            stopStream(false);
            if(this.listener != null) {
                this.listener.onError(BASS.BASS_ErrorGetCode());
            }
        } else {
            log("Buffer stuck for " + since);
        }
    }

    public void setVolume(float gain) {
        BASS.BASS_SetVolume(gain);
    }

    public int getBufferPercent() {
        return (int)((BASS.BASS_StreamGetFilePosition(this.streamHandle, 5) * 100L) / BASS.BASS_StreamGetFilePosition(this.streamHandle, 2));
    }

    public void playUrl(String url, String proxy) {
        log("play " + url);

        BASS.BASS_SetConfigPtr(17, proxy);

        stopStream(true);

        new Thread(new StreamConnector(url)).start();
    }

    public void stopStream(boolean fade) {
        handler.removeCallbacks(progressTask);
        this.equalizer.release();
        this.effects.releasePreamp();

        if (this.streamHandle == 0) {
            return;
        }

        log("Stop stream " + this.streamHandle);

        if (fade) {
            if (!BASS.BASS_ChannelSlideAttribute(this.streamHandle, BASS.BASS_ATTRIB_VOL, -1.0f, 1000)) {
                log("BASS_ChannelSlideAttribute failed");
                BASS.BASS_StreamFree(this.streamHandle);
            }
        } else {
            BASS.BASS_ChannelStop(this.streamHandle);
            BASS.BASS_StreamFree(this.streamHandle);
        }

        this.streamHandle = 0;

        if(this.listener!=null)
            this.listener.onStop();
    }

    private void updateMetadata() {
        BASS.BASS_CHANNELINFO info = new BASS.BASS_CHANNELINFO();
        BASS.BASS_ChannelGetInfo(this.streamHandle, info);

        String icecastMetadata = (String) BASS.BASS_ChannelGetTags(this.streamHandle, BASS.BASS_TAG_META);
        if(icecastMetadata != null) {
            int from = icecastMetadata.indexOf("StreamTitle='");
            if(from >= 0) {
                int to = icecastMetadata.indexOf("';", from += 13);
                String artist = icecastMetadata.substring(from, to == -1 ? icecastMetadata.length() : to);
                String title = "";
                if(artist.indexOf(" - ", 0) !=  -1) {
                    title = artist.substring(artist.indexOf(" - ", 0) + 3, artist.length());
                    artist = artist.substring(0, artist.indexOf(" - ", 0));
                }

                if(listener!=null) listener.onMetadata(artist, title);
            }
        } else {
            String[] oggMetadata = (String[])BASS.BASS_ChannelGetTags(this.streamHandle, BASS.BASS_TAG_OGG);
            if(oggMetadata != null) {
                String artist = null;
                String title = null;
                for(String metaString : oggMetadata) {
                    if(metaString.regionMatches(true, 0, "artist=", 0, 7)) {
                        artist = metaString.substring(7);
                    } else if(metaString.regionMatches(true, 0, "title=", 0, 6)) {
                        title = metaString.substring(6);
                    }
                }

                if(title != null) {
                    if(artist != null) {
                        if(listener!=null) listener.onMetadata(artist, title);
                    } else {
                        if(listener!=null) listener.onMetadata(title, "");
                    }
                }
            } else {
                if(listener!=null) listener.onMetadata("", "");
            }
        }
    }

    private void loadPlugins() {
        String pluginsPath = context.getApplicationInfo().nativeLibraryDir + "/";
        for(String plugin: new File(pluginsPath).list()){
            log("load plugin " + plugin);
            BASS.BASS_PluginLoad(pluginsPath + plugin, 0);
        }
    }

    private boolean isBufferFull(int percent) {
        return percent > 99;
    }

    private final BASS.SYNCPROC metadataSync = new BASS.SYNCPROC() {
        public void SYNCPROC(int handle, int channel, int data, Object user) {
            updateMetadata();
        }
    };
    private final BASS.SYNCPROC endSync = new BASS.SYNCPROC() {
        public void SYNCPROC(int handle, int channel, int data, Object user) {
            if(listener!=null) listener.onEnd();
        }
    };

    TimerTask statusTask = new TimerTask() {
        public void run() {
            if(streamHandle != 0) {
                int percentageAvailable = getBufferPercent();
                if(percentageAvailable == 0 && stallSince == -1L) {
                    stallSince = System.currentTimeMillis();
                } else if(percentageAvailable == 0 && stallSince > 0L) {
                    checkStall();
                } else if(percentageAvailable > 0) {
                    stallSince = -1L;
                }

                if(listener!=null) listener.onBuffering(percentageAvailable);
            }
        }
    };

    private class StreamConnector implements Runnable {
        String url;

        private StreamConnector(String url) {
            this.url = url;
        }

        public void run() {
            lastBuffered = 0;

            int session;
            synchronized (lock) {
                session = ++sessionId;
            }

            int tempStream;

            log("connecting...");
            if(listener!=null) listener.onConnecting();

            if (config.useFloat) {
                tempStream = BASS.BASS_StreamCreateURL(this.url, 0, 9699584, null, session);
            } else {
                tempStream = BASS.BASS_StreamCreateURL(this.url, 0, 9699328, null, session);
            }

            synchronized (lock) {
                // A newer playUrl call started meanwhile; discard this stream
                if(session != sessionId) {
                    if(tempStream != 0) {
                        log("Stop conflict stream " + tempStream);
                        if (!BASS.BASS_StreamFree(tempStream)) {
                            log("BASS_StreamFree failed");
                        }
                    }

                    return;
                }

                streamHandle = tempStream;
                log("New stream " + streamHandle);
            }

            if (streamHandle == 0) {
                log("Can't play the stream");

                if(listener!=null) listener.onError(BASS.BASS_ErrorGetCode());
            } else {
                applyStreamSettings();

                handler.postDelayed(progressTask, 100);
            }
        }
    }

    private final BASS.DOWNLOADPROC downloadProc = new BASS.DOWNLOADPROC() {
        public void DOWNLOADPROC(ByteBuffer buffer, int length, Object user) {
            if(buffer != null && length == 0 && ((Integer)user).intValue() == sessionId) {
                String[] lines;
                try {
                    CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
                    ByteBuffer metaBuffer = ByteBuffer.allocate(buffer.limit());
                    metaBuffer.put(buffer);
                    ((Buffer) metaBuffer).position(0);
                    lines = decoder.decode(metaBuffer).toString().split("\u0000");
                } catch (Exception ex) {
                    return;
                }

                logLines(lines);
            }
        }
    };


}
