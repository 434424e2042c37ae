package com.live.radiolive.popup;

import android.view.View;

class RemindPopup$1 implements View.OnClickListener {

    View.OnClickListener listener;
    RemindPopup popup;

    RemindPopup$1() {
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        // The caller's listener runs first, then -1 is stored instead of a timestamp.
        popup.prefs.edit().putLong("lastRemind", -1).apply();
        popup.dismiss();
    }
}
