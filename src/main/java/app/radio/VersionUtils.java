/*
 * Compares the running device's API level against Jelly Bean and Lollipop, so callers can guard
 * newer calls.
 */
package app.radio;

import android.os.Build;

public class VersionUtils {

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
