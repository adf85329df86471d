package com.hpplay.sdk.sink.business.monitor.bean;

/**
 * Levels of a mirror delay: 0 good (under 200 ms), 1 fair (under 500 ms), 2 poor. Receiving
 * allows twice the delay of sending.
 */
public class LagLevel {

    public static int getLevel(int delay) {
        return delay < 200 ? 0 : delay < 500 ? 1 : 2;
    }

    public static int getRecvLevel(int delay) {
        return getLevel(delay / 2);
    }
}
