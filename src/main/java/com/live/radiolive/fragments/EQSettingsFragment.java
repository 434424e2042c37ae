/*
 * Drives the audio settings screen, which has ten equalizer band sliders, a preamp slider, a
 * player-volume slider, equalizer and compressor switches, and a spinner of named presets. Each
 * control change is written to the "RadioLive" shared preferences and pushed to the player through
 * RadioHelper, and setupControls restores the controls from those preferences. A preset only moves
 * the band sliders, whose listener then stores and sends each gain. Moving a band by hand switches
 * the spinner back to entry 0, the manual slot.
 */
package com.live.radiolive.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.fragment.BaseFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.live.radio.allcountries.R;
import com.live.radiolive.data.EQPreset;
import com.live.radiolive.service.RadioHelper;

import java.util.ArrayList;
import java.util.List;

public class EQSettingsFragment extends BaseFragment {

    /**
     * Assigned in setupViews. Every listener writes through it, so none of them may fire before
     * setupViews runs.
     */
    SharedPreferences prefs;

    @BindView(R.id.cbEqualizer)
    Switch cbEqualizer;

    @BindView(R.id.cbCompressor)
    Switch cbCompressor;

    @BindView(R.id.spEQPresets)
    Spinner spEQPresets;

    /**
     * The list index serves as the band number when restoring sliders and applying presets, while
     * the listener reads the band from each slider's tag. The tags must therefore hold the same
     * numbers 0 to 9, in this order.
     */
    @BindViews({ R.id.sbEQBand0, R.id.sbEQBand1, R.id.sbEQBand2, R.id.sbEQBand3, R.id.sbEQBand4,
            R.id.sbEQBand5, R.id.sbEQBand6, R.id.sbEQBand7, R.id.sbEQBand8, R.id.sbEQBand9 })
    List<SeekBar> sbEqualizer;

    @BindView(R.id.sbPreamp)
    SeekBar sbPreamp;

    @BindView(R.id.sbPlayerVolume)
    SeekBar sbPlayerVolume;

    /**
     * Filled by loadPresets; spinner positions index straight into it.
     */
    ArrayList<EQPreset> presets = new ArrayList<>();

    public static Fragment newInstance() {
        return new EQSettingsFragment();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setActionBarTitleRes(R.string.equalizer);

        prefs = getActivity().getSharedPreferences("RadioLive", Context.MODE_PRIVATE);

        setupControls();
    }

    private void setupControls(){
        // The band listeners are attached before the sliders are restored. Each restored value
        // that changes a slider is therefore stored again and sent to the player with fromUser
        // false, which leaves the spinner alone.
        ButterKnife.apply(sbEqualizer, new ButterKnife.Action<SeekBar>() {
            @Override
            public void apply(@NonNull SeekBar view, int index) {
                view.setOnSeekBarChangeListener(eqBandListener);
            }
        });
        restoreBandSliders();

        cbEqualizer.setChecked(prefs.getBoolean("pref_eq_enabled", true));
        cbCompressor.setChecked(prefs.getBoolean("pref_compressor_enabled", false));

        // Preamp and volume are stored as fractions and shown as hundredths, so a stored 0.35
        // gives progress 35. Their listeners are attached after setProgress, so restoring them
        // sends nothing to the player.
        sbPreamp.setProgress((int)(prefs.getFloat("pref_eq_preamp", 0) * 100));
        sbPreamp.setOnSeekBarChangeListener(preampListener);

        sbPlayerVolume.setProgress((int)(prefs.getFloat("pref_eq_volume", 100) * 100));
        sbPlayerVolume.setOnSeekBarChangeListener(volumeListener);

        loadPresets();
    }

