/*
 * Routes music playback commands to two objects that are looked up again on every call: the music
 * controller held by the business play controller, and the session's audio player wrapper. start
 * and pause need only the controller, getCurrentPosition, getDuration and getPlayerState need only
 * the audio player, and seekTo drives both. Each of these methods first calls checkPlayer, so a
 * reference is never reused from a previous call. When the needed object is missing the method
 * logs and returns -1, or 0 for the player state.
 */
package com.hpplay.sdk.sink.middleware.playercontrol;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.controller.MusicPlayController;
import com.hpplay.sdk.sink.business.player.AudioPlayerWrapper;
import com.hpplay.sdk.sink.playercontrol.IPlayerActiveControl;
import com.hpplay.sdk.sink.playercontrol.PlayInfo;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class MusicActiveControl implements IPlayerActiveControl {
    private final String TAG = "MusicActiveControl";
    private MusicPlayController mMusicController = null;
    private AudioPlayerWrapper mAudioPlayer = null;

    public PlayInfo getPlayInfo() {
        // There is no play info for music; callers receive null.
        PlayInfo playerInfo = null;
        return playerInfo;
    }

    @Override
    public int setRate(float rate) {
        return -1;
    }

    @Override
    public float getRate() {
        return -1;
    }

    @Override
    public int start() {
        // The controller can come and go with the play controller, so it is fetched fresh before
        // the null check.
        checkPlayer();
        if (mMusicController == null) {
            SinkLog.i(TAG, "start invalid MusicController");
            return -1;
        }
        mMusicController.start();
        return 0;
    }

    @Override
    public int pause() {
        checkPlayer();
        if (mMusicController == null) {
            SinkLog.i(TAG, "pause invalid MusicController");
            return -1;
        }
        mMusicController.pause();
        return 0;
    }

    @Override
    public int seekTo(int time) {
        // Refreshes both references; seeking needs the audio player, and the controller is
        // informed afterwards.
        checkPlayer();
        if (mAudioPlayer == null) {
            SinkLog.i(TAG, "seekTo invalid MusicController");
            return -1;
        }
        // The wrapper seeks before the controller is checked, so with a player but no controller
        // the seek still happens and the call returns -1.
        mAudioPlayer.seekTo(time);
        if (mMusicController != null) {
            mMusicController.seekTo(time);
            return 0;
        }
        return -1;
    }

    public int stop() {
        return 0;
    }

    @Override
    public int updateVolume() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        checkPlayer();
        if (mAudioPlayer == null) {
            SinkLog.i(TAG, "getCurrentPosition invalid mAudioPlayer");
            return -1;
        }
        // Position and duration are read directly from the wrapper, in whatever units it uses.
        return mAudioPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        checkPlayer();
        if (mAudioPlayer == null) {
            SinkLog.i(TAG, "getDuration invalid mAudioPlayer");
            return -1;
        }
        return mAudioPlayer.getDuration();
    }

    @Override
    public int getPlayerState() {
        checkPlayer();
        if (mAudioPlayer == null) {
            SinkLog.i(TAG, "getPlayerState invalid mAudioPlayer");
            return 0;
        }
        // The returned state is the shared session value; the wrapper only gates whether it is
        // reported.
        return Session.getInstance().playerState;
    }

    /**
     * Overwrites both fields on every call: the controller becomes null when BusinessManager has
     * no play controller, and the audio player is whatever the session currently holds, possibly
     * null.
     */
    private void checkPlayer() {
        PlayController mPlayController = BusinessManager.getInstance().getPlayController();
        if (mPlayController == null) {
            mMusicController = null;
        } else {
            mMusicController = mPlayController.getMusicController();
        }
        mAudioPlayer = Session.getInstance().getAudioPlayer();
    }
}
