/*
 * Returns the device manager view to its first entry when the reset control is clicked, taking
 * focus on that control first.
 */
package com.hpplay.sdk.sink.business.view;

import android.view.View;

class DeviceManagerResetListener implements View.OnClickListener {
    final PreemptDeviceManagerView managerView;

    DeviceManagerResetListener(PreemptDeviceManagerView managerView) {
        this.managerView = managerView;

    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        // The index is cleared before refreshList so the rebuilt list starts from entry 0.
        managerView.currentIndex = 0;
        managerView.refreshList();
    }
}
