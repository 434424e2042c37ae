package com.live.radiolive.popup;

import android.view.View;

class RemindPopup$3 implements View.OnClickListener {


    RemindPopup popup;

    RemindPopup$3() {
    }

    @Override
    public void onClick(View v) {
        // Stores -1 instead of a timestamp, then closes.
        popup.prefs.edit().putLong("lastRemind", -1).apply();
        popup.dismiss();
    }
}
