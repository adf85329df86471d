package com.hpplay.sdk.sink.multiple;

/**
 * Control of the SDK's players in multiple-cast mode, by CastInfo key. Volume is 0 to 1;
 * stop(key, false) pauses, start resumes. Positions and durations are in milliseconds.
 */
public interface IMultipleActiveControl {

    void start(String key);

    void stop(String key, boolean release);

    void setPlayerVolume(String key, float volume);

    float getPlayerVolume(String key);

    void seekTo(String key, int position);

    int getDuration(String key);

    int getCurrentPosition(String key);
}
