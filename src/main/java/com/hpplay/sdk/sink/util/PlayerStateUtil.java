/*
 * Maps the player view's integer states, -1 to 5, to readable names.
 */
package com.hpplay.sdk.sink.util;

/**
 * Names of the player view's states, for the log.
 */
public class PlayerStateUtil {

    public static String stateName(int state) {
        switch (state) {
            case -1:
                return "error";
            case 0:
                return "idle";
            case 1:
                return "preparing";
            case 2:
                return "prepared";
            case 3:
                return "playing";
            case 4:
                return "paused";
            case 5:
                return "completed";
            // Any other value still gives a name, so "state 7" for 7.
            default:
                return "state " + state;
        }
    }
}
