/*
 * Asks the server for IM root data, but only when IM is enabled in the session config, and hands
 * the reply to an IMRootResponseHandler built with this task and the session. Each call cancels
 * the previous HTTP task and removes the pending timeout runnable, so at most one request is
 * tracked at a time. Requests run through AsyncManager, while the timeout runnable is posted on a
 * main-looper handler. After release() the handler is null, so any later requestIMRoot call
 * returns early.
 */
package com.hpplay.sdk.sink.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.build.BuildFlags;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.MirrorUtils;

import java.util.HashMap;
import java.util.Map;

public class IMTask {
    static String TAG = "IMTask";
    AsyncTask task;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance shared across requests, so removeCallbacks can find it by identity.
     */
    Runnable timeoutTask = new IMTaskTimeoutRunnable(this);
    private Context context;

    public IMTask(Context context) {
        SinkLog.i(TAG, "IMTask");
        this.context = context;
    }

    public void requestIMRoot() {
        if (context == null) {
            SinkLog.w(TAG, "getIMRoot ignore 1");
            return;
        }
        // The handler is null only after release(), so this check makes a released task ignore new
        // requests.
        if (handler == null) {
            SinkLog.w(TAG, "getIMRoot ignore 2");
            return;
        }
        Session session = Session.getInstance();
        if (!session.getConfig().isIMEnabled()) {
            SinkLog.i(TAG, "getIMRoot ignore, im closed");
            return;
        }
        // Clears a timeout left from an earlier request before starting a new one.
        handler.removeCallbacks(timeoutTask);
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        SinkLog.i(TAG, "getIMRoot");
        Map<String, String> params = new HashMap<String, String>();
        // Adding "" turns the uid into a String; a null uid becomes the text "null".
        params.put("uid", Session.getInstance().getUid(context) + "");
        params.put("appid", MirrorUtils.getAppId());
        params.put("token", session.token);
        params.put("v", "1.0");
        params.put("fe", "10000000");
        params.put("sdk_ver", MirrorUtils.getSdkVersion());
        if (BuildFlags.isApkBuild) {
            params.put("apk_ver", MirrorUtils.getApkVersion(context) + "");
        }
        AsyncHttpParameter asyncParam = new AsyncHttpParameter(ApiUrls.imRootUrl, MirrorUtils.buildParams(params));
        IMRootResponseHandler responseHandler = new IMRootResponseHandler(this, session);
        task = AsyncManager.getInstance().exeHttpTask(asyncParam, responseHandler);
    }

    public void release() {
        SinkLog.i(TAG, "release");
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            // Nulling the handler marks this instance as released for the check in requestIMRoot.
            handler = null;
        }
    }
}
