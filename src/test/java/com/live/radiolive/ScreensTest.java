package com.live.radiolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.live.radio.allcountries.R;
import com.live.radiolive.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The settings, EQ and sleep-timer screens opened in RadioActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    RadioActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        prefs = SharedPrefsHelper.getPrefs(activity);
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsWriteTheFileTheServiceReads() {
        activity.showFragment(SettingsFragment.newInstance(), true);
        idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());

        // A tap on a row toggles it and writes it to the RadioLive file.
        for (int i = 0; i < rows.getCount(); i++) {
            Preference row = (Preference) rows.getItem(i);
            if ("pref_pause_on_unplug".equals(row.getKey())) {
                assertTrue(((CheckBoxPreference) row).isChecked());
                list.performItemClick(list.getChildAt(i), i, rows.getItemId(i));
            }
        }
        assertFalse(prefs.getBoolean("pref_pause_on_unplug", true));

        ListPreference player = (ListPreference) fragment.findPreference("pref_radio_player");
        assertEquals("Advanced", player.getValue());
        player.setValue("Basic");
        assertEquals("Basic", prefs.getString("pref_radio_player", "Advanced"));
    }
}
