package com.hpplay.sdk.sink.business.controller;

class HarassDismissTask implements Runnable {
    final HarassController harason;

    HarassDismissTask(HarassController controller) {
        harason = controller;
    }

    @Override
    public void run() {
        // Reason -1, so no cloud event is reported for this timeout.
        harason.dismiss(-1);
    }
}
