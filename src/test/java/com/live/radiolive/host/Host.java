package com.live.radiolive.host;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.live.radiolive.data.RadioList;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part of a start under Robolectric: what a device gives the app and the host does not.
 */
public class Host {

    /**
     * Points nativeLibraryDir at an empty folder (the player lists it for plugins, and a device
     * always has one) and lets RadioList, a singleton, open this test's application's databases.
     */
    public static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File libs = new File(app.getFilesDir(), "lib");
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        Field instance = RadioList.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return app;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button and lets ButterKnife's debounce and posted work run. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
