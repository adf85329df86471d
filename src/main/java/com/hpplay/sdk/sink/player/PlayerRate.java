package com.hpplay.sdk.sink.player;

/**
 * Whether the play speed was changed from normal during the cast.
 */
public class PlayerRate {
    private static volatile boolean changed;

    public static boolean isChanged() {
        return changed;
    }

    public static void reset() {
        changed = false;
    }
}
