/*
 * Writes each position reported by the ProgressView into the controller's package-private
 * positionView as formatted time text, so the elapsed-time label follows the bar.
 */
package com.hpplay.sdk.sink.business.player;

import com.hpplay.sdk.sink.business.widget.OnProgressChangedListener;
import com.hpplay.sdk.sink.business.widget.ProgressView;
import com.hpplay.sdk.sink.util.TimeUtil;

class ProgressChangeListener implements OnProgressChangedListener {
    final MediaControllerView controller;

    ProgressChangeListener(MediaControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(ProgressView progressView, long position) {
        String curr = TimeUtil.formatTime(position);
        controller.positionView.setText(curr);
    }
}
