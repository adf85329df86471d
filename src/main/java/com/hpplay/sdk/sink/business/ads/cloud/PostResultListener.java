/*
 * Handles the HTTP reply to a post-ad request sent by VideoPostAdRequest. It first stops the
 * owner's pending timeout, then parses the body as a PostADBean. A usable reply hands its data to
 * the owner's callback and is reported as a success; anything else goes through the owner's
 * invalid-ad path with an error code.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.sdk.sink.bean.PostADBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PostResultListener implements AsyncHttpRequestListener {
    final OutParameters params;
    final VideoPostAdRequest owner;

    PostResultListener(VideoPostAdRequest request, OutParameters outParameters) {
        owner = request;
        // Each listener keeps its own parameters, so a reply is reported against the request it
        // answers even if the owner has since replaced its params.
        params = outParameters;
    }

    @Override
    public void onRequestResult(AsyncHttpParameter parameter) {
        // This comes first so the timeout task cannot call cancelRequest after the reply has
        // arrived.
        owner.cancelTimeoutCheck();
        // A missing response or output is treated as a failure with 208012.
        if (parameter == null || parameter.out == null) {
            owner.callbackInvalidAd(params, "208012");
            return;
        }

        String tag = "AD_VideoPostADRequest";
        SinkLog.debug(tag, "request post AD,result: " + parameter.out.result);

        PostADBean postADBean = PostADBean.parseJson(parameter.out.result);
        // Code 0 with null data or ad_list is treated as invalid data.
        if (postADBean != null && postADBean.code == 0
                && postADBean.data != null && postADBean.data.ad_list != null) {
            //validate data and callback
            if (postADBean != null && postADBean.data != null && postADBean.data.ad_list != null) {
                SinkLog.i(tag, "requestVideoPostAD," +
                        "video post ad size: " + postADBean.data.ad_list.size());
                if (owner.callback != null) {
                    owner.callback.onResult(params, true, postADBean.data);
                }
            }

            //report
            owner.reportPostAdError(params, null);
        } else {
            //invalid data,callback and report
            owner.callbackInvalidAd(params, "208013");
        }
    }
}
