package com.un4seen.bass;

/**
 * Stand-in for the BASS_FX add-on of the native BASS audio engine (not served by any registry):
 * the effect types and parameter structures that app.audio uses. The effects are kept by
 * {@link BASS} per handle; no sound is processed.
 */
public class BASS_FX {

    public static final int BASS_BFX_CHANALL = -1;

    public static final int BASS_FX_BFX_VOLUME = 0x10003;
    public static final int BASS_FX_BFX_PEAKEQ = 0x10004;
    public static final int BASS_FX_BFX_COMPRESSOR2 = 0x10011;

    /** Version 2.4 (as BASS_FX packs it: 0xMMmmrrbb). */
    public static int BASS_FX_GetVersion() {
        return 0x02040000;
    }

    public static class BASS_BFX_VOLUME {
        public int lChannel;
        public float fVolume;
    }

    public static class BASS_BFX_PEAKEQ {
        public int lBand;
        public float fBandwidth;
        public float fQ;
        public float fCenter;
        public float fGain;
        public int lChannel;
    }

    public static class BASS_BFX_COMPRESSOR2 {
        public float fGain;
        public float fThreshold;
        public float fRatio;
        public float fAttack;
        public float fRelease;
        public int lChannel;
    }
}
