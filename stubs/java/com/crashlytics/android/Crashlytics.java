package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (crash reporting, not served by any registry): the breadcrumbs the app
 * leaves go to the log.
 */
public class Crashlytics {

    static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
