/*
 * Singleton that requests one post ad for a video cast over HTTP. requestPostAd gathers sender,
 * receiver and device fields into a sorted map, signs them and URL-encodes selected values. It
 * then runs an AsyncManager HTTP task whose outcome goes to PostResultListener, and posts
 * PostTimeoutTask on a main-looper handler. A timeout or cancelRequest stops the timer, tells the
 * callback the request was cancelled and cancels the task. callbackInvalidAd gives the callback a
 * false, null result and reports it.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrotor.cast.sink.utils.DeviceUtils;
import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.sdk.sink.cloud.CloudApi;
import com.hpplay.sdk.sink.cloud.CloudManager;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.pass.PassManager;
import com.hpplay.sdk.sink.pass.bean.PlayerInfoBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.DeviceInfo;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;

import java.net.URLEncoder;
import java.util.TreeMap;

public class VideoPostAdRequest {
    private final String logTag = "AD_VideoPostADRequest";
    private static VideoPostAdRequest instance;
    PostAdCallback callback;
    /**
     * Parameters of the latest request; cancelRequest passes them to onCancelled.
     */
    private OutParameters params;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new PostTimeoutTask(this);
    /**
     * Handle of the running HTTP task, kept so that cancelRequest can cancel it.
     */
    private AsyncTask requestTask;

    private VideoPostAdRequest() {
        context = SinkStore.getInstance().context;
    }

    public static synchronized VideoPostAdRequest getInstance() {
        if (instance == null) {
            instance = new VideoPostAdRequest();
        }
        return instance;
    }

    public static void releaseInstance() {
        synchronized (VideoPostAdRequest.class) {
            instance = null;
        }
    }

    public boolean requestPostAd(OutParameters outParameters, final String adPosId) {
        if (!canRequestAd(outParameters)) {
            return false;
        }

        SinkLog.i(logTag, "requestVideoPatchAD");

        // Drops a timer left over from an earlier request, so it cannot cancel this one.
        cancelTimeoutCheck();
        params = outParameters;
        SinkStore store = SinkStore.getInstance();
        // TreeMap iterates its keys in sorted order, regardless of the order in which they are
        // put.
        TreeMap<String, String> dataMap = new TreeMap<>();
        dataMap.put("ad_pos_id", adPosId);
        dataMap.put("ad_ver", "1.1");
        dataMap.put("se_app_id", outParameters.sourceChannel);
        dataMap.put("se_src_url", outParameters.getPlayUrl());
        dataMap.put("se_ver", outParameters.sourceAPPVersion);
        PlayerInfoBean infoBean = PassManager.getInstance().getPlayerInfo(outParameters.urlID);
        if (infoBean != null) {
            // With player info present, the source uid comes from PassManager; the fallback below
            // fills it from the cast parameters when it is still empty.
            dataMap.put("se_uid", PassManager.getInstance().getSourceUid(outParameters.urlID));
            dataMap.put("se_uuid", infoBean.vuuid);
            dataMap.put("se_ssid", infoBean.vsession);
        }
        if (TextUtils.isEmpty(dataMap.get("se_uid"))) {
            dataMap.put("se_uid", outParameters.sourceUid);
        }
        dataMap.put("se_android_id", outParameters.sourceID);
        // Colons are removed from the MAC, so aa:bb:cc becomes aabbcc; a missing MAC becomes an
        // empty string.
        dataMap.put("se_mac", TextUtils.isEmpty(outParameters.sourceMac) ? "" : outParameters.sourceMac.replace(":", ""));
        dataMap.put("se_hid", outParameters.sourceHID);
        // sourceID is sent for the Android id, IMEI and IDFA fields alike.
        dataMap.put("se_imei", outParameters.sourceID);
        dataMap.put("se_idfa", outParameters.sourceID);

        dataMap.put("re_app_id", DeviceInfo.getInstance().appId);
        dataMap.put("re_ver", DisplayUtil.getVersion());
        dataMap.put("re_uid", store.getUid());
        dataMap.put("re_uuid", ConfigStore.getUuid());
        dataMap.put("re_ssid", ConfigStore.getSessionId());
        dataMap.put("re_mac", DeviceUtil.getMac(context));
        dataMap.put("re_hid", store.getHid());

        // The timestamp goes into the signed map, so each request carries a fresh signature.
        dataMap.put("timestamp", System.currentTimeMillis() + "");
        // The sign is an MD5 of the sign string built from every field so far plus the sign key,
        // stored in lowercase; an empty result leaves sign out of the map.
        String sign = DeviceUtils.md5EncrpytionData(DisplayUtil.getSignString(dataMap) + DisplayUtil.getSignKey());
        if (!TextUtils.isEmpty(sign)) {
            dataMap.put("sign", sign.toLowerCase());
        }
        // 签名之后对部分参数做URL编码
        if (!TextUtils.isEmpty((String) dataMap.get("se_src_url"))) {
            try {
                String urlStr = URLEncoder.encode(outParameters.getPlayUrl(), "utf-8");
                dataMap.put("se_src_url", urlStr);
            } catch (Exception e) {
                SinkLog.w(logTag, e);
            }
        }
        if (infoBean != null && !TextUtils.isEmpty(infoBean.vsession)) {
            try {
                String vs = URLEncoder.encode(infoBean.vsession);
                dataMap.put("se_ssid", vs);
            } catch (Exception e) {
                SinkLog.w(logTag, e);
            }
        }
        if (!TextUtils.isEmpty(ConfigStore.getSessionId())) {
            try {
                String rs = URLEncoder.encode(ConfigStore.getSessionId(), "utf-8");
                dataMap.put("re_ssid", rs);
            } catch (Exception e) {
                SinkLog.w(logTag, e);
            }
        }
        SinkLog.debug(logTag, "request post AD " + CloudApi.POST_AD_URL + "?" + DisplayUtil.getParamString(dataMap));

        AsyncHttpParameter parameter = new AsyncHttpParameter(CloudApi.POST_AD_URL, DisplayUtil.getParamString(dataMap));
        parameter.in.requestMethod = 1;
        PostResultListener httpListener = new PostResultListener(this, outParameters);
        // Runs on AsyncManager's non-parallel HTTP path; PostResultListener receives the outcome
        // for these outParameters.
        requestTask = AsyncManager.getInstance().exeHttpTaskWithoutParallel(parameter, httpListener);
        int connectTimeout = ConfigStore.getAdConnectTimeout();
        // A positive stored timeout wins; a stored 0, for example, falls back to the HTTP
        // parameter's own connectTimeout.
        handler.postDelayed(timeoutTask, connectTimeout > 0 ? connectTimeout : parameter.in.connectTimeout);
        return true;
    }

    /**
     * Same gate as the patch request: cloud enabled, a non-local URL, castType 1 and mimeType 102
     * or 0.
     */
    public boolean canRequestAd(OutParameters outParameters) {
        boolean cloudEnable = CloudManager.getInstance().isCloudEnabled();
        boolean isLocal = DisplayUtil.isLocalUrl(outParameters.getPlayUrl());
        if (!cloudEnable || isLocal) {
            SinkLog.i(logTag, "canRequestAD false,isLocalUrl: " + isLocal);
            return false;
        }
        if (outParameters.castType == 1
                && (outParameters.mimeType == 102
                || outParameters.mimeType == 0)) {
            SinkLog.i(logTag, "canRequestAD true,mime type is video");
            return true;
        }
        return false;
    }

    public void setCallback(PostAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Delivers a false, null result to the callback first, then reports the error.
     */
    final void callbackInvalidAd(OutParameters outParameters, String errorCode) {
        SinkLog.i(logTag, "callbackInvalidAD");
        if (callback != null) {
            callback.onResult(outParameters, false, null);
        }
        reportPostAdError(outParameters, errorCode);
    }

    final void reportPostAdError(OutParameters outParameters, String errorCode) {
        SinkLog.i(logTag, "videoPostADRequestReport errorCode: " + errorCode);
        CloudReporter cloudReporter = CloudReporter.getInstance();
        // Success is reported only when errorCode is null or empty; the code itself is only
        // logged.
        cloudReporter.reportPostAD(outParameters, null, 300, TextUtils.isEmpty(errorCode));
    }

    final void cancelTimeoutCheck() {
        SinkLog.i(logTag, "cancelTimeoutCheck");
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 取消广告请求
     * 不上报错误
     */
    public void cancelRequest() {
        SinkLog.i(logTag, "cancelRequest");
        cancelTimeoutCheck();
        if (callback != null) {
            // onCancelled runs before the task is cancelled, with the parameters of the latest
            // request.
            callback.onCancelled(params);
        }
        if (requestTask != null) {
            // Passing true lets cancel interrupt the thread running the task.
            requestTask.cancel(true);
        }
    }

    /**
     * 释放实例
     */
    public static void resetInstance() {
        instance = null;
    }

}
