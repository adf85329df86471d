/*
 * Singleton that fetches patch ads for a video cast through an ADRequest, with retries and a
 * connect timeout driven by a main-looper Handler. requestPatchAd resets the shared state and
 * sends the first attempt. Each attempt bumps requestSeq, tags the request with it and posts
 * PatchTimeoutTask. PatchResultListener or the timeout then resends through toRequestVideoAD or
 * finishes by reporting and calling back. cancelRequest and interruptRequest bump requestSeq so
 * that late responses are ignored.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.sink.bean.ADBean;
import com.hpplay.sdk.sink.bean.ADRequestBean;
import com.hpplay.sdk.sink.cloud.CloudManager;
import com.hpplay.sdk.sink.cloud.CloudReporter;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.ADUtil;
import com.hpplay.sdk.sink.util.DisplayUtil;

import java.util.List;

public class VideoPatchADRequest {
    private final String logTag = "AD_VideoPatchADRequest";
    private static VideoPatchADRequest instance;
    PatchAdCallback callback;
    List<ADBean.DataBean> adList;
    OutParameters activeParams;//正在处理的投屏请求
    OutParameters currentParams;//callback使用的投屏请求
    private ADRequestBean requestBean;
    private String adPosId;
    /**
     * Fetched once when the singleton is built, then passed to filterAds for every response.
     */
    List<Integer> errorCodes = ADUtil.getErrorCodes();

    private VideoPatchADRequest() {

    }

    public static synchronized VideoPatchADRequest getInstance() {
        if (instance == null) {
            instance = new VideoPatchADRequest();
        }
        return instance;
    }

    /**
     * Only drops the static reference; callers that still hold the old object keep using it.
     */
    public static void releaseInstance() {
        synchronized (VideoPatchADRequest.class) {
            instance = null;
        }
    }

    public boolean requestPatchAd(OutParameters outParameters, final String adPosId) {
        // Removes any pending timeout from an earlier request before the shared state is
        // overwritten, so an old timer cannot act on the new request.
        if (canRequestAd(outParameters)) {
            cancelTimeoutCheck();
            currentParams = outParameters;
            activeParams = outParameters;
            PatchResultListener resultListener = new PatchResultListener(this, outParameters);
            adRequest.setListener(resultListener);
            this.adPosId = adPosId;
            adList = null;
            currentRetry = 0;
            SinkLog.i(logTag, "requestVideoPatchAD mRequestID: " + requestSeq);
            requestBean = ADUtil.createRequestBean(outParameters, this.adPosId, 1);
            int cacheCount = ConfigStore.getAdRetryCount();
            // A stored retry count of 0 or less falls back to 1, which means a single attempt with
            // no resend.
            retryCount = cacheCount > 0 ? cacheCount : 1;
            SinkLog.i(logTag, "requestVideoPatchAD mRetryCount=" + retryCount + "  cacheRetryCount=" + cacheCount);
            toRequestVideoAD();
            return true;
        }
        return false;
    }

    /**
     * Requires cloud to be enabled and a non-local play URL, then accepts only castType 1 with
     * mimeType 102 or 0.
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

    int requestSeq = 0;
    int currentRetry = 0;
    int retryCount = 0;
    /**
     * Connect timeout in milliseconds, used when ConfigStore has no positive value.
     */
    private final int defaultConnectTimeout = 2000;
    /**
     * Main-looper handler, so the timeout checks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new PatchTimeoutTask(this);
    ADRequest adRequest = new ADRequest(SinkStore.getInstance().context);

    final void toRequestVideoAD() {
        if (adRequest == null) {
            SinkLog.i(logTag, "toRequestVideoAD,value is valid");
            return;
        }
        SinkLog.i(logTag, "toRequestVideoAD mCurrentRetryTime=" + currentRetry);
        // Does nothing once currentRetry reaches retryCount, or while requestBean is null.
        if (currentRetry < retryCount) {
            if (requestBean != null) {
                adRequest.reset();
                requestSeq++;
                // The id sent out is the new requestSeq, which PatchResultListener compares
                // against when accepting the reply.
                requestBean.requestId = "" + requestSeq;
                adRequest.request(requestBean, true);
                //连接超时判断
                if (handler != null) {
                    int cacheConnectTimeout = ConfigStore.getAdConnectTimeout();
                    // For example, a stored timeout of 0 gives 2000 ms, while a stored 3500 gives
                    // 3500 ms.
                    int connectTimeout = cacheConnectTimeout <= 0 ? defaultConnectTimeout : cacheConnectTimeout;
                    SinkLog.i(logTag, "cacheRetryCount cacheConnectTimeout=" + cacheConnectTimeout + " connectTimeout=" + connectTimeout);
                    handler.postDelayed(timeoutTask, connectTimeout);
                }
                // Counted after sending, so currentRetry equals the number of attempts made so
                // far.
                currentRetry++;
            }
        }
    }

    public List<ADBean.DataBean> getAdList() {
        return adList;
    }

    public void setCallback(PatchAdCallback callback) {
        this.callback = callback;
    }

    final void callbackInvalidAd(OutParameters outParameters) {
        SinkLog.i(logTag, "callbackInvalidAD key: " + outParameters.getKey());
        if (callback != null) {
            callback.onResult(outParameters, false, null);
        }
    }

    final void reportResult(OutParameters outParameters, boolean success, String errorCode) {
        // Passes the stored adPosId together with fixed empty, zero and false values; success and
        // the code come from the caller.
        CloudReporter.getInstance().reportPatchAD(outParameters, "", adPosId, 0, 0, false, success, errorCode);
    }

    final void cancelTimeoutCheck() {
        SinkLog.i(logTag, "cancelTimeoutCheck");
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 中断广告请求：
     * 上报false并取消请求
     */
    public void interruptRequest() {
        // activeParams is non-null only while a request is waiting for a response, so finished
        // requests are not reported as interrupted.
        if (activeParams != null) {
            SinkLog.i(logTag, "interruptRequest report interrupt");
            reportResult(activeParams, false, "208016");
        }
        cancelRequest();
    }

    /**
     * 取消广告请求
     * 不上报错误
     */
    public void cancelRequest() {
        SinkLog.i(logTag, "cancelRequest");
        adList = null;
        activeParams = null;
        // Bumping the sequence makes any in-flight response mismatch its requestId, so it is
        // ignored.
        requestSeq++;
        cancelTimeoutCheck();
        if (callback != null) {
            // currentParams survives the clearing above, so the callback still learns which cast
            // was cancelled.
            callback.onCancelled(currentParams);
        }
        if (adRequest != null) {
            adRequest.cancel();
        }
    }

    /**
     * 释放实例
     */
    public static void resetInstance() {
        // Has the same effect as releaseInstance, but without taking the class lock.
        instance = null;
    }
}
