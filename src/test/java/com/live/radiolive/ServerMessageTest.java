/*
 * Tests the message that RadioActivity fetches from the test server at start and shows as a dialog
 * tagged message. start builds the activity and polls for that fragment; restore undoes the
 * failure injection and the locale change after each test.
 */
package com.live.radiolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.live.radio.allcountries.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.live.radiolive.host.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class ServerMessageTest extends ServerTestBase {

    @After
    public void restore() {
        server.clearFailures();
        Locale.setDefault(Locale.US);
    }

    /** Starts RadioActivity and waits for its message fetch; returns the dialog it shows, or null. */
    static DialogFragment start() throws Exception {
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        DialogFragment dialog = null;
        // Up to 30 rounds of a 100 ms sleep and a main-looper idle, so about 3 s pass before it
        // gives up with null.
        for (int i = 0; i < 30 && dialog == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("message");
        }
        return dialog;
    }

    static String text(DialogFragment dialog, int id) {
        // Reads from the dialog's own window, where the message views live.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void newMessageShowsOnceAndNotOnTheNextStart() throws Exception {
        DialogFragment dialog = start();
        assertEquals("New stations", text(dialog, R.id.tvTitle));
        assertEquals("Twelve new stations have joined the list.", text(dialog, R.id.tvMessageText));
        // A second start in the same test finds no dialog, so a message that was shown is not
        // offered again.
        assertNull(start());
    }

    @Test
    public void russianDeviceGetsRussianTexts() throws Exception {
        Locale.setDefault(new Locale("ru", "RU"));
        DialogFragment dialog = start();
        // The texts follow the default locale set above.
        assertEquals("Новые станции", text(dialog, R.id.tvTitle));
        assertEquals("В списке двенадцать новых станций.", text(dialog, R.id.tvMessageText));
    }

    @Test
    public void failedFetchShowsNothing() throws Exception {
        // Fetches to the list host fail, so no dialog shows and lastMessageId stays at its 0
        // default.
        server.failHost("stationlists.example");
        assertNull(start());
        assertEquals(0, SharedPrefsHelper.getPrefs(MyApp.getInstance()).getInt("lastMessageId", 0));
    }
}
