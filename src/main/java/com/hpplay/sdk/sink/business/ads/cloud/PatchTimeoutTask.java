/*
 * Timeout runnable for the patch ad request, posted after each send; it resends while retries
 * remain, and otherwise cancels, reports code 208015 and delivers an invalid-ad result for
 * currentParams.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PatchTimeoutTask implements Runnable {
    final VideoPatchADRequest owner;

    PatchTimeoutTask(VideoPatchADRequest request) {
        owner = request;
    }

    @Override
    public void run() {
        if (owner.currentRetry < owner.retryCount) {
            owner.toRequestVideoAD();
            return;
        }

        final String tag = "AD_VideoPatchADRequest";
        SinkLog.w(tag, "load ad timeout");
        //重试次数用完仍超时，取消请求并回调无效广告
        owner.cancelRequest();
        owner.reportResult(owner.currentParams, false, "208015");
        owner.callbackInvalidAd(owner.currentParams);

    }
}
