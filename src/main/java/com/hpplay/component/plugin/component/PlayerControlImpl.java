/*
 * Forwards each player call to one IPlayerViewController delegate, which init creates as a
 * SystemPlayer, so the caller drives the platform MediaPlayer through this wrapper. The delegate
 * field is assigned only in init, so init must run before any other method; otherwise each
 * forwarding call dereferences null. getView hands back the SystemPlayer itself, which is the
 * SurfaceView the caller has to place in a layout.
 */
package com.hpplay.component.plugin.component;

import android.content.Context;

import com.hpplay.component.plugin.api.IPlayerController;

public class PlayerControlImpl implements IPlayerViewController {
    private static final String TAG = "PlayerControlImpl";

    /**
     * Assigned on each init call; a second init replaces the previous SystemPlayer without
     * releasing it, so call release before initialising again.
     */
    private IPlayerViewController mPlayerViewController;

    @Override
    public boolean init(Context context) {
        // The SystemPlayer constructor already builds the MediaPlayer and registers the surface
        // callback; its init then wires the MediaPlayer listeners and returns true, so this
        // returns true.
        mPlayerViewController = new SystemPlayer(context);
        return mPlayerViewController.init(context);
    }

    @Override
    public void setPlayUrl(String url) {
        mPlayerViewController.setPlayUrl(url);
    }

    @Override
    public void setVideoSize(int width, int height) {
        mPlayerViewController.setVideoSize(width, height);
    }

    @Override
    public Object getView() {
        // Returns the SystemPlayer view; it shows no video until it is in a layout and its surface
        // reaches surfaceChanged, where the MediaPlayer display is set.
        return mPlayerViewController.getView();
    }

    @Override
    public void pause() {
        mPlayerViewController.pause();
    }

    @Override
    public void resume() {
        mPlayerViewController.resume();
    }

    @Override
    public void play() {
        mPlayerViewController.play();
    }

    @Override
    public void reset() {
        mPlayerViewController.reset();

    }

    @Override
    public void release() {
        // The delegate's MediaPlayer is stopped and released here and never recreated, so only a
        // new init gives a usable player again.
        mPlayerViewController.release();

    }

    @Override
    public boolean isLooping() {
        return mPlayerViewController.isLooping();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mPlayerViewController.setLooping(isLooping);
    }

    @Override
    public boolean setSpeed(float speed) {
        return mPlayerViewController.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mPlayerViewController.getSpeed();
    }

    @Override
    public int getDuration() {
        return mPlayerViewController.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mPlayerViewController.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mPlayerViewController.getVideoWidth();
    }

    @Override
    public void setOnPreparedListener(IPlayerController.OnPreparedListener onPreparedListener) {
        // The delegate only stores listeners; SystemPlayer calls them back with null as the player
        // argument.
        mPlayerViewController.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnCompletionListener(IPlayerController.OnCompletionListener onCompletionListener) {
        mPlayerViewController.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnBufferingUpdateListener(IPlayerController.OnBufferingUpdateListener onBufferingUpdateListener) {
        mPlayerViewController.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(IPlayerController.OnSeekCompleteListener onSeekCompleteListener) {
        mPlayerViewController.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnErrorListener(IPlayerController.OnErrorListener onErrorListener) {
        mPlayerViewController.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(IPlayerController.OnInfoListener onInfoListener) {
        mPlayerViewController.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(IPlayerController.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mPlayerViewController.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public int getCurrentPosition() {
        return mPlayerViewController.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mPlayerViewController.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mPlayerViewController.isPlaying();
    }

}
