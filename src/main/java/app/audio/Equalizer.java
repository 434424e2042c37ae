/*
 * Manages a ten-band peaking equalizer and a compressor as BASS_FX effects on one BASS channel.
 * initialize stores the channel and adds the compressor before the equalizer, because band gains
 * are offset using the compressor's settings. The enable flags, bandwidth and stored band gains
 * live in fields; each setter updates its field and then reapplies the effects, attaching an
 * effect the first time it is needed and removing it when disabled. A handle of 0 means no effect
 * is attached. setVolume is separate: it changes BASS's global output volume rather than any
 * effect.
 */
package app.audio;

import android.util.Log;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

public class Equalizer {

    /**
     * channel is the BASS channel handle; eqHandle and compressorHandle are effect handles, 0
     * while nothing is attached.
     */
    private int channel, eqHandle, compressorHandle;

    /**
     * Center frequencies in Hz, one per band index, so BAND_COUNT is 10.
     */
    public static final int BAND_FREQUENCIES[] = {32, 64, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    public static final int BAND_COUNT = BAND_FREQUENCIES.length;

    private boolean useCompressor = true;
    private boolean useEqualizer = true;
    /**
     * One stored gain per band, starting at 0; kept while the equalizer is off so re-enabling
     * restores the same curve.
     */
    private float bandGains[] = new float[BAND_COUNT];
    private float bandwidth = 0.5f;
    private float volume = 1.0f;

    private BASS_FX.BASS_BFX_COMPRESSOR2 compressor;

    public void log(String msg) {
        if (msg != null) {
            Log.d("EQConfig", msg);
        }
    }

    /**
     * Must run before the setters, since they attach effects to this.channel, which is 0 until set
     * here.
     */
    public void initialize(int channel) {
        log("init EQ");

        this.channel = channel;

        applyCompressor();
        applyBandGains(bandGains);
    }

    public void applyBandGains(float newGains[]) {
        if (useEqualizer) {
            if (eqHandle == 0) {
                BASS_FX.BASS_BFX_PEAKEQ peakEQ = new BASS_FX.BASS_BFX_PEAKEQ();
                // A single peak-EQ effect holds all ten bands; priority 1 places it between the
                // preamp (2) and the compressor (0), and BASS runs higher priorities first.
                eqHandle = BASS.BASS_ChannelSetFX(channel, BASS_FX.BASS_FX_BFX_PEAKEQ, 1);
                peakEQ.fQ = 0;
                peakEQ.fBandwidth = bandwidth;
                peakEQ.lChannel = BASS_FX.BASS_BFX_CHANALL;
                // Each band index is registered once with its center frequency and the current
                // bandwidth; gains are then set separately below.
                for (int i = 0; i < BAND_COUNT; i++) {
                    peakEQ.lBand = i;
                    peakEQ.fCenter = BAND_FREQUENCIES[i];
                    if (!BASS.BASS_FXSetParameters(eqHandle, peakEQ))
                        log("updateEQ BASS_FXSetParameters failed " + BASS.BASS_ErrorGetCode());
                }
            }
            // newGains needs at least BAND_COUNT entries, or this loop throws.
            for (int i = 0; i < BAND_COUNT; i++)
                setBandGain(i, newGains[i]);

        } else {
            // Clearing the handle to 0 makes the next enable rebuild the effect with the current
            // bandwidth.
            if (eqHandle != 0) {
                if (!BASS.BASS_ChannelRemoveFX(channel, eqHandle))
                    log("updateEQ BASS_ChannelRemoveFX failed " + BASS.BASS_ErrorGetCode());
                eqHandle = 0;
            }
        }
    }

    public void setBandGain(int lBand, float fGain) {
        // The gain is stored before the enabled check, so calls made while the equalizer is off
        // still take effect when it is turned back on.
        bandGains[lBand] = fGain;

        if (!useEqualizer)
            return;

        BASS_FX.BASS_BFX_PEAKEQ peakEQ = new BASS_FX.BASS_BFX_PEAKEQ();
        peakEQ.lBand = lBand;
        peakEQ.fCenter = BAND_FREQUENCIES[lBand];
        // The band's current parameters are read back first so fields not set here keep their
        // values.
        if (BASS.BASS_FXGetParameters(eqHandle, peakEQ)) {
            peakEQ.fBandwidth = bandwidth;
            // Offsets the gain by the level the compressor takes away
            if (useCompressor)
                peakEQ.fGain = fGain + compressor.fThreshold * (1f / compressor.fRatio - 1f);
            else
                peakEQ.fGain = fGain;
            // With the compressor settings used here (threshold -0.1, ratio 5) the offset is -0.1
            // × (1/5 − 1) = +0.08, so a requested gain of 3 is sent as 3.08.
            if (!BASS.BASS_FXSetParameters(eqHandle, peakEQ))
                log("updateEQBand BASS_FXSetParameters failed " + BASS.BASS_ErrorGetCode());
        } else
            log("updateEQBand BASS_FXGetParameters failed " + BASS.BASS_ErrorGetCode());

    }

    public void setUseCompressor(boolean useCompressor) {
        log("setUseCompressor " + useCompressor);
        this.useCompressor = useCompressor;
        // The compressor is applied before the band gains, because setBandGain reads its threshold
        // and ratio.
        applyCompressor();
        applyBandGains(bandGains);
    }

    public void setUseEqualizer(boolean useEqualizer) {
        log("setUseEqualizer " + useEqualizer);
        this.useEqualizer = useEqualizer;
        applyBandGains(bandGains);
    }

    public void setBandwidth(float bandwidth) {
        log("updateEQBandwidth " + bandwidth);
        this.bandwidth = bandwidth;
        // The new bandwidth reaches the effect through setBandGain, which rewrites it for each
        // band.
        applyBandGains(bandGains);
    }

    public void setVolume(float volume) {
        log("updateEQVolume " + volume);
        this.volume = volume;
        // The field only records the value; the volume itself is BASS's global output level, not
        // the channel's.
        BASS.BASS_SetVolume(volume);
    }

    private void applyCompressor() {
        if (useCompressor && compressorHandle == 0) {
            // Priority 0 makes the compressor run after the preamp and equalizer on this channel.
            compressorHandle = BASS.BASS_ChannelSetFX(channel, BASS_FX.BASS_FX_BFX_COMPRESSOR2, 0); // set compressor on channel
            compressor = new BASS_FX.BASS_BFX_COMPRESSOR2();
            // Reading the defaults first keeps any compressor fields not overwritten below.
            BASS.BASS_FXGetParameters(compressorHandle, compressor);
            compressor.fThreshold = -0.1f;
            compressor.fAttack = 0.01f;
            compressor.fRelease = 10f;
            compressor.fRatio = 5f;
            compressor.fGain = 0f;
            if (!BASS.BASS_FXSetParameters(compressorHandle, compressor))
                log("updateCompressor BASS_FXSetParameters failed " + BASS.BASS_ErrorGetCode());

        } else if (!useCompressor) {
            // Only the handle is cleared; the compressor object and its settings stay in place.
            if (compressorHandle != 0) {
                if (!BASS.BASS_ChannelRemoveFX(channel, compressorHandle))
                    log("updateCompressor BASS_ChannelRemoveFX failed " + BASS.BASS_ErrorGetCode());
                compressorHandle = 0;
            }
        }
    }

    public void release() {

        // Each effect is removed only when both its handle and the channel are nonzero, and its
        // handle is then set back to 0.
        if (compressorHandle != 0 && channel != 0) {
            BASS.BASS_FXReset(eqHandle);
            if (!BASS.BASS_ChannelRemoveFX(channel, compressorHandle))
                log("updateCompressor BASS_ChannelRemoveFX failed " + BASS.BASS_ErrorGetCode());
            compressorHandle = 0;
        }

        if (eqHandle != 0 && channel != 0) {
            if (!BASS.BASS_ChannelRemoveFX(channel, eqHandle))
                log("updateEQ BASS_ChannelRemoveFX failed " + BASS.BASS_ErrorGetCode());
            eqHandle = 0;
        }
    }


}
