/*
 * Polls a media player about once a second on the main looper, through a PositionTask that posts
 * itself again. Each position it reads goes to the registered listeners, and the task applies
 * begin and end skip points taken from the PlaybackRecord. Call setPlayer before startRead,
 * because the task stops itself when the player is null. The task reads the package-visible
 * position, duration and skip fields directly.
 */
package com.hpplay.sdk.sink.business;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.sink.business.player.IMediaPlayer;
import com.hpplay.sdk.sink.player.PlaybackRecord;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.util.ArrayList;
import java.util.List;

public class PlayerPositionReader {
    private final String TAG = "PlayerPositionReader";
    private static final int POSITION_INTERVAL_MS = 1000;
    private List<PositionListener> listeners = new ArrayList<>();
    /**
     * Built on the main looper, so polling and every listener callback run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    IMediaPlayer player;
    private Runnable positionTask;

    int currentPosition = 0;
    int duration = 0;
    /**
     * A value of -1 means no skip point. The task acts only on values above zero.
     */
    int skipBeginPosition = -1;
    int skipEndOffset = -1;
    /**
     * Each flag makes its skip happen at most once, so a user can seek back into the skipped part.
     */
    boolean beginSkipped = false;
    boolean endSkipped = false;

    public PlayerPositionReader() {
        positionTask = new PositionTask(this);
    }

    public void setPlayer(IMediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    public void startRead(OutParameters playInfo) {
        SinkLog.i(TAG, "startRead");
        // Removing any pending task first keeps repeated startRead calls from running two polling
        // chains at the same time.
        stopRead();
        // The task is posted rather than run right away, so on the main thread it runs after the
        // skip points below are loaded.
        handler.post(positionTask);
        loadSkipPoints(playInfo);
    }

    public void stopRead() {
        SinkLog.i(TAG, "stopRead");
        handler.removeCallbacks(positionTask);
    }

    public void notifyPositionChanged(int newPosition) {
        for (PositionListener listener : listeners) {
            if (listener != null) {
                listener.onPositionChanged(newPosition);
            }
        }
    }

    public void addListener(PositionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PositionListener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void loadSkipPoints(OutParameters parameters) {
        PlaybackRecord record = PlaybackRecord.getInstance();
        // Skip points apply only when the record has a non-empty url id that equals this cast's
        // urlID. Otherwise the earlier values, -1 by default, stay in place.
        if (parameters != null && !TextUtils.isEmpty(record.getUrlId())
                && record.getUrlId().equals(parameters.urlID)) {
            skipBeginPosition = record.getSkipBeginPosition();
            skipEndOffset = record.getSkipEndOffset();
        }
    }

    /**
     * The last polled value, up to about a second old. It is 0 before the first poll.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }
}
