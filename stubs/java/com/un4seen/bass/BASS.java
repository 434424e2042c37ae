/*
 * Imitates the BASS API: all state is static and shared across threads. This includes the config
 * values, the streams and effects keyed by handle, and one handle counter used for streams, syncs
 * and effects alike. The last error is kept per thread, as in BASS.
 */
package com.un4seen.bass;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native BASS audio engine (not served by any registry), with the members that
 * BassPlayer and app.audio call. It decodes nothing and outputs no sound, but does the rest:
 * internet streams are opened with HttpURLConnection (so the JVM's proxy settings apply), read by a
 * background thread into a bounded buffer that drains at 128 kbit/s while playing, with ICY
 * metadata parsed into the META tag; syncs, file positions, attributes and effect parameters are
 * kept per handle, and every call sets the error code that BASS_ErrorGetCode returns.
 */
public class BASS {

    public static final int BASS_SYNC_END = 2;
    public static final int BASS_SYNC_META = 4;
    public static final int BASS_SYNC_OGG_CHANGE = 12;
    public static final int BASS_TAG_OGG = 2;
    public static final int BASS_TAG_META = 5;
    public static final int BASS_ATTRIB_VOL = 2;
    public static final int BASS_ATTRIB_NOBUFFER = 5;

    private static final int ERROR_FILEOPEN = 2, ERROR_HANDLE = 5, ERROR_ILLTYPE = 19, ERROR_ILLPARAM = 20,
            ERROR_NOTAVAIL = 37, ERROR_TIMEOUT = 40, ERROR_FILEFORM = 41;
    private static final int CONFIG_NET_TIMEOUT = 11, CONFIG_NET_BUFFER = 12, CONFIG_NET_AGENT = 16;
    private static final int STREAM_AUTOFREE = 0x40000, STREAM_STATUS = 0x800000;
    private static final int FILEPOS_END = 2, FILEPOS_CONNECTED = 4, FILEPOS_BUFFER = 5;
    /** Bytes a playing stream takes from its buffer per millisecond (128 kbit/s). */
    private static final int BYTES_PER_MS = 16;

    private static final ThreadLocal<Integer> error = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };
    private static final Map<Integer, Integer> config = new ConcurrentHashMap<>();
    private static final Map<Integer, Object> configPtr = Collections.synchronizedMap(new HashMap<Integer, Object>());
    private static final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
    private static final Map<Integer, Fx> effects = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(0x10000);
    private static volatile int outputFreq = 44100;
    private static volatile float volume = 1f;

    static {
        config.put(CONFIG_NET_TIMEOUT, 5000);
        config.put(CONFIG_NET_BUFFER, 5000);
    }

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface DOWNLOADPROC {
        void DOWNLOADPROC(ByteBuffer buffer, int length, Object user);
    }

    public static class BASS_CHANNELINFO {
        public int freq;
        public int chans;
        public int flags;
        public int ctype;
    }

    private static boolean ok() {
        error.set(0);
        return true;
    }

    private static boolean fail(int code) {
        error.set(code);
        return false;
    }

    private static Stream stream(int handle) {
        Stream stream = streams.get(handle);
        error.set(stream == null ? ERROR_HANDLE : 0);
        return stream;
    }

    public static int BASS_ErrorGetCode() {
        return error.get();
    }

    public static boolean BASS_SetConfig(int option, int value) {
        config.put(option, value);
        return ok();
    }

    public static boolean BASS_SetConfigPtr(int option, Object value) {
        configPtr.put(option, value);
        return ok();
    }

    public static int BASS_GetConfig(int option) {
        Integer value = config.get(option);
        // Here only the net timeout and net buffer options have a value until someone sets them;
        // any other unset option gives -1 and ILLPARAM. BASS has a default for every valid option.
        if (value == null) {
            fail(ERROR_ILLPARAM);
            return -1;
        }
        ok();
        return value;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        // Only the frequency is kept; no output device is opened. BASS_ChannelGetInfo reports this
        // value for every stream.
        outputFreq = freq;
        return ok();
    }

    /** Frees every stream and its effects. */
    public static boolean BASS_Free() {
        for (Integer handle : streams.keySet()) {
            BASS_StreamFree(handle);
        }
        return ok();
    }

    /** No add-on here is a BASS plugin: an existing file is not of a known format. */
    public static int BASS_PluginLoad(String file, int flags) {
        fail(new java.io.File(file).isFile() ? ERROR_FILEFORM : ERROR_FILEOPEN);
        return 0;
    }

    public static boolean BASS_PluginFree(int handle) {
        // 0 frees all plugins (there are none)
        return handle == 0 ? ok() : fail(ERROR_HANDLE);
    }

    public static boolean BASS_SetVolume(float value) {
        // Only stored; nothing reads it back, whereas BASS sets the output device's master volume.
        volume = value;
        return ok();
    }

    /** Connects and returns once the response headers are in; a thread then reads the body. */
    public static int BASS_StreamCreateURL(String url, int offset, int flags, DOWNLOADPROC proc, Object user) {
        HttpURLConnection connection = null;
        try {
            // The offset argument is ignored here; BASS would start the download at that file
            // position.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.get(CONFIG_NET_TIMEOUT));
            connection.setReadTimeout(config.get(CONFIG_NET_TIMEOUT));
            connection.setRequestProperty("Icy-MetaData", "1");
            Object agent = configPtr.get(CONFIG_NET_AGENT);
            if (agent != null) {
                connection.setRequestProperty("User-Agent", agent.toString());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                fail(ERROR_FILEOPEN);
                return 0;
            }
            Stream stream = new Stream(nextHandle.incrementAndGet(), flags, connection, proc, user);
            streams.put(stream.handle, stream);
            if (proc != null && (flags & STREAM_STATUS) != 0) {
                StringBuilder headers = new StringBuilder();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    headers.append(header.getKey() == null ? "" : header.getKey() + ": ")
                            .append(header.getValue().get(0)).append('\0');
                }
                proc.DOWNLOADPROC(ByteBuffer.wrap(headers.append('\0').toString().getBytes(StandardCharsets.UTF_8)), 0, user);
            }
            Thread reader = new Thread(stream, "BASS stream " + stream.handle);
            reader.setDaemon(true);
            reader.start();
            ok();
            return stream.handle;
        } catch (SocketTimeoutException e) {
            fail(ERROR_TIMEOUT);
        } catch (IOException | RuntimeException e) {
            fail(ERROR_FILEOPEN);
        }
        if (connection != null) {
            connection.disconnect();
        }
        return 0;
    }

    public static boolean BASS_StreamFree(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            return fail(ERROR_HANDLE);
        }
        stream.close();
        for (Map.Entry<Integer, Fx> fx : effects.entrySet()) {
            if (fx.getValue().channel == handle) {
                effects.remove(fx.getKey());
            }
        }
        return ok();
    }

    /** Modes END (the buffer size: the streams have no length), CONNECTED and BUFFER; -1 on error. */
    public static long BASS_StreamGetFilePosition(int handle, int mode) {
        Stream stream = stream(handle);
        if (stream == null) {
            return -1;
        }
        switch (mode) {
            case FILEPOS_END:
                return stream.capacity;
            case FILEPOS_CONNECTED:
                return stream.connected ? 1 : 0;
            case FILEPOS_BUFFER:
                return stream.buffered();
            default:
                fail(ERROR_NOTAVAIL);
                return -1;
        }
    }

    public static boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        // The frequency is always the one given to BASS_Init and the channel count is always 2,
        // whatever the stream carries; BASS reports the stream's own format.
        info.freq = outputFreq;
        info.chans = 2;
        info.flags = stream.flags;
        info.ctype = 0x10005; // MP3, as the stand-in server's streams say
        return true;
    }

    /** META: the last ICY metadata ("StreamTitle='...';"); OGG: none of these streams has comments. */
    public static Object BASS_ChannelGetTags(int handle, int tags) {
        Stream stream = stream(handle);
        if (stream == null) {
            return null;
        }
        String meta = stream.meta;
        if (tags != BASS_TAG_META || meta == null) {
            fail(ERROR_NOTAVAIL);
            return null;
        }
        return meta;
    }

    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Stream stream = stream(handle);
        if (stream == null) {
            return 0;
        }
        // The param argument is ignored. Only END and META syncs are ever fired here, so a sync of
        // another type, such as OGG_CHANGE, never runs, unlike in BASS.
        Sync sync = new Sync(nextHandle.incrementAndGet(), type, proc, user);
        stream.syncs.add(sync);
        return sync.handle;
    }

    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        // The restart flag is ignored; playing resumes draining from the current buffer position.
        stream.setPlaying(true);
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        stream.setPlaying(false);
        return true;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        // Any attribute number is stored without checks; BASS rejects an attribute that is not
        // valid with ILLTYPE.
        stream.attributes.put(attrib, value);
        return true;
    }

    /** The slide ends at once, except a volume slide to -1: it stops (and AUTOFREE frees) after time ms. */
    public static boolean BASS_ChannelSlideAttribute(int handle, int attrib, float value, int time) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        if (attrib == BASS_ATTRIB_VOL && value < 0) {
            stream.stopAt = System.currentTimeMillis() + time;
        } else {
            stream.attributes.put(attrib, value);
        }
        return true;
    }

    /**
     * The priority is ignored; BASS uses it to order a channel's effects.
     */
    public static int BASS_ChannelSetFX(int handle, int type, int priority) {
        if (stream(handle) == null) {
            return 0;
        }
        Object defaults;
        if (type == BASS_FX.BASS_FX_BFX_PEAKEQ) {
            defaults = null; // bands exist once set
        } else if (type == BASS_FX.BASS_FX_BFX_COMPRESSOR2) {
            BASS_FX.BASS_BFX_COMPRESSOR2 compressor = new BASS_FX.BASS_BFX_COMPRESSOR2();
            compressor.lChannel = BASS_FX.BASS_BFX_CHANALL;
            defaults = compressor;
        } else if (type == BASS_FX.BASS_FX_BFX_VOLUME) {
            BASS_FX.BASS_BFX_VOLUME vol = new BASS_FX.BASS_BFX_VOLUME();
            vol.fVolume = 1f;
            defaults = vol;
        } else {
            fail(ERROR_ILLTYPE);
            return 0;
        }
        Fx fx = new Fx(handle, type == BASS_FX.BASS_FX_BFX_PEAKEQ ? BASS_FX.BASS_BFX_PEAKEQ.class : defaults.getClass());
        if (defaults != null) {
            fx.params.put(0, defaults);
        }
        int fxHandle = nextHandle.incrementAndGet();
        effects.put(fxHandle, fx);
        return fxHandle;
    }

    public static boolean BASS_ChannelRemoveFX(int handle, int fx) {
        Fx effect = effects.get(fx);
        if (effect == null || effect.channel != handle) {
            return fail(ERROR_HANDLE);
        }
        effects.remove(fx);
        return ok();
    }

    /** Keeps a copy of the parameters; a PEAKEQ effect keeps one per band (lBand). */
    public static boolean BASS_FXSetParameters(int handle, Object params) {
        Fx fx = effects.get(handle);
        if (fx == null) {
            return fail(ERROR_HANDLE);
        }
        if (params.getClass() != fx.kind) {
            return fail(ERROR_ILLPARAM);
        }
        Object kept = copy(params, null);
        fx.params.put(Fx.key(params), kept);
        return ok();
    }

    /** Copies the kept parameters (of the band lBand names, for PEAKEQ) into params. */
    public static boolean BASS_FXGetParameters(int handle, Object params) {
        Fx fx = effects.get(handle);
        if (fx == null) {
            return fail(ERROR_HANDLE);
        }
        Object kept = params.getClass() == fx.kind ? fx.params.get(Fx.key(params)) : null;
        if (kept == null) {
            return fail(ERROR_ILLPARAM);
        }
        copy(kept, params);
        return ok();
    }

    /** Clears the effect's running state (there is none here); the parameters stay. */
    public static boolean BASS_FXReset(int handle) {
        return effects.containsKey(handle) ? ok() : fail(ERROR_HANDLE);
    }

    private static Object copy(Object from, Object to) {
        try {
            if (to == null) {
                to = from.getClass().newInstance();
            }
            for (Field field : from.getClass().getFields()) {
                field.set(to, field.get(from));
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Sync {
        final int handle, type;
        final SYNCPROC proc;
        final Object user;

        Sync(int handle, int type, SYNCPROC proc, Object user) {
            this.handle = handle;
            this.type = type;
            this.proc = proc;
            this.user = user;
        }
    }

    private static final class Fx {
        final int channel;
        final Class<?> kind;
        final Map<Integer, Object> params = new ConcurrentHashMap<>();

        Fx(int channel, Class<?> kind) {
            this.channel = channel;
            this.kind = kind;
        }

        static int key(Object params) {
            return params instanceof BASS_FX.BASS_BFX_PEAKEQ ? ((BASS_FX.BASS_BFX_PEAKEQ) params).lBand : 0;
        }
    }

    /** An internet stream: its connection, a reader thread and the bytes read and played so far. */
    private static final class Stream implements Runnable {
        final int handle, flags, metaint;
        final long capacity;
        final HttpURLConnection connection;
        final DOWNLOADPROC proc;
        final Object user;
        final List<Sync> syncs = new CopyOnWriteArrayList<>();
        final Map<Integer, Float> attributes = new ConcurrentHashMap<>();
        volatile boolean connected = true, freed;
        volatile String meta;
        volatile long stopAt;
        private boolean playing;
        private long read, played, drainedAt = System.currentTimeMillis();

        Stream(int handle, int flags, HttpURLConnection connection, DOWNLOADPROC proc, Object user) {
            this.handle = handle;
            this.flags = flags;
            this.connection = connection;
            this.proc = proc;
            this.user = user;
            this.metaint = connection.getHeaderFieldInt("icy-metaint", 0);
            this.capacity = (long) config.get(CONFIG_NET_BUFFER) * BYTES_PER_MS;
        }

        /** Bytes read and not yet played; a playing stream plays BYTES_PER_MS of them per ms. */
        synchronized long buffered() {
            long now = System.currentTimeMillis();
            if (playing) {
                played = Math.min(read, played + (now - drainedAt) * BYTES_PER_MS);
            }
            drainedAt = now;
            return read - played;
        }

        synchronized void setPlaying(boolean playing) {
            buffered();
            this.playing = playing;
        }

        synchronized boolean isPlaying() {
            return playing;
        }

        void close() {
            freed = true;
            setPlaying(false);
            connection.disconnect();
        }

        /** Ends a fade-out to -1 when due; true while the stream is not freed. */
        boolean alive() {
            if (stopAt != 0 && System.currentTimeMillis() >= stopAt) {
                stopAt = 0;
                setPlaying(false);
                if ((flags & STREAM_AUTOFREE) != 0) {
                    BASS_StreamFree(handle);
                }
            }
            return !freed;
        }

        void fire(int type) {
            for (Sync sync : syncs) {
                if (sync.type == type) {
                    sync.proc.SYNCPROC(sync.handle, handle, 0, sync.user);
                }
            }
        }

        public void run() {
            byte[] chunk = new byte[4096];
            int untilMeta = metaint;
            try {
                DataInputStream in = new DataInputStream(connection.getInputStream());
                while (alive()) {
                    if (buffered() >= capacity) {
                        pause();
                        continue;
                    }
                    int n = in.read(chunk, 0, metaint > 0 ? Math.min(chunk.length, untilMeta) : chunk.length);
                    if (n < 0) {
                        break;
                    }
                    synchronized (this) {
                        read += n;
                    }
                    if (proc != null) {
                        proc.DOWNLOADPROC(ByteBuffer.wrap(chunk, 0, n), n, user);
                    }
                    if (metaint > 0 && (untilMeta -= n) == 0) {
                        untilMeta = metaint;
                        byte[] block = new byte[in.readUnsignedByte() * 16];
                        in.readFully(block);
                        String text = new String(block, StandardCharsets.UTF_8).replace("\0", "");
                        if (!text.isEmpty() && !text.equals(meta)) {
                            meta = text;
                            fire(BASS_SYNC_META);
                        }
                    }
                }
            } catch (IOException e) {
                // the connection closed or broke: what was read still plays
            }
            connected = false;
            connection.disconnect();
            if (proc != null && alive()) {
                proc.DOWNLOADPROC(null, 0, user);
            }
            while (alive() && (!isPlaying() || buffered() > 0)) {
                pause();
            }
            if (alive()) {
                setPlaying(false);
                fire(BASS_SYNC_END);
                if ((flags & STREAM_AUTOFREE) != 0) {
                    BASS_StreamFree(handle);
                }
            }
        }

        private static void pause() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
