/*
 * The full control surface of a player, adding to IPlayer's queries: data source, display target,
 * lifecycle, volume, looping, speed, tracks and a setter for each IPlayer listener. The setup
 * calls (setDataSource, setDisplay or setSurface, prepareAsync) come before start.
 */
package com.hpplay.sdk.sink.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * A player of the SDK driven in full through this interface (the mirror player); its events are
 * IPlayer's.
 */
public interface IZenlerenPlayer extends IPlayer {
    /**
     * Takes the whole cast description rather than a URL, so an implementation can read the cast
     * type and headers.
     */
    void setDataSource(OutParameters info);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void reset();

    void release();

    /**
     * Unlike MediaPlayer's void calls, start, stop and pause report success as a boolean.
     */
    boolean start();

    boolean stop();

    boolean pause();

    void setVolume(float leftVolume, float rightVolume);

    /**
     * Takes no level; the implementation decides what level to apply.
     */
    void updateVolume();

    boolean isLooping();

    void setLooping(boolean looping);

    boolean setSpeed(float speed);

    float getSpeed();

    boolean canPause();

    boolean canSeek();

    /**
     * Typed as Object, so callers must check the actual type before using it.
     */
    Object getTrackInfo();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    int getAudioSessionId();
}
