/*
 * Slides a view vertically. The builder only records the target, offsets and duration, and start
 * applies them; each create returns a new instance, so settings are not shared.
 */
package com.hpplay.sdk.sink.util.anim;

import android.view.View;

/**
 * A view's slide: create().target(view).translationY(from, to).duration(ms).start().
 */
public class ViewAnimator {
    private View target;
    private float fromY;
    private float toY;
    private long duration = 300;

    public static ViewAnimator create() {
        return new ViewAnimator();
    }

    public ViewAnimator target(View view) {
        target = view;
        return this;
    }

    public ViewAnimator translationY(float from, float to) {
        fromY = from;
        toY = to;
        return this;
    }

    public ViewAnimator duration(long millis) {
        duration = millis;
        return this;
    }

    public void start() {
        if (target != null) {
            // Made visible first so a hidden view can slide in. For example, translationY(200, 0)
            // jumps it 200 px down, then moves it up into place over the duration, 300 ms unless
            // set.
            target.setVisibility(View.VISIBLE);
            target.setTranslationY(fromY);
            target.animate().translationY(toY).setDuration(duration).start();
        }
    }
}
