package com.live.radiolive.data;

/**
 * A named equalizer preset: one gain per band, -1..1.
 */
public class EQPreset {

    public String title;
    public float[] preset;

    public EQPreset(String title, float[] preset) {
        this.title = title;
        this.preset = preset;
    }
}
