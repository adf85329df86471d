/*
 * Requests player configuration from the server using session, device and version parameters, sent
 * through AsyncManager with a ConfigResponseHandler that holds this request. When player config is
 * disabled in the session config, no request is made and the callback receives null straight away.
 * Call setCallback before requestConfig, or that null result is dropped.
 */
package com.hpplay.sdk.sink.cloud;

import android.content.Context;
import android.os.Build;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.common2.utils.ModelUtil;
import com.hpplay.sdk.sink.build.BuildFlags;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.MirrorUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigRequest {
    private static final String TAG = "PlayerConfigRequest";
    private Context context;
    /**
     * Package-visible and nullable; every null check here skips notifying.
     */
    ConfigResultListener callback;

    public PlayerConfigRequest(Context context) {
        this.context = context;
    }

    public void setCallback(ConfigResultListener callback) {
        this.callback = callback;
    }

    public void requestConfig(int configVer) {
        Session session = Session.getInstance();
        if (!session.getConfig().isPlayerConfigEnabled()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("u", session.getUid(context));
        params.put("tid", session.tid);
        params.put("a", session.appKey);
        params.put("j", ModelUtil.getMode());
        params.put("c", session.getChannel());
        params.put("sv", "" + android.os.Build.VERSION.SDK_INT);
        params.put("f", Build.MANUFACTURER);
        // A negative configVer leaves out "ver": -1 sends no version, while 3 sends "3".
        if (configVer >= 0) {
            params.put("ver", configVer + "");
        }
        params.put("sdk_ver", MirrorUtils.getSdkVersion());
        if (BuildFlags.isApkBuild) {
            params.put("apk_ver", MirrorUtils.getApkVersion(context) + "");
        }
        SinkLog.i(TAG, "params: " + params);
        AsyncHttpParameter asyncParam = new AsyncHttpParameter(ApiUrls.playerConfigUrl, MirrorUtils.buildParams(params));
        ConfigResponseHandler responseHandler = new ConfigResponseHandler(this);
        // The returned task is not stored, so this class cannot cancel a request once sent.
        AsyncManager.getInstance().exeHttpTask(asyncParam, responseHandler);
    }
}
