package com.hpplay.sdk.sink.business.widget;

/**
 * Runs 500 ms after each show: a loading view that was dismissed meanwhile leaves the screen.
 */
class HideRunnable implements Runnable {
    final LoadingView loadingView;

    HideRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        if (!loadingView.isShowing() && loadingView.getParent() != null) {
            loadingView.dismiss();
        }
    }
}
