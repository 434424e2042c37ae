/*
 * Drives the equalizer screen inside a fully set-up RadioActivity and checks three things
 * together: slider positions, the values saved in preferences, and the intents started toward the
 * service. sentGains drains every recorded service start and keeps only EQ parameter changes.
 * Calling it once discards earlier traffic, and calling it again returns just what happened in
 * between. The asserted numbers show bands map progress to gain as progress/50 − 1, with 50 flat,
 * while preamp and volume use progress/100.
 */
package com.live.radiolive.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.live.radiolive.host.Host.click;
import static com.live.radiolive.host.Host.idle;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The EQ screen opened in RadioActivity: presets, sliders, switches and what it sends to the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class EQSettingsFragmentTest {

    RadioActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so that showFragment can
        // commit.
        activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        prefs = SharedPrefsHelper.getPrefs(activity);
    }

    EQSettingsFragment openEq() {
        activity.showFragment(EQSettingsFragment.newInstance(), true);
        // The fragment transaction must run before the container is queried, otherwise the lookup
        // cannot see the new fragment.
        idle();
        return (EQSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The EQ commands sent to the service since the last call, as "eqLine=eqGain". */
    List<String> sentGains() {
        List<String> sent = new ArrayList<>();
        ShadowApplication app = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if ("com.live.radiolive.ACTION_CHANGE_EQ_PARAM".equals(intent.getAction())) {
                // Missing extras default to 99 so they stand out in a failure message. Locale.ROOT
                // keeps the decimal point a dot under any default locale.
                sent.add(String.format(Locale.ROOT, "%d=%.2f", intent.getIntExtra("eqLine", 99), intent.getFloatExtra("eqGain", 99)));
            }
        }
        return sent;
    }

    static void moveByHand(SeekBar bar) {
        // A key press moves the bar as a user would, so the change is reported as coming from the
        // user, which setProgress does not do.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
    }

    @Test
    public void eqPresetMovesSlidersAndSendsGainsAndAHandMoveSwitchesToManual() {
        EQSettingsFragment eq = openEq();
        // Discards the intents sent while the screen was opening.
        sentGains();

        eq.spEQPresets.setSelection(3); // Bass Boost
        idle();
        // Progress 62 is gain 0.24 (62/50 − 1) and 55 is 0.10. Band 9 stays flat at 50.
        assertEquals(62, eq.sbEqualizer.get(0).getProgress());
        assertEquals(55, eq.sbEqualizer.get(2).getProgress());
        assertEquals(50, eq.sbEqualizer.get(9).getProgress());
        // the preset's own gains, 0.24 and 0.1, are sent and saved
        List<String> sent = sentGains();
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("0=0.24", "2=0.10")));
        assertEquals(3, prefs.getInt("pref_selected_eq", 0));
        assertEquals(0.24f, prefs.getFloat("pref_eq_param_0", 0), 0.001f);

        // A hand move drops the spinner to position 0, manual, and saves that choice. The other
        // bands stay where the preset put them, and only the moved band's gain is sent.
        moveByHand(eq.sbEqualizer.get(9));
        assertEquals(0, eq.spEQPresets.getSelectedItemPosition());
        assertEquals(0, prefs.getInt("pref_selected_eq", -1));
        assertEquals(62, eq.sbEqualizer.get(0).getProgress());
        int moved = eq.sbEqualizer.get(9).getProgress();
        assertTrue(moved > 50);
        // The expected gain uses the band formula on the new progress: 51 would give "9=0.02".
        assertEquals(Arrays.asList(String.format(Locale.ROOT, "9=%.2f", moved / 50f - 1f)), sentGains());

        // Preamp and volume go out as lines -1 and -3.
        eq.sbPreamp.setProgress(35);
        eq.sbPlayerVolume.setProgress(80);
        // Progress 35 and 80 are sent as 0.35 and 0.80, so these lines use progress/100 and not
        // the band formula.
        assertEquals(Arrays.asList("-1=0.35", "-3=0.80"), sentGains());
    }

    @Test
    public void eqResetAndPresetButtonsWrapPastManual() {
        EQSettingsFragment eq = openEq();
        int last = eq.spEQPresets.getCount() - 1;
        eq.sbPreamp.setProgress(40);
        eq.cbCompressor.setChecked(true);
        eq.spEQPresets.setSelection(last);
        idle();

        // From the last preset, next skips position 0 and lands on 1. Previous from 1 wraps back
        // to the last preset.
        click(eq.getView(), R.id.btnNextPreset);
        assertEquals(1, eq.spEQPresets.getSelectedItemPosition());
        click(eq.getView(), R.id.btnPrevPreset);
        assertEquals(last, eq.spEQPresets.getSelectedItemPosition());
        eq.spEQPresets.setSelection(0);
        idle();
        // From manual, previous also goes to the last preset, and a second press then steps down
        // normally.
        click(eq.getView(), R.id.btnPrevPreset);
        assertEquals(last, eq.spEQPresets.getSelectedItemPosition());
        click(eq.getView(), R.id.btnPrevPreset);
        assertEquals(last - 1, eq.spEQPresets.getSelectedItemPosition());

        // Reset selects preset 1, flattens every band to 50, zeroes the preamp from 40 and turns
        // the compressor off, in the view and in preferences.
        click(eq.getView(), R.id.btnResetEQ);
        assertEquals(1, eq.spEQPresets.getSelectedItemPosition());
        for (SeekBar band : eq.sbEqualizer) {
            assertEquals(50, band.getProgress());
        }
        assertEquals(0, eq.sbPreamp.getProgress());
        assertFalse(eq.cbCompressor.isChecked());
        assertFalse(prefs.getBoolean("pref_compressor_enabled", true));
    }

    @Test
    public void eqSwitchesSendTheirIntents() {
        EQSettingsFragment eq = openEq();
        ShadowApplication app = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        // on, as the service applies it by default
        assertTrue(eq.cbEqualizer.isChecked());

        // A click flips the box and sends the new state with the enabled action. The new state is
        // saved as well.
        eq.cbEqualizer.performClick();
        Intent intent = app.getNextStartedService();
        assertEquals("com.live.radiolive.ACTION_CHANGE_EQ_ENABLED", intent.getAction());
        assertFalse(intent.getBooleanExtra("enabled", true));
        assertFalse(prefs.getBoolean("pref_eq_enabled", true));

        eq.cbCompressor.performClick();
        intent = app.getNextStartedService();
        assertEquals("com.live.radiolive.ACTION_CHANGE_COMPRESSOR_ENABLED", intent.getAction());
        assertTrue(intent.getBooleanExtra("enabled", false));
    }

    @Test
    public void eqSavedValuesComeBack() {
        // The saved gain −0.5 for band 2 must show as progress 25. Band 3 has no saved value and
        // sits at 50, and with no saved preset the spinner shows manual.
        prefs.edit().putFloat("pref_eq_param_2", -0.5f).putFloat("pref_eq_preamp", 0.35f)
                .putFloat("pref_eq_volume", 0.8f).putBoolean("pref_eq_enabled", true)
                .putBoolean("pref_compressor_enabled", true).apply();
        EQSettingsFragment eq = openEq();
        assertEquals(0, eq.spEQPresets.getSelectedItemPosition());
        assertEquals(25, eq.sbEqualizer.get(2).getProgress());
        assertEquals(50, eq.sbEqualizer.get(3).getProgress());
        assertEquals(35, eq.sbPreamp.getProgress());
        assertEquals(80, eq.sbPlayerVolume.getProgress());
        assertTrue(eq.cbEqualizer.isChecked());
        assertTrue(eq.cbCompressor.isChecked());

        // A saved preset is applied over the sliders.
        activity.onBackPressed();
        idle();
        // Saved preset 5 overrides the slider values: band 0 shows 59 and band 4 shows 46, which
        // are +0.18 and −0.08.
        prefs.edit().putInt("pref_selected_eq", 5).apply();
        eq = openEq();
        assertEquals(5, eq.spEQPresets.getSelectedItemPosition());
        assertEquals(59, eq.sbEqualizer.get(0).getProgress());
        assertEquals(46, eq.sbEqualizer.get(4).getProgress());
    }
}
