/*
 * Centered popup with a text field and a confirm button; confirming passes the field's trimmed
 * text to a CodeListener and closes the popup.
 */
package com.live.radiolive.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.live.radio.allcountries.R;

public class InputCodePopup extends BasePopup{

    View contentView;

    public InputCodePopup(View anchor, final CodeListener listener) {
        super(anchor);
        contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.input_code_popup, null);
        setContentView(contentView);

        contentView.findViewById(R.id.btnConfirmCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field yields an empty string, which is still delivered; the listener
                // runs before dismiss.
                String code = ((EditText)contentView.findViewById(R.id.etCode)).getText().toString();
                listener.onCodeEntered(code.trim());
                dismiss();
            }
        });
    }

    public void show() {
        showCentered();
    }
}
