package com.google.android.gms.internal.ads;

/**
 * One round over a shared BitsliceState.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
