package com.hpplay.sdk.sink.business;

/**
 * Told of the player's state changes.
 */
public interface PlayerStatusListener {
    void onPrepared();

    void onStart();

    void onPause();

    void onStop();

    void onStartBuffering();

    void onStopBuffering();
}
