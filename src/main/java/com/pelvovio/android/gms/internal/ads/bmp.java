package com.pelvovio.android.gms.internal.ads;

/**
 * One round over a shared bkn.
 */
interface bmp {
    void a(byte[] input, byte[] output);
}
