/*
 * Applies a gain stage to one BASS channel as a BASS_FX volume effect at priority 2, attaching it
 * on first use and removing it when disabled. The gain and enabled flag persist across those
 * changes, and initialize reapplies the stored gain to the newly given channel.
 */
package app.audio;

import android.util.Log;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

public class Preamp {
    private int channel, preampHandle;
    private float gain;
    private boolean enabled;

    public Preamp(){
        enabled = true;
        gain = 0;
    }

    public void log(String msg) {
        if (msg != null) {
            Log.d("PreampConfig", msg);
        }
    }

    public void initialize(int channel) {
        log("initPreamp");

        this.channel = channel;

        setPreampGain(gain);
    }

    public void setPreampEnabled(boolean enabled) {

        log("setUsePreamp " + enabled);

        this.enabled = enabled;
        setPreampGain(this.gain);
    }

    public void setPreampGain(float fGain) {

        log("updatePreAmp " + fGain);

        this.gain = fGain;

        // When enabled, the effect is attached only if no handle exists yet, then receives the new
        // volume.
        if (enabled) {
            if (preampHandle == 0) {
                preampHandle = BASS.BASS_ChannelSetFX(channel, BASS_FX.BASS_FX_BFX_VOLUME, 2);
            }

            BASS_FX.BASS_BFX_VOLUME paramVol = new BASS_FX.BASS_BFX_VOLUME();
            paramVol.lChannel = 0;
            // Maps gain linearly to a volume factor: 0 leaves the level at 1, 1 gives 2.5 and -0.5
            // gives 0.25.
            paramVol.fVolume = (1.5f * fGain + 1f);
            if (!BASS.BASS_FXSetParameters(preampHandle, paramVol))
                log("updatePreAmp BASS_FXSetParameters failed " + BASS.BASS_ErrorGetCode());
        } else {
            // The stored gain is kept, so re-enabling restores the same level.
            releasePreamp();
        }
    }

    public void releasePreamp(){
        if (preampHandle != 0 && channel != 0) {
            if (!BASS.BASS_ChannelRemoveFX(channel, preampHandle))
                log("preamp release BASS_ChannelRemoveFX failed " + BASS.BASS_ErrorGetCode());
            // Resetting to 0 makes the next enabled update attach a fresh effect.
            preampHandle = 0;
        }
    }
}
