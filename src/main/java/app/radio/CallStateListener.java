/*
 * Forwards each telephony call-state change to the CallbackListener given at construction:
 * ringing, off-hook and idle each map to one callback method, and any other state value is
 * ignored.
 */
package app.radio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Passes the phone's call state changes on to a CallbackListener.
 */
public class CallStateListener extends PhoneStateListener {

    private final CallbackListener callback;

    public CallStateListener(CallbackListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Only the state picks the callback; the incoming number is never passed on.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                callback.onRinging();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callback.onOffhook();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                callback.onIdle();
                break;
        }
    }
}
