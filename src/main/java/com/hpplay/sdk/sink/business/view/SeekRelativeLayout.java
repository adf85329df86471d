/*
 * Turns D-pad LEFT/RIGHT keys and horizontal touch drags into seek callbacks on the
 * GestureListener. The owner must pass key events to handleSeekKey itself, since it overrides no
 * key dispatch. Each seek opens with onSeekStart, sends steps or distances, and closes with
 * onSeekEnd. dpadSeeking and dragging track the open seek for keys and for touch. With no listener
 * set, neither path consumes events.
 */
package com.hpplay.sdk.sink.business.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Turns the seek gestures into GestureListener calls: LEFT/RIGHT held on the D-pad seek step by
 * step and end on release; a horizontal drag seeks by its distance; a tap clicks.
 */
public class SeekRelativeLayout extends RelativeLayout {
    private GestureListener gestureListener;
    /**
     * True from the first LEFT/RIGHT down until its up, so auto-repeated downs add steps without
     * another onSeekStart.
     */
    private boolean dpadSeeking;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Pixels the finger must travel from downX before movement counts as a drag.
     */
    private final int touchSlop;

    public SeekRelativeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    protected boolean isControlEnabled() {
        return true;
    }

    protected boolean handleSeekKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning false leaves other keys, or all keys while isControlEnabled is false, to the
        // caller.
        if (gestureListener == null || !isControlEnabled()
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!dpadSeeking) {
                dpadSeeking = true;
                gestureListener.onSeekStart();
            }
            // Every down, key repeats included, sends one step: +1 for RIGHT, -1 for LEFT.
            gestureListener.onSeekByDpad(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
        } else if (event.getAction() == KeyEvent.ACTION_UP && dpadSeeking) {
            dpadSeeking = false;
            gestureListener.onSeekEnd();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                // Consuming the down is what makes the view receive the following MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from downX: with touchSlop 16, a move to downX + 17 starts
                // the seek.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    gestureListener.onSeekStart();
                }
                if (dragging) {
                    // dx is taken from lastX, so each callback carries only the movement since the
                    // previous event; the first one includes the slop already travelled.
                    float dx = event.getX() - lastX;
                    if (dx != 0) {
                        gestureListener.onSeekDistance(dx, dx > 0 ? 1 : -1);
                    }
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    gestureListener.onSeekEnd();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
