/*
 * Turns the user's choice on a preempt prompt into controller updates and cloud reports. The
 * choice is logged, then the controller's removeCallbacks, notifyState and dismiss(-1) run in that
 * order, and finally one reportEvent and one reportAction are sent, picked by the controller's
 * codeMode and the choice.
 */
package com.hpplay.sdk.sink.business.controller;

import com.hpplay.sdk.sink.business.view.PreemptCallback;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class HarassChooseListener implements PreemptCallback {
    final HarassController controller;

    HarassChooseListener(HarassController harassController) {
        controller = harassController;
    }

    @Override
    public void onAction(int choose) {
        SinkLog.i("PT_HarassController", "init setOnChooseListener option: " + choose);
        controller.removeCallbacks();

        controller.notifyState(choose);

        controller.dismiss(-1);

        // With codeMode 100, choices 1 and 3 share event "019"; in the other mode they get
        // separate events "023" and "022", while both modes send action "02" for them.
        if (controller.codeMode == 100) {

            if (choose == 1 || choose == 3) {

                CloudReporter.getInstance().reportEvent("019");
                CloudReporter.getInstance().reportAction("02", controller.outParameters);
            } else if (choose == 2) {

                CloudReporter.getInstance().reportEvent("021");
                CloudReporter.getInstance().reportAction("06", controller.outParameters);
            } else {

                // Any choice other than 1, 2 or 3 lands here, for example 0 or a negative value,
                // and is reported with action "03".
                CloudReporter.getInstance().reportEvent("020");
                CloudReporter.getInstance().reportAction("03", controller.outParameters);
            }
        } else {
            if (choose == 1) {

                CloudReporter.getInstance().reportEvent("023");
                CloudReporter.getInstance().reportAction("02", controller.outParameters);
            } else if (choose == 3) {

                CloudReporter.getInstance().reportEvent("022");
                CloudReporter.getInstance().reportAction("02", controller.outParameters);
            } else if (choose == 2) {

                CloudReporter.getInstance().reportEvent("025");
                CloudReporter.getInstance().reportAction("06", controller.outParameters);
            } else {

                CloudReporter.getInstance().reportEvent("024");
                CloudReporter.getInstance().reportAction("03", controller.outParameters);
            }
        }
    }
}
