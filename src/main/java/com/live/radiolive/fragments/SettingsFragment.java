package com.live.radiolive.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.activity.BaseActivity;

import com.live.radio.allcountries.R;
import com.live.radiolive.SharedPrefsHelper;

/**
 * Preference screen over the app's one settings file, which the list, the player screen and the
 * service read.
 */
public class SettingsFragment extends PreferenceFragment {

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(SharedPrefsHelper.PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings_screen);
    }
}
