/*
 * Centered reminder popup with three buttons that records the user's answer under the lastRemind
 * preference key. Every dismissal, including an outside touch, stores the current time through
 * onDismiss. The OK and never buttons then overwrite that value with -1, while the later button
 * stores the time itself before dismissing.
 */
package com.live.radiolive.popup;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.live.radio.allcountries.R;
import com.live.radiolive.SharedPrefsHelper;

public class RemindPopup extends BasePopup implements PopupWindow.OnDismissListener {

    SharedPreferences prefs;

    public RemindPopup(View anchor, final View.OnClickListener listener) {
        super(anchor);
        prefs = SharedPrefsHelper.getPrefs(anchor.getContext());
        // Registering here makes onDismiss run for every way the window closes, not only button
        // presses.
        popupWindow.setOnDismissListener(this);

        View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.remind_popup, null);
        setContentView(popupView);

        popupView.findViewById(R.id.btnRemindOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                // The caller's listener runs first; -1 is stored instead of a timestamp after the
                // dismissal, whose listener would otherwise store the time over it.
                dismiss();
                prefs.edit().putLong("lastRemind", -1).apply();
            }
        });

        popupView.findViewById(R.id.btnRemindLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is written here and written again by onDismiss just after; both writes
                // hold a current timestamp.
                prefs.edit().putLong("lastRemind", System.currentTimeMillis()).apply();
                dismiss();
            }
        });

        popupView.findViewById(R.id.btnRemindNever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes, then stores -1 instead of a timestamp.
                dismiss();
                prefs.edit().putLong("lastRemind", -1).apply();
            }
        });
    }

    public void show() {
        showCentered();
    }

    @Override
    public void onDismiss() {
        // Runs on each dismissal, so button handlers that store -1 must write it after calling
        // dismiss.
        prefs.edit().putLong("lastRemind", System.currentTimeMillis()).apply();
    }
}
