package com.hpplay.sdk.sink.pass;

import com.hpplay.sdk.sink.pass.bean.DescribeBean;
import com.hpplay.sdk.sink.pass.bean.StaffBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the pass-through channel to the senders (a protocol stack not available here):
 * messages for a sender are logged, as no sender link exists.
 */
public class PassManager {
    private static final String TAG = "PassManager";
    private static final PassManager sInstance = new PassManager();
    private final Sender sender = new Sender();
    private PassCallback callback;

    public static PassManager getInstance() {
        return sInstance;
    }

    public Sender getSender() {
        return sender;
    }

    /**
     * Who hears the danmaku senders pass; nothing arrives without a sender link.
     */
    public void setCallback(PassCallback callback) {
        this.callback = callback;
    }

    /**
     * No sender is known on the pass channel without a sender link.
     */
    public String getSourceUid(String urlId) {
        return null;
    }

    public StaffBean getStaffByUid(String uid) {
        return null;
    }

    public StaffBean getStaffByIp(String ip) {
        return null;
    }

    public void reportLag(OutParameters parameters, int type, int level) {
        SinkLog.i(TAG, "reportLag " + type + "/" + level);
    }

    public static class Sender {

        public void sendHarassCode(DescribeBean bean, int timeoutSeconds, String code) {
            SinkLog.i(TAG, "sendHarassCode to " + bean.cuid + ", timeout " + timeoutSeconds + "s, code " + code);
        }
    }
}
