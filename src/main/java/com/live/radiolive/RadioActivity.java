package com.live.radiolive;

import android.os.Bundle;

import app.activity.BaseActivity;

import com.live.radio.allcountries.R;

public class RadioActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
    }
}
