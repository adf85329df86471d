package com.hpplay.sdk.sink.multiple;

/**
 * Remote control of the casts the app plays itself in multiple-cast mode; each call names the
 * cast by its CastInfo key. Positions and durations are in milliseconds.
 */
public interface IMultipleReverseControl {

    boolean start(String key);

    boolean pause(String key);

    boolean stop(String key);

    void raiseVolume(String key);

    void lowerVolume(String key);

    void seekTo(String key, int position);

    void setVolume(String key, int rate);

    int getDuration(String key);

    int getCurrentPosition(String key);
}
