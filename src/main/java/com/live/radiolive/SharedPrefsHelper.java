package com.live.radiolive;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one settings file, shared by the screens, the service and the station list.
 */
public class SharedPrefsHelper {

    public static final String PREFS_NAME = "RadioLive";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
