package app.radio;

/**
 * Tells whether a background job (e.g. the station list update) succeeded.
 */
public interface ResultCallback {

    void onResult(boolean success);
}
