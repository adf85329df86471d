/*
 * Focus handler for PlayerMenu items that reads its styling and callback from the shared menu. On
 * focus it applies the focused style to menu.styleView and the focus background to the item,
 * clicks the item when clickOnFocus is set, and calls focusCallback. On blur it restores the
 * normal style and a transparent background.
 */
package com.hpplay.sdk.sink.business.widget;

import android.graphics.Color;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.hpplay.sdk.sink.common.DeviceChecker;
import com.hpplay.sdk.sink.util.DisplayUtil;

class MenuFocusListener implements View.OnFocusChangeListener {
    final PlayerMenu menu;

    MenuFocusListener(PlayerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DisplayUtil.setStyle(menu.styleView, menu.focusedStyle);
            DisplayUtil.setBackground(v, menu.focusBackground);
            if (menu.clickOnFocus) {
                v.performClick();
            }
            if (menu.focusCallback != null) {
                menu.focusCallback.onFocus();
            }
        } else {
            DisplayUtil.setStyle(menu.styleView, menu.normalStyle);
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        // Focused items grow to 1.05x with an overshoot and return to 1x on blur, unless
        // animations are disabled.
        if (!DeviceChecker.isAnimationDisabled()) {
            float scale = hasFocus ? 1.05f : 1.0f;
            v.animate().scaleX(scale).scaleY(scale).setInterpolator(new OvershootInterpolator()).start();
        }
    }

}
