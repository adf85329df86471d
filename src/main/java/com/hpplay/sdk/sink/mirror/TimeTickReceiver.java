/*
 * A broadcast receiver for one cast that counts the broadcasts it receives and logs the running
 * count under the cast's key.
 */
package com.hpplay.sdk.sink.mirror;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Counts the minutes a mirror has been shown (one TIME_TICK a minute).
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final OutParameters parameters;
    /**
     * Starts at 0 and grows by one on each broadcast, so the first log reads "1 min".
     */
    private int minutes;

    public TimeTickReceiver(OutParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        minutes++;
        // getKey is called on every tick, so parameters must not be null.
        SinkLog.i("TimeTickReceiver", parameters.getKey() + " mirrored " + minutes + " min");
    }
}
