package com.hpplay.sdk.sink.business.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks the mirror menu's height with the animation.
 */
class HideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MirrorTipView tipView;
    final View view;

    HideAnimationListener(MirrorTipView tipView, View view) {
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
