/*
 * Turns each play event of a player view into one short text line and hands it to the shared
 * CloudReporter instance. Nothing is kept between calls, so any method may be called in any order.
 */
package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The play events of one player view, for the cloud statistics.
 */
public class PlayStatReporter {

    public void reopen(OutParameters parameters, int position) {
        // parameters must not be null, since its key is read directly.
        CloudReporter.getInstance().reportEvent("reopen " + parameters.getKey() + " at " + position);
    }

    public void reportError(String key, int what, int extra) {
        // The codes are joined with a slash: what 1 and extra -1004 give "error <key> 1/-1004".
        CloudReporter.getInstance().reportEvent("error " + key + " " + what + "/" + extra);
    }

    public void stopReport(String key) {
        CloudReporter.getInstance().reportEvent("stop " + key);
    }

    public void volumeChange(String key) {
        CloudReporter.getInstance().reportEvent("volume " + key);
    }

    public void startReport(String key) {
        CloudReporter.getInstance().reportEvent("start " + key);
    }

    public void pauseReport(String key) {
        CloudReporter.getInstance().reportEvent("pause " + key);
    }

    public void seekStart(String key, int position) {
        CloudReporter.getInstance().reportEvent("seek " + key + " from " + position);
    }
}
