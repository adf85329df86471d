package com.hpplay.sdk.sink.business.view;

/**
 * Told of the seek and zoom gestures on the player (touch drags and the D-pad).
 */
public interface GestureListener {
    void onSeekStart();

    void onSeekDistance(double distanceX, int direction);

    void onSeekByDpad(int direction);

    void onSeekEnd();

    void onSeekClick();

    void onZoom(double scale, double progress);

    void onVolumeChange(double angle);
}
