/*
 * Callback contract for a stream player covering connection, buffering, download progress, start,
 * metadata, end, stop, release and error codes.
 */
package com.live.basslib.player;

public interface PlayerListener {

    void onMetadata(String artist, String title);
    void onStarted(int streamHandle);
    void onEnd();
    void onDownloadProgress(int percent);
    void onConnecting();
    void onReady();
    void onRelease();
    void onBuffering(int percent);
    void onStop();
    void onError(int errorCode);

}
