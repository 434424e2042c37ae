/*
 * Tests screens opened from RadioActivity: the settings list, which writes the preferences read
 * through SharedPrefsHelper, and the sleep-timer dialog, which schedules or cancels an alarm and
 * stores its minutes. Each test builds a fresh activity and checks the results through
 * preferences, the alarm manager shadow, toasts and the fragment manager.
 */
package com.live.radiolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static com.live.radiolive.host.Host.click;
import static com.live.radiolive.host.Host.idle;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.live.radiolive.dialogs.SleepTimeDialog;
import com.triggertrap.seekarc.SeekArc;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.content.SharedPreferences;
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

    @Test
    public void settingsWriteTheFileTheServiceReads() {
        activity.showFragment(SettingsFragment.newInstance(), true);
        idle();
        // The fragment is looked up in the container, and the action bar title names the settings
        // screen.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        assertEquals(activity.getString(R.string.settings_screen), activity.getSupportActionBar().getTitle());
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());

        // A tap on a row toggles it and writes it to the RadioLive file.
        for (int i = 0; i < rows.getCount(); i++) {
            Preference row = (Preference) rows.getItem(i);
            // The row is found by key, not by position; it starts checked, and a click toggles it.
            if ("pref_pause_on_unplug".equals(row.getKey())) {
                assertTrue(((CheckBoxPreference) row).isChecked());
                list.performItemClick(list.getChildAt(i), i, rows.getItemId(i));
            }
        }
        // The default of true means this passes only if false was actually written.
        assertFalse(prefs.getBoolean("pref_pause_on_unplug", true));

        ListPreference player = (ListPreference) fragment.findPreference("pref_radio_player");
        assertEquals("Advanced", player.getValue());
        player.setValue("Basic");
        // Setting the value writes it at once; the Advanced default makes the check fail if
        // nothing was written.
        assertEquals("Basic", prefs.getString("pref_radio_player", "Advanced"));

        activity.onBackPressed();
        idle();
        // Back pops the settings fragment, and the title returns to the all-countries list.
        assertEquals(activity.getString(R.string.all_countries), activity.getSupportActionBar().getTitle());
    }

    /**
     * Shows the dialog by tag and idles so its view exists before the tests look up its widgets.
     */
    SleepTimeDialog openTimer() {
        SleepTimeDialog dialog = SleepTimeDialog.newInstance();
        dialog.show(activity.getFragmentManager(), "SleepTimeDialog");
        idle();
        return dialog;
    }

    @Test
    public void sleepTimerSetsAndCancelsTheAlarm() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        SleepTimeDialog dialog = openTimer();
        SeekArc arc = (SeekArc) dialog.getView().findViewById(R.id.sbTime);
        TextView label = (TextView) dialog.getView().findViewById(R.id.tvTimeValue);
        // The arc starts at 10 minutes, and moving it updates the label to the minutes followed by
        // the minutes string.
        assertEquals(10, arc.getProgress());
        arc.setProgress(30);
        assertEquals("30 " + activity.getString(R.string.minutes), label.getText().toString());

        long before = System.currentTimeMillis();
        click(dialog.getView(), R.id.btnSet);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Worked: 30 x 60000 = 1,800,000 ms, so the trigger falls within one minute after the
        // start time plus 30 minutes.
        assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60000L);
        assertTrue(alarm.getTriggerAtMs() < before + 31 * 60000L);
        // The alarm's pending intent targets AlarmReceiver, with the message extra set to off.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("off", fired.getStringExtra("message"));
        assertEquals(30, prefs.getInt("prefs_last_timer", 0));
        assertTrue(prefs.getBoolean("timer", false));
        // Set saves the minutes and the timer flag and closes the dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("SleepTimeDialog"));

        dialog = openTimer();
        // Reopening starts from the stored 30 minutes.
        assertEquals(30, ((SeekArc) dialog.getView().findViewById(R.id.sbTime)).getProgress());
        click(dialog.getView(), R.id.btnCancel);
        // Cancel removes the alarm and clears the flag; the default of true here means false was
        // written.
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(prefs.getBoolean("timer", true));
        // the player screen behind may toast its list update too
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.cancel_timer)));
    }

    @Test
    public void sleepTimerWithZeroMinutesSetsNone() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // A stored 20 shows that setting zero leaves the last timer untouched.
        prefs.edit().putInt("prefs_last_timer", 20).apply();
        SleepTimeDialog dialog = openTimer();
        ((SeekArc) dialog.getView().findViewById(R.id.sbTime)).setProgress(0);
        click(dialog.getView(), R.id.btnSet);
        // Zero minutes schedules no alarm and leaves the flag off, but the dialog still closes.
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(20, prefs.getInt("prefs_last_timer", 0));
        assertFalse(prefs.getBoolean("timer", false));
        assertNull(activity.getFragmentManager().findFragmentByTag("SleepTimeDialog"));
    }
}
