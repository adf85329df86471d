package com.hpplay.sdk.sink.middleware;

/**
 * Reverse control of an outside player by the sender; exists only while such a control runs.
 */
public class OutsideReverseControl {
    private static volatile OutsideReverseControl sInstance;

    public static OutsideReverseControl getInstance() {
        return sInstance;
    }

    public void stop() {
        sInstance = null;
    }
}
