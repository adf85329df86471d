package com.hpplay.sdk.sink.pass;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.pass.bean.DescribeBean;
import com.hpplay.sdk.sink.pass.bean.PlayerInfoBean;
import com.hpplay.sdk.sink.pass.bean.StaffBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Stands in for the pass-through channel to the senders (a protocol stack not available here):
 * messages for a sender are logged, as no sender link exists; a danmaku a sender passes over the
 * receiver stand-in reaches whoever listens.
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
     * Who hears the danmaku senders pass.
     */
    public void setCallback(PassCallback callback) {
        this.callback = callback;
    }

    /**
     * A danmaku a sender passed: handed to the listener on the main thread; false without one.
     */
    public boolean receiveDanmaku(final DanmakuBean bean) {
        final PassCallback listener = callback;
        if (listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDanmakuReceive(bean);
            }
        });
        return true;
    }

    /**
     * No sender is known on the pass channel without a sender link.
     */
    public String getSourceUid(String urlId) {
        return null;
    }

    /**
     * No sender player has told of itself without a sender link.
     */
    public PlayerInfoBean getPlayerInfo(String urlId) {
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
