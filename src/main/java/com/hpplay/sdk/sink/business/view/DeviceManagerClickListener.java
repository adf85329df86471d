/*
 * Converts a click on the device manager screen into a synthetic D-pad key on the list item that
 * holds focus. An item in the left list receives RIGHT and an item in the right list receives
 * LEFT. Nothing is sent when no item is focused.
 */
package com.hpplay.sdk.sink.business.view;

import android.view.KeyEvent;
import android.view.View;

class DeviceManagerClickListener implements View.OnClickListener {
    final PreemptDeviceManagerView managerView;

    DeviceManagerClickListener(PreemptDeviceManagerView managerView) {
        this.managerView = managerView;

    }

    @Override
    public void onClick(View v) {
        if (managerView.focusedItem != null && managerView.focusedItem.hasFocus()) {
            if (managerView.focusedItem.getParent() == managerView.leftListLayout) {
                // Only an ACTION_UP event is built, with no preceding down event.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                managerView.focusedItem.dispatchKeyEvent(keyEvent);
            } else if (managerView.focusedItem.getParent() == managerView.rightListLayout) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
                managerView.focusedItem.dispatchKeyEvent(keyEvent);
            }
        }
    }
}
