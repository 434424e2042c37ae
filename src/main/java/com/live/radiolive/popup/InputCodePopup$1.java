package com.live.radiolive.popup;

import android.view.View;
import android.widget.EditText;

import com.live.radio.allcountries.R;

class InputCodePopup$1 implements View.OnClickListener {

    CodeListener listener;
    InputCodePopup popup;

    InputCodePopup$1() {
    }

    /**
     * Passes the entered code with surrounding whitespace trimmed, then dismisses; an empty field
     * gives an empty string.
     */
    @Override
    public void onClick(View v) {
        String code = ((EditText)popup.contentView.findViewById(R.id.etCode)).getText().toString();
        listener.onCodeEntered(code.trim());
        popup.dismiss();
    }
}
