package com.live.radiolive.popup;

import android.view.View;

class RemindPopup$2 implements View.OnClickListener {


    RemindPopup popup;

    RemindPopup$2() {
    }

    @Override
    public void onClick(View v) {
        // Stores the current time as the last reminder before closing.
        popup.prefs.edit().putLong("lastRemind", System.currentTimeMillis()).apply();
        popup.dismiss();
    }
}
