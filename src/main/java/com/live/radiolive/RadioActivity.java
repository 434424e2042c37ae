package com.live.radiolive;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.activity.BaseActivity;
import app.store.Store;

import com.live.radio.allcountries.R;
import com.live.radiolive.popup.ActivationPopup;

public class RadioActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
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
