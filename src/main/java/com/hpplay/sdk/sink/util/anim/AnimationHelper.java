/*
 * Fades a view with a fixed 300 ms animator. The shared AnimationHelper only hands out a fresh
 * Animation for each target, so one builder's alpha values never carry over to another.
 */
package com.hpplay.sdk.sink.util.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Short view animations: target(view).alpha(from, to).start().
 */
public class AnimationHelper {
    private static final AnimationHelper sInstance = new AnimationHelper();

    public static AnimationHelper getInstance() {
        return sInstance;
    }

    public Animation target(View view) {
        return new Animation(view);
    }

    public static class Animation {
        private final View view;
        private float fromAlpha = -1;
        private float toAlpha = -1;

        Animation(View view) {
            this.view = view;
        }

        public Animation alpha(float from, float to) {
            fromAlpha = from;
            toAlpha = to;
            return this;
        }

        public void start() {
            if (view == null) {
                return;
            }
            // Without an alpha call toAlpha stays -1, so start runs an animator that changes
            // nothing. For alpha(0, 1) the view is set fully transparent, then fades to opaque.
            ViewPropertyAnimator animator = view.animate().setDuration(300);
            if (toAlpha >= 0) {
                view.setAlpha(fromAlpha);
                animator.alpha(toAlpha);
            }
            animator.start();
        }
    }
}
