package com.hpplay.sdk.sink.business;

/**
 * Told of a seek the user drives, and asked where the seek bar stands.
 */
public interface ControllerCallback {
    void onStartSeek(int progress);

    void onSeeking(int progress);

    void onStopSeek(int progress);

    int getProgress();
}
