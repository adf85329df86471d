/*
 * Writes the mirror's send and receive delays, each with its LagLevel level, as green text. The
 * update methods always store the new value, but the text is written only between start and
 * release.
 */
package com.hpplay.sdk.sink.business.monitor;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.monitor.bean.LagLevel;
import com.hpplay.sdk.sink.util.DisplayUtil;

/**
 * Shows the mirror's send and receive delays while it is started.
 */
public class MonitorView extends TextView {
    /**
     * While false, updates only store values; start then shows the latest of both at once.
     */
    private boolean started;
    private int sendDelay;
    private int recvDelay;

    public MonitorView(Context context) {
        super(context);
        setTextColor(Color.GREEN);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(24));
    }

    public void start() {
        started = true;
        show();
    }

    /**
     * Clears the text and stops later updates from showing until start is called again.
     */
    public void release() {
        started = false;
        setText("");
    }

    public void updateSendDelay(int delay) {
        sendDelay = delay;
        show();
    }

    public void updateRecvDelay(int delay) {
        recvDelay = delay;
        show();
    }

    private void show() {
        if (started) {
            // A send delay of 250 shows level 1. A receive delay of 250 is halved to 125 before it
            // is rated, so it shows level 0.
            setText("send " + sendDelay + " ms (" + LagLevel.getLevel(sendDelay) + ")  recv " + recvDelay + " ms ("
                    + LagLevel.getRecvLevel(recvDelay) + ")");
        }
    }
}
