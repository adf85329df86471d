package com.hpplay.sdk.sink.pass;

import com.hpplay.sdk.sink.pass.bean.DescribeBean;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the pass-through channel to the senders (a protocol stack not available here):
 * messages for a sender are logged, as no sender link exists.
 */
public class PassManager {
    private static final String TAG = "PassManager";
    private static final PassManager sInstance = new PassManager();
    private final Sender sender = new Sender();

    public static PassManager getInstance() {
        return sInstance;
    }

    public Sender getSender() {
        return sender;
    }

    public static class Sender {

        public void sendHarassCode(DescribeBean bean, int timeoutSeconds, String code) {
            SinkLog.i(TAG, "sendHarassCode to " + bean.cuid + ", timeout " + timeoutSeconds + "s, code " + code);
        }
    }
}
