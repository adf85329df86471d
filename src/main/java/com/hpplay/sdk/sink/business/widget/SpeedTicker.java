/*
 * Speed-readout loop for LoadingView. Each run shows the rate over the last updateDelay ms, then
 * reposts itself every 1000 ms until stopSpeedUpdate removes it.
 */
package com.hpplay.sdk.sink.business.widget;

class SpeedTicker implements Runnable {
    final LoadingView loadingView;

    SpeedTicker(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        if (loadingView.speedView != null) {
            if (loadingView.updateDelay > 0) {
                loadingView.speedView.setText(loadingView.getNetSpeed(loadingView.updateDelay) + "KB/S");
            }
        }
        loadingView.updateDelay = 1000;
        loadingView.handler.postDelayed(this, loadingView.updateDelay);
    }

}
