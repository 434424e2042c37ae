package com.live.radiolive.popup;

import android.view.View;

public class InputCodePopup extends BasePopup{

    /**
     * Read by the click handler to find the etCode field.
     */
    View contentView;

    protected InputCodePopup() {
        super(null);
    }
}
