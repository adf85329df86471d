/*
 * Timeout runnable for the post ad request: when the delay elapses it logs and cancels the
 * request, with no retry and no error report.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PostTimeoutTask implements Runnable {
    final VideoPostAdRequest owner;

    PostTimeoutTask(VideoPostAdRequest request) {
        owner = request;
    }

    @Override
    public void run() {
        final String tag = "AD_VideoPostADRequest";
        SinkLog.w(tag, "load video post ad timeout");
        //超时取消请求
        owner.cancelRequest();
    }
}
