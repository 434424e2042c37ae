/*
 * Callbacks through which RadioHelper's receiver reports service playback events; ids, handles and
 * titles come from broadcast extras, defaulting to 0 or null when absent.
 */
package com.live.radiolive.service;

public interface PlaybackListener {
    void onPlaybackStarted(int radioId, int streamHandle, String radioTitle);
    void onConnecting(int radioId, String radioTitle);
    void onSongInfo(int radioId, String radioTitle, String songInfo);
    void onPlaybackStopped(int radioId, String radioTitle, boolean finishing);
    void onStatus(boolean playing, int radioId, int streamHandle, String radioTitle, String songInfo);
    void onBuffering(int percent);
    void onBufferStatus(int status);
}
