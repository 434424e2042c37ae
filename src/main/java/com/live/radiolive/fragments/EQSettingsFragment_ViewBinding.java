/*
 * Binds EQSettingsFragment's views from an inflated layout and routes their events to the
 * fragment's handler methods; unbind undoes this. The constructor looks up each id inside source
 * and stores the typed views in the fragment's fields. It keeps every view that receives a
 * listener in a private field and gives that view a listener that calls back into the fragment.
 * unbind nulls the fragment's fields and removes those listeners. The constructor runs once on the
 * UI thread after the layout exists, and unbind may follow it at most once.
 */
package com.live.radiolive.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radio.allcountries.R;

/**
 * ButterKnife.bind creates this for EQSettingsFragment. It binds the switches, the preset spinner,
 * the ten band sliders, preamp and volume, the three buttons, item selection and checked changes.
 */
public class EQSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. A null value tells unbind that it has already run.
   */
  private EQSettingsFragment target;

  /**
   * These six views carry listeners and are kept so that unbind can detach them. The three buttons
   * have no fragment field, so these fields are the only references to them.
   */
  private View equalizerSwitch;
  private View compressorSwitch;
  private View presetSpinner;
  private View resetButton;
  private View prevPresetButton;
  private View nextPresetButton;

  @UiThread
  public EQSettingsFragment_ViewBinding(final EQSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the string names the field and method in
    // that error. castView then throws if the view is not a Switch.
    view = Utils.findRequiredView(source, R.id.cbEqualizer, "field 'cbEqualizer' and method 'onEqualizerChecked'");
    target.cbEqualizer = Utils.castView(view, R.id.cbEqualizer, "field 'cbEqualizer'", Switch.class);
    equalizerSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onEqualizerChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbCompressor, "field 'cbCompressor' and method 'onCompressorChecked'");
    target.cbCompressor = Utils.castView(view, R.id.cbCompressor, "field 'cbCompressor'", Switch.class);
    compressorSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCompressorChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.spEQPresets, "field 'spEQPresets' and method 'eqItemSelected'");
    target.spEQPresets = Utils.castView(view, R.id.spEQPresets, "field 'spEQPresets'", Spinner.class);
    presetSpinner = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.eqItemSelected(Utils.castParam(p0, "onItemSelected", 0, "eqItemSelected", 0, Spinner.class), p2);
      }

      // A cleared selection is ignored.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The preamp and volume sliders get no listener here; unbind only nulls them.
    target.sbPreamp = Utils.findRequiredViewAsType(source, R.id.sbPreamp, "field 'sbPreamp'", SeekBar.class);
    target.sbPlayerVolume = Utils.findRequiredViewAsType(source, R.id.sbPlayerVolume, "field 'sbPlayerVolume'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnResetEQ, "method 'btnResetEQClick'");
    resetButton = view;
    // ButterKnife's debounce flag is shared by every DebouncingOnClickListener, so when two
    // buttons are tapped in the same frame only the first handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnResetEQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrevPreset, "method 'onPrevPresetClick'");
    prevPresetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevPresetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextPreset, "method 'onNextPresetClick'");
    nextPresetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextPresetClick();
      }
    });
    // The ten band sliders in band order 0-9.
    target.sbEqualizer = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sbEQBand0, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand1, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand2, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand3, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand4, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand5, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand6, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand7, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand8, "field 'sbEqualizer'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.sbEQBand9, "field 'sbEqualizer'", SeekBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target has been nulled.
    EQSettingsFragment target = this.target;
    // A second unbind throws instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets null, so they must not be used once
    // the view is torn down.
    target.cbEqualizer = null;
    target.cbCompressor = null;
    target.spEQPresets = null;
    target.sbPreamp = null;
    target.sbPlayerVolume = null;
    // The ten band sliders are dropped as one list; none of them received a listener here.
    target.sbEqualizer = null;

    ((CompoundButton) equalizerSwitch).setOnCheckedChangeListener(null);
    // The reference is dropped only after its listener is cleared, because that call needs the
    // reference.
    equalizerSwitch = null;
    ((CompoundButton) compressorSwitch).setOnCheckedChangeListener(null);
    compressorSwitch = null;
    ((AdapterView<?>) presetSpinner).setOnItemSelectedListener(null);
    presetSpinner = null;
    // The buttons' click listeners hold the fragment through the anonymous classes, so they are
    // cleared along with the others.
    resetButton.setOnClickListener(null);
    resetButton = null;
    prevPresetButton.setOnClickListener(null);
    prevPresetButton = null;
    nextPresetButton.setOnClickListener(null);
    nextPresetButton = null;
  }
}
