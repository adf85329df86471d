/*
 * Holds a MediaPlayer behind a shared instance and forwards stop, seek and the time queries to it.
 * Each call does nothing, or returns -1, once the player is gone.
 */
package com.hpplay.sdk.sink.business.player;

import android.media.MediaPlayer;

/**
 * The audio player of an audio cast played without a play screen; exists only while it plays.
 */
public class AudioPlayerWrapper {
    /**
     * Volatile, so a cleared instance is seen by other threads at once.
     */
    private static volatile AudioPlayerWrapper sInstance;
    private MediaPlayer mediaPlayer;

    public static AudioPlayerWrapper getInstance() {
        return sInstance;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void seekTo(int time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    public int getCurrentPosition() {
        // -1 means there is no player; this is not a real position, and the same holds for
        // getDuration.
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    /**
     * Releases the player and drops the reference so later calls become no-ops; clear also empties
     * the shared instance, so getInstance returns null afterwards.
     */
    public void release(boolean report, boolean clear) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clear) {
            sInstance = null;
        }
    }
}
