package com.hpplay.sdk.sink.util.stats;

/**
 * Keeps the rate and bitrate last measured for a cast.
 */
public class DefaultStopReporter implements StopReporter {
    long rate;
    long bitrate;

    @Override
    public long getRate() {
        return rate;
    }

    @Override
    public long getBitrate() {
        return bitrate;
    }

    @Override
    public void reset() {
        rate = 0;
        bitrate = 0;
    }
}
