/*
 * Runs health checks for the sink, driven by messages on a Handler bound to the main looper, so
 * queued work runs on the main thread whichever thread posted it. start and startDlna each reset a
 * retry count and queue one check message, pause drops those messages, and scheduleHeartbeat keeps
 * one delayed heartbeat pending. checkStatus starts HTTP probes of the stored URLs plus a local
 * PollRunnable check, each on AsyncManager, keeping handles so a new round cancels the old one.
 * release cancels all of this and nulls the handler; after that every method except release
 * returns at once, so the object is spent.
 */
package com.hpplay.sdk.sink.service.monitor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.cloud.CloudSessionInfo;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class Monitor {
    private static final String TAG = "Monitor";
    private static final int ZENLEREN_TIMEOUT = 180000;
    private static final int CHECK_INTERVAL = 60000;
    private static final int MSG_ZENLEREN = 1;
    private static final int MSG_HEARTBEAT = 2;
    /**
     * Delay before the one pending heartbeat fires: 30000 ms, or 30 seconds.
     */
    private static final int HEARTBEAT_DELAY = 30000;//ms
    private static final int MAX_RETRY = 5;
    private static final int MSG_DLNA = 11;
    private static final int DLNA_RETRY = 3;
    private static final int MAX_COUNT = 100;
    Context context;
    Handler handler;
    Tracker tracker;
    MonitorCallback callback;
    /**
     * Retry counters, set back to zero by start, startDlna and release.
     */
    int zenleRenRetry = 0;
    int dlnaRetry = 0;

    private AsyncTask httpTask = null;
    private AsyncTask checkTask = null;
    /**
     * URLs probed by pollUrls; set only by startDlna.
     */
    private String[] dlnaUrls;

    public Monitor(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        callback = new MonitorListener(this);
    }

    public void start() {
        if (handler == null) {
            return;
        }
        if (!Session.getInstance().getCloudInfo().isMonitorEnabled()) {
            return;
        }
        SinkLog.i(TAG, "start zenleren");
        zenleRenRetry = 0;
        // The heartbeat is cancelled and any queued MSG_ZENLEREN is removed, so a restart leaves
        // exactly one check queued, with the retry count back at zero.
        cancelHeartbeat();
        handler.removeMessages(MSG_ZENLEREN);
        handler.sendEmptyMessage(MSG_ZENLEREN);
    }

    public void pause() {
        if (handler == null) {
            return;
        }
        // Unlike release, pause leaves any queued heartbeat in place.
        if (!Session.getInstance().getCloudInfo().isMonitorEnabled()) {
            return;
        }
        SinkLog.i(TAG, "pause");
        handler.removeMessages(MSG_ZENLEREN);
        handler.removeMessages(MSG_DLNA);
    }

    public void checkStatus() {
        if (handler == null) {
            return;
        }
        pollUrls();
        runCheck();
    }

    public void startDlna(String[] urls) {
        if (handler == null) {
            return;
        }
        if (!Session.getInstance().getCloudInfo().isMonitorEnabled()) {
            return;
        }
        SinkLog.i(TAG, "start dlna");
        // Restarting clears the retry count and any queued DLNA message, so only one is queued.
        dlnaRetry = 0;
        dlnaUrls = urls;
        handler.removeMessages(MSG_DLNA);
        handler.sendEmptyMessage(MSG_DLNA);
    }

    final void pollUrls() {
        if (handler == null) {
            return;
        }
        // A null cloud session does not block polling; only an explicitly disabled URL check does.
        CloudSessionInfo cloudSession = Session.getInstance().getCloudInfo();
        if (cloudSession != null && !cloudSession.isUrlCheckEnabled()) {
            return;
        }
        // The field is read once into a local, so the loop sees one array even if startDlna
        // replaces it meanwhile.
        String[] urls = dlnaUrls;
        if (urls != null && urls.length > 0) {
            // The previous round's task is cancelled before the new requests start.
            if (httpTask != null) {
                try {
                    httpTask.cancel(true);
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                }
                httpTask = null;
            }
            // only the task of the last url is kept for cancelling
            for (int i = 0; i < urls.length; i++) {
                AsyncHttpParameter httpParameter = new AsyncHttpParameter(urls[i], "");
                // Each request gives up after 3000 ms to connect and 3000 ms to read, so a dead
                // URL costs a few seconds at most.
                httpParameter.in.connectTimeout = 3000;
                httpParameter.in.readTimeout = 3000;
                httpTask = AsyncManager.getInstance().exeHttpTask(httpParameter, new HttpCheckCallback(this));
            }
        }
    }

    final void runCheck() {
        if (handler == null) {
            return;
        }
        CloudSessionInfo cloudSession = Session.getInstance().getCloudInfo();
        // As in pollUrls, only an explicit disable stops the check; a null session lets it run.
        if (cloudSession != null && !cloudSession.isLocalCheckEnabled()) {
            return;
        }
        if (checkTask != null) {
            try {
                checkTask.cancel(true);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            checkTask = null;
        }
        // At most one local check handle is kept; the one it replaced was cancelled just above.
        checkTask = AsyncManager.getInstance().exeRunnable(new PollRunnable(this), null);
    }

    final void scheduleHeartbeat() {
        if (handler == null) {
            return;
        }
        // Removing before sending means repeated calls push the heartbeat 30 s later rather than
        // stacking several.
        handler.removeMessages(MSG_HEARTBEAT);
        handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_DELAY);
    }

    final void cancelHeartbeat() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_HEARTBEAT);
    }

    public void release() {
        // With the monitor disabled nothing is released, and the handler stays set.
        if (!Session.getInstance().getCloudInfo().isMonitorEnabled()) {
            return;
        }
        SinkLog.i(TAG, "release");
        dlnaRetry = 0;
        zenleRenRetry = 0;
        if (checkTask != null) {
            try {
                checkTask.cancel(true);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            checkTask = null;
        }
        if (httpTask != null) {
            try {
                httpTask.cancel(true);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            httpTask = null;
        }
        // Exceptions from cancelling or releasing are logged and swallowed, so one failure does
        // not stop the rest of the cleanup.
        if (tracker != null) {
            try {
                tracker.release();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            tracker = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_ZENLEREN);
            handler.removeMessages(MSG_DLNA);
            // This must run before the handler is nulled, because cancelHeartbeat does nothing
            // once the handler is null.
            cancelHeartbeat();
            handler = null;
        }
    }
}
