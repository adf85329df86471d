package com.hpplay.sdk.sink.util.stats;

/**
 * The figures of a cast reported when it stops.
 */
public interface StopReporter {
    long getRate();

    long getBitrate();

    void reset();
}
