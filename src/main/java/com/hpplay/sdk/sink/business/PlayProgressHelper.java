package com.hpplay.sdk.sink.business;

import android.os.SystemClock;

import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The position reader of a URL video: it polls the player view, passes each position to the
 * media controller, and adds up the time played and the time spent buffering (a poll whose
 * position did not move while the video should play).
 */
public class PlayProgressHelper extends PlayerPositionReader implements PositionListener {
    private long lastTick;
    private int lastPosition = -1;
    private long playDuration;
    private long bufferDuration;

    public PlayProgressHelper() {
        addListener(this);
    }

    public void bind(AbsPlayerView view) {
        setPlayer(view);
    }

    public void setProgressCallback(ProgressCallback callback) {
        addListener(callback);
    }

    @Override
    public void onPositionChanged(int position) {
        long now = SystemClock.elapsedRealtime();
        if (lastTick > 0) {
            long elapsed = now - lastTick;
            if (position == lastPosition && player != null && player.isPlaying()) {
                bufferDuration += elapsed;
            } else {
                playDuration += elapsed;
            }
        }
        lastTick = now;
        lastPosition = position;
    }

    @Override
    public void stopRead() {
        super.stopRead();
        lastTick = 0;
    }

    public int getBufferDuration() {
        return (int) bufferDuration;
    }

    public int getPlayDuration() {
        return (int) playDuration;
    }

    public void updatePlayInfo(OutParameters parameters) {
        loadSkipPoints(parameters);
    }

    public void release() {
        stopRead();
        clearListeners();
    }
}
