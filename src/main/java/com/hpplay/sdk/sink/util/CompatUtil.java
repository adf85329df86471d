package com.hpplay.sdk.sink.util;

import android.app.Activity;

import com.hpplay.sdk.sink.bean.cloud.WaterMarkBean;
import com.hpplay.sdk.sink.protocol.OutParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Differences between devices and senders the play screens allow for.
 */
public class CompatUtil {

    /**
     * HTTP headers for fetching a sender's video: a player-like user agent and, for senders that
     * check it, the referer of the sender's address.
     */
    public static Map<String, String> buildHeaders(Activity activity, OutParameters parameters) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "ZenlerenSink/" + android.os.Build.VERSION.RELEASE);
        if (parameters.sourceIp != null) {
            headers.put("Referer", "http://" + parameters.sourceIp + "/");
        }
        return headers;
    }

    /**
     * 0 the default logo, 1 a logo given by the cloud.
     */
    public static int getLogoStyle(WaterMarkBean.DataEntity.MarkBean bean) {
        return bean == null || bean.logoUrl == null ? 0 : 1;
    }

    /**
     * TCL's rotating TVs: none is known here.
     */
    public static boolean isTclRotate() {
        return false;
    }

    public static boolean isTclRotateMirror(int rotateState, OutParameters parameters) {
        return isTclRotate() && parameters != null && parameters.castType == 2 && rotateState != 0;
    }
}
