/*
 * Ticks the prompt's countdown each second: it decrements timeoutSeconds and closes with reason 5
 * at zero, otherwise it shows the new value and reposts itself. From 15, the close comes on the
 * fifteenth tick. It stops if no prompt exists.
 */
package com.hpplay.sdk.sink.business.controller;

class HarassCountdownTask implements Runnable {
    final HarassController harass;

    HarassCountdownTask(HarassController harassController) {
        harass = harassController;
    }

    @Override
    public void run() {
        if (harass.codeView != null) {
            harass.timeoutSeconds--;
            if (harass.timeoutSeconds == 0) {
                harass.dismiss(5);
            } else {
                harass.codeView.setCountdown(harass.timeoutSeconds);
                harass.handler.postDelayed(this, 1000);
            }
        }
    }
}