    private void loadPresets() {
                // Position 0 is the manual slot, whose values are never applied, and position 1 is
                // flat; the reset and previous/next buttons depend on these two positions. Every
                // array holds ten gains inside the -1 to 1 range that the band sliders map.
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_manual), new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_flat), new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_acoustic), new float[]{0.18f, 0.18f, 0.11f, 0.01f, 0.08f, 0.05f, 0.13f, 0.17f, 0.16f, 0.07f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_bass_boost), new float[]{0.24f, 0.17f, 0.1f, 0.06f, 0.0f, 0f, 0f, 0f, 0f, 0f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_bass_reduce), new float[]{-0.22f, -0.18f, -0.12f, -0.07f, 0f, 0f, 0f, 0f, 0f, 0f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_classical), new float[]{0.19f, 0.15f, 0.08f, 0.07f, -0.08f, -0.06f, 0f, 0.09f, 0.12f, 0.14f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_dance), new float[]{0.13f, 0.29f, 0.2f, 0.01f, 0.08f, 0.12f, 0.2f, 0.13f, 0.06f, 0f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_deep), new float[]{0.19f, 0.15f, 0.06f, 0.01f, 0.17f, 0.09f, 0.03f, -0.1f, -0.19f, -0.21f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_electronic), new float[]{0.13f, 0.15f, 0.06f, -0.04f, -0.13f, 0.09f, 0, 0.04f, 0.15f, 0.19f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_hiphop), new float[]{0.19f, 0.17f, 0.03f, 0.09f, -0.09f, -0.09f, 0.06f, -0.06f, 0.08f, 0.17f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_jazz), new float[]{0.16f, 0.11f, 0.02f, 0.08f, -0.06f, -0.07f, 0, 0.05f, 0.1f, 0.16f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_latin), new float[]{0.21f, 0.11f, 0, 0.03f, -0.06f, -0.07f, -0.06f, 0, 0.1f, 0.16f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_loudness), new float[]{0.27f, 0.23f, 0, 0, -0.12f, 0, -0.06f, -0.25f, 0.25f, 0.04f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_lounge), new float[]{-0.18f, -0.09f, 0, 0.04f, 0.17f, 0.1f, 0, -0.09f, 0.09f, 0.04f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_piano), new float[]{0.12f, 0.06f, 0, 0.07f, 0.11f, 0.05f, 0.12f, 0.15f, 0.08f, 0.14f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_pop), new float[]{-0.1f, -0.06f, 0, 0.07f, 0.15f, 0.17f, 0.08f, 0, -0.06f, -0.1f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_rnb), new float[]{0.09f, 0.3f, 0.23f, 0.04f, -0.09f, -0.06f, 0.06f, 0.1f, 0.12f, 0.15f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_rock), new float[]{0.21f, 0.18f, 0.13f, 0.04f, -0.03f, -0.09f, 0, 0.07f, 0.15f, 0.23f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_treble_booster), new float[]{0f, 0f, 0f, 0f, 0f, 0.05f, 0.12f, 0.18f, 0.22f, 0.26f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_treble_reduce), new float[]{0f, 0f, 0f, 0f, 0f, -0.05f, -0.12f, -0.18f, -0.22f, -0.26f}));
                presets.add(new EQPreset(getResources().getString(R.string.eq_preset_vocal_booster), new float[]{-0.07f, -0.13f, -0.16f, 0.03f, 0.15f, 0.19f, 0.12f, 0.03f, -0.02f, -0.08f}));

        PresetAdapter adapter = new PresetAdapter(getActivity(), presets);

        spEQPresets.setAdapter(adapter);

        // Restores the last chosen preset position, or 0 when none has been saved.
        spEQPresets.setSelection(prefs.getInt("pref_selected_eq", 0));
    }

    /**
     * Maps each stored gain from -1..1 to progress 0..100 as gain * 50 + 50, so -0.5 gives 25. A
     * band that was never saved reads 0 and sits at the middle, 50.
     */
    public void restoreBandSliders() {
        for (int band = 0; band < 10; band++) {
            sbEqualizer.get(band).setProgress((int) (prefs.getFloat("pref_eq_param_" + band, 0.0f) * 50 + 50));
        }
    }

    /**
     * Preset values are scaled by 50 around 50, as in restoreBandSliders, e.g. 0.24 gives 62. Each
     * setProgress that changes a slider goes through eqBandListener with fromUser false, so the
     * spinner keeps the preset.
     */
    public void applyPreset(EQPreset preset) {
        for (int i = 0; i < preset.preset.length; i++) {
            sbEqualizer.get(i).setProgress((int)(preset.preset[i] * 50f + 50f));
        }
    }

    @OnClick(R.id.btnResetEQ)
    public void btnResetEQClick() {
        // The bands are reset by selecting flat, which reaches applyPreset through eqItemSelected.
        // The preamp and compressor are reset here directly, while the volume and the equalizer
        // switch are left as they are.
        spEQPresets.setSelection(1);
        sbPreamp.setProgress(0);
        cbCompressor.setChecked(false);
    }

    @OnItemSelected(R.id.spEQPresets)
    public void eqItemSelected(Spinner spinner, int position) {
        // The position is saved even when it is 0, so reopening the screen shows manual and keeps
        // the restored band values instead of reapplying a preset.
        prefs.edit().putInt("pref_selected_eq", position).apply();

        if (position > 0) {
            applyPreset(presets.get(position));
        }
    }

    @OnCheckedChanged(R.id.cbEqualizer)
    public void onEqualizerChecked(CompoundButton checkBox, boolean isChecked){
        prefs.edit().putBoolean("pref_eq_enabled", isChecked).apply();
        setEqualizerEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.cbCompressor)
    public void onCompressorChecked(CompoundButton checkBox, boolean isChecked){
        prefs.edit().putBoolean("pref_compressor_enabled", isChecked).apply();
        setCompressorEnabled(isChecked);
    }

    @OnClick(R.id.btnPrevPreset)
    public void onPrevPresetClick(){
        // Cycling skips the manual slot. From 0 or 1 it wraps to the last preset, so with 21
        // presets it goes from 1 to 20.
        if(spEQPresets.getSelectedItemPosition() <= 1) {
            spEQPresets.setSelection(spEQPresets.getCount() - 1);
        } else {
            spEQPresets.setSelection(spEQPresets.getSelectedItemPosition() - 1);
        }
    }

    @OnClick(R.id.btnNextPreset)
    public void onNextPresetClick(){
        // From the last preset it wraps to 1, not 0, and from manual at 0 the else branch steps to
        // 1.
        if(spEQPresets.getSelectedItemPosition() == spEQPresets.getCount() - 1) {
            spEQPresets.setSelection(1);
        } else {
            spEQPresets.setSelection(spEQPresets.getSelectedItemPosition() + 1);
        }
    }

    SeekBar.OnSeekBarChangeListener eqBandListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The band number comes from the slider's tag, which must be a numeric String, or the
            // cast or the parse throws.
            final int band = Integer.parseInt((String) seekBar.getTag());
            // This is the inverse of the scaling in restoreBandSliders: progress 62 gives 0.24, 0
            // gives -1 and 100 gives 1.
            final float gain = progress / 50f - 1f;
            prefs.edit().putFloat("pref_eq_param_" + band, gain).apply();
            setBandGain(band, gain);
            // Only a change made by hand marks the preset as manual; setProgress calls from
            // presets or from restoring report fromUser false. eqItemSelected at position 0 only
            // stores the position, so the hand-set value stays, and the false argument selects
            // without animation.
            if (fromUser) {
                spEQPresets.setSelection(0, false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {  }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {  }
    };

    // Listener for Preamp
    SeekBar.OnSeekBarChangeListener preampListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress maps to a fraction by dividing by 100, so 35 gives 0.35, the same scale
            // that setupControls reads back.
            final float preampGain = progress / 100f;
            prefs.edit().putFloat("pref_eq_preamp", preampGain).apply();
            setPreamp(preampGain);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {  }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {  }
    };

    // Listener for Player Volume
    SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Uses the same hundredths scale as the preamp: progress 80 is stored and sent as 0.8.
            final float playerGain = progress / 100f;
            prefs.edit().putFloat("pref_eq_volume", playerGain).apply();
            setVolume(playerGain);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {  }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {  }
    };

    /**
     * All three gain setters call RadioHelper.setEqGain with the activity. This one passes the
     * band index 0 to 9, while preamp and volume pass -1 and -3 in that slot.
     */
    public void setBandGain(int band, float gain) {
        RadioHelper.setEqGain(getActivity(), band, gain);
    }

    public void setPreamp(float preampGain) {
        RadioHelper.setEqGain(getActivity(), -1, preampGain);
    }

    public void setVolume(float volume) {
        RadioHelper.setEqGain(getActivity(), -3, volume);
    }

    public void setEqualizerEnabled(boolean enabled) {
        RadioHelper.setEnableEq(getActivity(), enabled);
    }

    public void setCompressorEnabled(boolean enabled) {
        RadioHelper.setEnableCompressor(getActivity(), enabled);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_eq_settings;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    private class PresetAdapter extends ArrayAdapter<EQPreset> {

        /**
         * Field initializers run after the ArrayAdapter constructor, so getContext already returns
         * the context passed in.
         */
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public PresetAdapter(Context context, List<EQPreset> objects) {
            // Resource 0 is passed because both getView and getDropDownView are overridden and
            // inflate their own row layout.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and only its title is replaced.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_preset, null);
            }

            EQPreset preset = getItem(position);

            TextView tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
            tvTitle.setText(preset.title);

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down list uses the same row layout and title as the closed spinner.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_preset, null);
            }

            EQPreset preset = getItem(position);

            TextView tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
            tvTitle.setText(preset.title);

            return convertView;
        }

    }

}
