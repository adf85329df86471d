package com.hpplay.sdk.sink.business;

/**
 * Counts the lags of a mirror: a sample whose net plus decode delay passes 500 ms starts a lag,
 * which lasts until a sample is back under it.
 */
public class LagMonitor {
    private static final int LAG_DELAY = 500;
    private int lagCount;
    private int lagTime;
    private boolean lagging;
    private final StringBuilder detail = new StringBuilder();

    public void update(int netDelay, int decodeDelay) {
        int delay = Math.max(0, netDelay) + Math.max(0, decodeDelay);
        if (delay > LAG_DELAY) {
            if (!lagging) {
                lagging = true;
                lagCount++;
                if (detail.length() > 0) {
                    detail.append(',');
                }
                detail.append(delay);
            }
            lagTime += delay;
        } else {
            lagging = false;
        }
    }

    public int getLagCount() {
        return lagCount;
    }

    public int getLagTime() {
        return lagTime;
    }

    public String getLagDetail() {
        return detail.toString();
    }

    public void reset() {
        lagCount = 0;
        lagTime = 0;
        lagging = false;
        detail.setLength(0);
    }
}
