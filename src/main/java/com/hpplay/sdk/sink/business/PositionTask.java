/*
 * Runs one poll of the reader. It reads the position, passes it to the listeners, fetches the
 * duration until it is positive, applies at most one skip, and posts itself again one second
 * later.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PositionTask implements Runnable {

    final PlayerPositionReader reader;

    PositionTask(PlayerPositionReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        // Returning without reposting ends the polling until startRead posts the task again.
        if (reader.player == null) {
            SinkLog.w("PlayerPositionReader", "mPlayer is null,stop");
            return;
        }
        reader.currentPosition = reader.player.getCurrentPosition();
        reader.notifyPositionChanged(reader.currentPosition);
        // The duration can still be zero before the player is ready, so it is fetched again on
        // each tick until it is positive.
        if (reader.duration <= 0) {
            reader.duration = reader.player.getDuration();
        }
        try {
            // Example: with skipBeginPosition 30000 and position 500, it seeks once to 30000. A
            // position already past 30000 causes no seek.
            if (!reader.beginSkipped && reader.skipBeginPosition > 0 && reader.currentPosition < reader.skipBeginPosition) {
                reader.beginSkipped = true;
                reader.player.seekTo(reader.skipBeginPosition);
                SinkLog.i("PlayerPositionReader", "skip video begin:" + reader.currentPosition + "/" + reader.duration);
            } else if (!reader.endSkipped && reader.skipEndOffset > 0 && reader.duration > 0 && reader.currentPosition >= (reader.duration - reader.skipEndOffset)) {
                reader.endSkipped = true;
                SinkLog.i("PlayerPositionReader", "skip video end:" + reader.currentPosition + "/" + reader.duration);
                reader.player.seekTo(reader.duration);
            }
        } catch (Exception e) {
            SinkLog.w("PlayerPositionReader", "skip e:" + e.getMessage());
        }
        // Reposts itself, and stopRead removes the pending post.
        reader.handler.postDelayed(this, 1000L);
    }
}
