package com.pelvovio.android.gms.internal.ads;

/**
 * The shared round state under the name that btw and bzb use.
 */
class bkn extends BitsliceState {
}
