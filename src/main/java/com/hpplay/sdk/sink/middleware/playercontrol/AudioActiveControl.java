/*
 * Exposes the audio player through the common player-control interface, but start, pause, seekTo,
 * setRate, getRate, getCurrentPosition and getDuration only log and return -1, and getPlayInfo
 * returns null. getPlayerState is the one method that consults shared state: it re-reads the
 * session's audio player and, when one exists, returns the session-wide player state.
 */
package com.hpplay.sdk.sink.middleware.playercontrol;

import com.hpplay.sdk.sink.business.player.AudioPlayerWrapper;
import com.hpplay.sdk.sink.playercontrol.IPlayerActiveControl;
import com.hpplay.sdk.sink.playercontrol.PlayInfo;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class AudioActiveControl implements IPlayerActiveControl {
    private final String TAG = "AudioActiveControl";
    /**
     * Overwritten from the session by checkPlayer on every getPlayerState call; nothing else in
     * this class assigns it.
     */
    private AudioPlayerWrapper mAudioPlayer = null;

    public PlayInfo getPlayInfo() {
        SinkLog.i(TAG, "getPlayInfo do nothing, never should call here");
        return null;
    }

    @Override
    public int setRate(float rate) {
        SinkLog.i(TAG, "setRate do nothing");
        // Returns -1 without touching any player, the same result start, pause, seekTo and the
        // position getters give.
        return -1;
    }

    @Override
    public float getRate() {
        SinkLog.i(TAG, "getRate");
        return -1;
    }

    @Override
    public int start() {
        SinkLog.i(TAG, "start");
        return -1;
    }

    @Override
    public int pause() {
        SinkLog.i(TAG, "pause");
        return -1;
    }

    @Override
    public int seekTo(int time) {
        SinkLog.i(TAG, "seekTo " + time);
        return -1;
    }

    public int stop() {
        SinkLog.i(TAG, "stop do thing, never should call here");
        // stop and updateVolume report 0 while doing nothing beyond the log here.
        return 0;
    }

    @Override
    public int updateVolume() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        SinkLog.i(TAG, "getCurrentPosition");
        return -1;
    }

    @Override
    public int getDuration() {
        SinkLog.i(TAG, "getDuration");
        return -1;
    }

    @Override
    public int getPlayerState() {
        // Refreshes the player reference first so the null test reflects the session's current
        // audio player, not one cached by an earlier call.
        checkPlayer();
        SinkLog.i(TAG, "getPlayerState");
        // No audio player means state 0; otherwise the value comes from Session.playerState rather
        // than from the wrapper itself.
        if (mAudioPlayer == null)
            return 0;
        else
            return Session.getInstance().playerState;
    }

    private void checkPlayer() {
        mAudioPlayer = Session.getInstance().getAudioPlayer();
    }
}
