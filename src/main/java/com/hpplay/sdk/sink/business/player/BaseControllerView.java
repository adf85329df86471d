package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Common part of the SDK's media controllers: the names of the view states and the touch test of
 * the status icon.
 */
public abstract class BaseControllerView extends MediaController {

    public BaseControllerView(Context context, OutParameters parameters) {
        super(context);
    }

    /**
     * 1 init, 2 prepare, 3 prepared, 4 start, 5 buffering, 6 pause, 7 seek, 9 stop.
     */
    protected String statusName(int status) {
        switch (status) {
            case 1:
                return "init";
            case 2:
                return "prepare";
            case 3:
                return "prepared";
            case 4:
                return "start";
            case 5:
                return "buffering";
            case 6:
                return "pause";
            case 7:
                return "seek";
            case 9:
                return "stop";
            default:
                return "status " + status;
        }
    }

    /**
     * true when the touch falls on the shown view.
     */
    protected boolean handleTouchEvent(MotionEvent event, View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
