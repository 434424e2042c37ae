package com.live.radiolive.popup;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

public class RemindPopup extends BasePopup implements PopupWindow.OnDismissListener {

    SharedPreferences prefs;

    protected RemindPopup() {
        super(null);
    }

    @Override
    public void onDismiss() {
        // Every dismissal records the current time as the last reminder.
        prefs.edit().putLong("lastRemind", System.currentTimeMillis()).apply();
    }
}
