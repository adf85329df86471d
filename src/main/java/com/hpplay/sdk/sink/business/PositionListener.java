/*
 * A callback that receives each polled playback position on the main thread from
 * PlayerPositionReader.
 */
package com.hpplay.sdk.sink.business;

public interface PositionListener {
    void onPositionChanged(int newPosition);
}
