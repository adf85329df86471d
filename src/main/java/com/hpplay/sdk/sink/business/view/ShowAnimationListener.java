/*
 * On each animation frame, sets the view's layout height to the animator's current value; the
 * animator must produce Integer values, or the cast fails.
 */
package com.hpplay.sdk.sink.business.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows (or, as HideAnimationListener, shrinks) the mirror menu's height with the animation.
 */
class ShowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MirrorTipView tipView;
    final View view;

    ShowAnimationListener(MirrorTipView tipView, View view) {
        this.tipView = tipView;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(lp);
    }
}
