package app.radio;

import android.os.Bundle;

/**
 * Media-session extras read by car UIs: each flag keeps the slot of its action reserved, so the
 * controls don't move when the action is briefly unavailable.
 */
public class CarMediaExtras {

    static final String RESERVE_QUEUE = "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE";
    static final String RESERVE_PREVIOUS = "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS";
    static final String RESERVE_NEXT = "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT";

    public static void applyReservedSpace(Bundle extras, boolean queue, boolean previous, boolean next) {
        extras.putBoolean(RESERVE_QUEUE, queue);
        extras.putBoolean(RESERVE_PREVIOUS, previous);
        extras.putBoolean(RESERVE_NEXT, next);
    }
}
