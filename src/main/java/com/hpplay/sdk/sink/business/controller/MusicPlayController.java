/*
 * Plays an audio cast on a centred title line and state line. setPlayInfo builds a ZenlerenPlayer
 * for the cast and prepares it asynchronously. onPrepared seeks to the sender's start position and
 * starts playback. A one-second ticker on the main-thread handler keeps the time text current
 * while audio plays. OK keys and the sender's state codes toggle pause and resume, and the danmaku
 * controller, when one is set, is paused and resumed with them. Completion reports to the
 * CastSessionManager listener and sends message 1 to MusicDelayHandler. Errors and release stop
 * the player, and release clears every pending timer.
 */
package com.hpplay.sdk.sink.business.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.player.ZenlerenPlayer;
import com.hpplay.sdk.sink.protocol.CastSessionManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.TimeUtil;

/**
 * The screen of an audio cast: it plays the audio URL and shows its title, state and time. OK
 * pauses and resumes. The end of the audio is reported to the sender, and the screen closes a
 * moment later (MusicDelayHandler).
 */
public class MusicPlayController extends LinearLayout implements IPlayer.OnPreparedListener,
        IPlayer.OnCompletionListener, IPlayer.OnErrorListener {
    private static final String TAG = "MusicPlayController";
    private final Activity activity;
    private final TextView titleView;
    private final TextView stateView;
    /**
     * Message 1, sent one second after completion, is handled by MusicDelayHandler on the main
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MusicDelayHandler(this));
    /**
     * Re-posts itself every second until resume, pause, completion, error or release removes it.
     */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 1000);
        }
    };
    private ZenlerenPlayer player;
    private OutParameters playInfo;
    private DanmakuController danmakuController;
    /**
     * Becomes true only in onPrepared; every playback call checks it, so keys and sender commands
     * that arrive before preparation do nothing.
     */
    private boolean prepared;
    /**
     * Makes release run once, so the sender gets at most one stop report.
     */
    private boolean released;

    public MusicPlayController(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = text(DisplayUtil.scale(44));
        stateView = text(DisplayUtil.scale(30));
        addView(titleView);
        addView(stateView);
    }

    private TextView text(int size) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return view;
    }

    public void setPlayInfo(OutParameters playInfo) {
        this.playInfo = playInfo;
        titleView.setText(playInfo.mediaTitle == null ? "" : playInfo.mediaTitle);
        stateView.setText(Resource.getString("player_loading_tip_loading"));
        // Any earlier player is stopped and released before a new one is built, so two players
        // never play at once.
        releasePlayer();
        prepared = false;
        try {
            player = new ZenlerenPlayer(activity, playInfo);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(playInfo);
            player.prepareAsync();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            onError(player, -1, 0);
        }
    }

    public void setDanmakuController(DanmakuController controller) {
        danmakuController = controller;
    }

    @Override
    public void onPrepared(IPlayer mp) {
        prepared = true;
        BusinessManager.getInstance().hideLoading(activity);
        int duration = mp.getDuration();
        if (playInfo.position > 0 && duration > 0) {
            // A position below 1 is taken as a fraction of the duration, and anything else as
            // milliseconds. For a 200000 ms track, 0.5 seeks to 100000 and 30000 seeks to 30000.
            int position = (int) (playInfo.position < 1 ? duration * playInfo.position : playInfo.position);
            // A position at or past the end is skipped, so playback starts from the beginning.
            if (position < duration) {
                mp.seekTo(position);
            }
        }
        resume();
    }

    @Override
    public void onCompletion(IPlayer mp) {
        SinkLog.i(TAG, "onCompletion");
        handler.removeCallbacks(timeTicker);
        // The state line shows the full duration as the final time in place of the "current /
        // total" text.
        stateView.setText(TimeUtil.formatTime(mp.getDuration()));
        CastSessionManager.CastListener listener = CastSessionManager.getInstance().castListener;
        if (listener != null && playInfo != null) {
            listener.complete(playInfo.getKey());
        }
        // The close waits one second, so the final time stays on screen briefly.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public boolean onError(IPlayer mp, int what, int extra) {
        SinkLog.w(TAG, "onError " + what + "/" + extra);
        handler.removeCallbacks(timeTicker);
        stateView.setText(Resource.getString("video_play_error"));
        ToastHelper.showToast(activity, Resource.getString("video_play_error"), ToastHelper.DURATION_LONG);
        // An error ends the whole play; playback is not retried here.
        BusinessManager.getInstance().stopPlay();
        return true;
    }

    public void resume() {
        // Starts only a prepared player that is not already playing. The ticker is removed before
        // it is posted, so only one ticker loop ever runs.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (danmakuController != null) {
                danmakuController.resumeDanmaku();
            }
            handler.removeCallbacks(timeTicker);
            handler.post(timeTicker);
        }
    }

    public void start() {
        resume();
    }

    public void seekTo(int time) {
        if (player != null && prepared) {
            player.seekTo(time);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (danmakuController != null) {
                danmakuController.pauseDanmaku();
            }
            handler.removeCallbacks(timeTicker);
            // One last update after the ticker stops, so the paused time and the "||" marker
            // appear at once.
            updateTime();
        }
    }

    /**
     * 3 plays, 4 pauses (the sender's controls).
     */
    public void updatePlayState(int state) {
        if (state == 3) {
            resume();
        } else if (state == 4) {
            pause();
        }
    }

    private void updateTime() {
        if (player != null && prepared) {
            String time = TimeUtil.formatTime(player.getCurrentPosition()) + " / " + TimeUtil.formatTime(player.getDuration());
            // Two spaces and "||" follow the time while paused, for example "01:05 / 03:20  ||".
            stateView.setText(player.isPlaying() ? time : time + "  ||");
        }
    }

    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            // Toggles only on the up event, but returns true for both, so the down event reaches
            // nothing else.
            if (event.getAction() == KeyEvent.ACTION_UP && player != null) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        requestLayout();
    }

    public void onPipModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        titleView.setVisibility(isInPictureInPictureMode ? GONE : VISIBLE);
    }

    /**
     * Stops the audio; report tells the sender it was stopped here (not when it ended by itself).
     */
    public void release(boolean report) {
        if (released) {
            return;
        }
        released = true;
        // The null token clears the ticker and any pending message 1, so the screen does not close
        // after it has been released.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        CastSessionManager.CastListener listener = CastSessionManager.getInstance().castListener;
        if (report && listener != null && playInfo != null) {
            listener.stop(playInfo.getKey(), false);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // A failing stop is only logged, so release and the null reset still run.
                player.stop();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            player.release();
            player = null;
        }
    }
}
