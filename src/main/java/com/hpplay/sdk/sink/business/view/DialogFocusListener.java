/*
 * Recolors dialog buttons on focus changes: the button gaining focus gets the focused look, the
 * one losing it the normal look, and a main button turns gray while focus sits in its submenu.
 */
package com.hpplay.sdk.sink.business.view;

import android.view.View;
import android.widget.Button;

/*
弹窗按钮的焦点切换事件
 */
class DialogFocusListener implements View.OnFocusChangeListener {
    final PreemptConnectDialog dialog;

    DialogFocusListener(PreemptConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //1:焦点 2:普通 3:灰色
        dialog.setButtonState(((Button) v), hasFocus ? 1 : 2);
        // Checked after the per-button update, so when the main button itself is losing focus to
        // its submenu, gray overrides the normal state just set.
        if (dialog.allowOnceButton.hasFocus() || dialog.allowWhiteButton.hasFocus()) {
            dialog.setButtonState(dialog.allowButton, 3);
        } else if (dialog.rejectOnceButton.hasFocus() || dialog.blackRejectButton.hasFocus()) {
            dialog.setButtonState(dialog.rejectButton, 3);
        }
    }
}
