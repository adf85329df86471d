/*
 * Rotates the attached view with its ViewPropertyAnimator. attachTo must come first: every other
 * method does nothing while no view is attached.
 */
package com.hpplay.sdk.sink.custom.rotate;

import android.view.View;

/**
 * Turns the picture of a USB mirror with the sender's screen.
 */
public class UsbAnimation {
    private View target;

    public void setSize(int width, int height) {
        if (target != null) {
            // Putting the pivot at the middle of the given size makes rotation turn about the
            // centre.
            target.setPivotX(width / 2f);
            target.setPivotY(height / 2f);
        }
    }

    public void attachTo(View view) {
        target = view;
    }

    public void stop() {
        if (target != null) {
            target.animate().cancel();
        }
    }

    public void rotate(int degree, int duration) {
        if (target != null) {
            // The degree is an absolute angle; a new call replaces any rotation still running.
            target.animate().rotation(degree).setDuration(duration).start();
        }
    }
}
