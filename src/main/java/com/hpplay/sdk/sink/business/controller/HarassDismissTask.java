/*
 * When the blocked-user delay runs out, closes the popup with reason -1, which reports no cloud
 * event.
 */
package com.hpplay.sdk.sink.business.controller;

class HarassDismissTask implements Runnable {
    final HarassController controller;

    HarassDismissTask(HarassController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismiss(-1);
    }
}
