package com.live.radiolive;

import android.content.Context;

import java.io.File;

/**
 * Files of the station list, under the app's files folder. MyApp.onCreate sets them, so they
 * follow the running application.
 */
public class AppPaths {

    /** Where the downloaded zip is extracted. */
    public static String DATA_DIR;
    /** The downloaded station list zip. */
    public static String ZIP_FILE;
    /** The station list JSON, the zip's entry list.json. */
    public static String JSON_FILE;
    /** The legacy XML station list; read once, for its favorites. */
    public static String OLD_LIST_FILE;

    static void init(Context context) {
        File files = context.getFilesDir();
        DATA_DIR = new File(files, "data").getPath();
        ZIP_FILE = new File(files, "list.zip").getPath();
        JSON_FILE = new File(DATA_DIR, "list.json").getPath();
        OLD_LIST_FILE = new File(files, "list.xml").getPath();
    }
}
