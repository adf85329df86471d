package com.hpplay.sdk.sink.business.view;

import android.view.View;

/**
 * Shrinks the mirror menu's height with the animation: the same height update as
 * ShowAnimationListener, under the name the hide animation uses.
 */
class HideAnimationListener extends ShowAnimationListener {

    HideAnimationListener(MirrorTipView tipView, View view) {
        super(tipView, view);
    }
}
