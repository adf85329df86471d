package com.hpplay.sdk.sink.util;

import java.util.Locale;

/**
 * Play times as shown: m:ss below an hour, h:mm:ss from an hour on.
 */
public class TimeUtil {

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
