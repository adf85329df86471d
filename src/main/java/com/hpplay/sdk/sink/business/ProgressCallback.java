package com.hpplay.sdk.sink.business;

/**
 * Told of the play position (each poll) and of the position to show.
 */
public interface ProgressCallback extends PositionListener {
    void onUpdateShowProgress(int progress);
}
