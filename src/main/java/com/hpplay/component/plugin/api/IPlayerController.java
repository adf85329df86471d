/*
 * Contract for controlling video playback: source, transport, seeking, speed, looping and video
 * size, plus setters for event listeners. Each nested listener interface receives the
 * ZenlerenPlayerView that raised the event, not the controller.
 */
package com.hpplay.component.plugin.api;

public interface IPlayerController {
    void play();

    void resume();

    void pause();

    void reset();

    void release();

    void setPlayUrl(String url);

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    void setVideoSize(int x, int y);

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isPlaying();

    /**
     * Returns a boolean, so an implementation can report that a requested speed was not applied.
     */
    boolean setSpeed(float speed);

    float getSpeed();

    int getVideoWidth();

    int getVideoHeight();

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    public interface OnCompletionListener {
        void onCompletion(ZenlerenPlayerView player);
    }

    public interface OnPreparedListener {
        void onPrepared(ZenlerenPlayerView player);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ZenlerenPlayerView player, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ZenlerenPlayerView player);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ZenlerenPlayerView player, int width, int height);
    }

    /**
     * Unlike the other listeners, onError and onInfo return a boolean result to the caller.
     */
    public interface OnErrorListener {
        boolean onError(ZenlerenPlayerView player, int code, int msg);
    }

    public interface OnInfoListener {
        boolean onInfo(ZenlerenPlayerView player, int code, int msg);
    }
}
