/*
 * Main screen: on a fresh start it shows the phone player fragment and checks, on a background
 * thread, for a server message that is then shown once. The last shown message id in the shared
 * settings links the two threads: the worker only reads it, and the posted UI step writes it.
 * Purchase state and the buy action come from Store.
 */
package com.live.radiolive;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.activity.BaseActivity;
import app.radio.Logger;
import app.store.Store;

import com.bluelinelabs.logansquare.LoganSquare;
import com.live.radio.allcountries.R;
import com.live.radiolive.data.ServerMessage;
import com.live.radiolive.dialogs.NewMessageDialog;
import com.live.radiolive.fragments.PhonePlayerFragment;
import com.live.radiolive.popup.ActivationPopup;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class RadioActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // Skipped on recreation, such as a rotation, where the restored fragment is kept and the
        // message check is not repeated.
        if (savedInstanceState == null) {
            showFragment(PhonePlayerFragment.newInstance(), false);
            checkServerMessage();
        }
    }

    /**
     * Fetches the server's message and shows it once: only a message whose id is above the last
     * shown one appears. A failed fetch shows nothing.
     */
    private void checkServerMessage() {
        final SharedPreferences prefs = SharedPrefsHelper.getPrefs(this);
        // Network I/O is not allowed on the main thread, so the fetch runs on a plain thread that
        // is not tied to the activity's lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://stationlists.example/player/message.php").openConnection();
                    final ServerMessage message;
                    try {
                        InputStream in = connection.getInputStream();
                        message = LoganSquare.parse(in, ServerMessage.class);
                    } finally {
                        connection.disconnect();
                    }
                    // Example: with lastMessageId 7 stored, ids up to 7 are dropped and id 8 is
                    // shown; with nothing stored, any id above 0 is shown.
                    if (message.id <= prefs.getInt("lastMessageId", 0)) {
                        return;
                    }
                    queue.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fetch can finish after the user has left, and a dialog on a
                            // finishing activity is then skipped.
                            if (isFinishing()) {
                                return;
                            }
                            boolean ru = "ru".equals(Locale.getDefault().getLanguage());
                            NewMessageDialog.newInstance(ru ? message.zag_ru : message.zag, ru ? message.txt_ru : message.txt,
                                    message.logo, message.url).show(getFragmentManager(), "message");
                            // Saved only after the dialog is shown, so a message skipped by a
                            // finishing activity is offered again next time.
                            prefs.edit().putInt("lastMessageId", message.id).apply();
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a network error or unparsable JSON, is only logged.
                    Logger.warn("RadioActivity", "no server message: ", e);
                }
            }
        }).start();
    }

    /**
     * Whether the full version is activated (bought in the store).
     */
    public boolean disablePermanentMenuKey() {
        return Store.isPaid(this);
    }

    /**
     * Offers the purchase in a popup over the anchor; an unfinished purchase is told to the user.
     */
    public void showActivateDialog(View anchor) {
        new ActivationPopup(anchor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Store.buy(RadioActivity.this)) {
                    Toast.makeText(RadioActivity.this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }
}
