package com.hpplay.sdk.sink.business.player;

/**
 * The player as the media controller drives it.
 */
public interface IMediaPlayer {
    boolean start();

    boolean pause();

    boolean stop();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeek();
}
