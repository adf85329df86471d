/*
 * Posted through message 0 in PlayerMessageCallback, it turns the controller's screen to landscape
 * when it runs.
 */
package com.hpplay.sdk.sink.business;

class DelayedCheckTask implements Runnable {
    final PreparedListener listener;

    DelayedCheckTask(PreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.toLandscape();
    }
}
