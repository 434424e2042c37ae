/*
 * When the process starts, records itself as the static instance, sets the station-list paths and
 * sets up the shared ImageLoader with one options object that is also kept for logo displays.
 */
package com.live.radiolive;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

    private static MyApp instance;

    /** Logos of the stations: kept in memory and on disk. */
    public DisplayImageOptions playingOptions;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        AppPaths.init(this);
        playingOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The shared ImageLoader is set up here, before any screen can display a logo through it.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(playingOptions)
                .build());
    }
}
