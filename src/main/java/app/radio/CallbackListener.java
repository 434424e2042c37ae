package app.radio;

/**
 * Reactions to the phone's call state, raised by CallStateListener.
 */
public interface CallbackListener {
    void onRinging();
    void onOffhook();
    void onIdle();
}
