/*
 * Click handler for SwitchView that steps the shown option one place left, wrapping from the first
 * to the last. It then passes the listener the new option text and its value.
 */
package com.hpplay.sdk.sink.business.widget;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final SwitchView switchView;

    SwitchClickListener(SwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        // moveSelection has already set the new text by the time the listener reads valueView.
        String value = switchView.moveSelection(switchView.valueView.getText().toString(), SwitchView.DIRECTION_LEFT);
        if (switchView.listener != null) {
            switchView.listener.onSwitch
                    (switchView, switchView.valueView.getText().toString(), value);
        }

    }
}
