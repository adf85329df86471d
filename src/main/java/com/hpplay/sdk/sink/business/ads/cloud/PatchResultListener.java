/*
 * Handles the response to one patch ad request from VideoPatchADRequest by reading and writing the
 * owner's package-private state. A response is accepted only if its requestId matches the owner's
 * requestSeq. An accepted response stops the timeout. It then either ends early for ad-free users,
 * triggers a resend while retries remain, passes a filtered ad list to the callback, or is
 * reported and delivered as an invalid ad.
 */
package com.hpplay.sdk.sink.business.ads.cloud;

import android.text.TextUtils;

import com.hpplay.sdk.sink.bean.ADBean;
import com.hpplay.sdk.sink.business.BusinessEntity;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.ads.ADRequestListener;
import com.hpplay.sdk.sink.feature.FeatureManager;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.vip.VipManager;

class PatchResultListener implements ADRequestListener {
    final VideoPatchADRequest owner;
    final OutParameters outParameters;

    PatchResultListener(VideoPatchADRequest request, OutParameters outParameters) {
        owner = request;
        this.outParameters = outParameters;
    }

    @Override
    public void onADResult(String adPosId, String requestId, ADBean adBean) {
        final String tag = "AD_VideoPatchADRequest";
        // requestSeq is bumped on every send and every cancel, so only the latest send matches;
        // with requestSeq at 3, a late reply tagged 2 is ignored.
        if (!TextUtils.equals("" + owner.requestSeq, requestId)) {
            SinkLog.w(tag, "requestVideoPatchAD ignore, different requestId,requestId: " + requestId);
            return;
        }
        // Clearing activeParams marks the request as no longer in flight, so a later
        // interruptRequest will not report it as interrupted.
        owner.activeParams = null;
        owner.cancelTimeoutCheck();
        //免广告
        if (VipManager.getInstance().isAdFree(SinkStore.getInstance().adFreeKey)) {
            SinkLog.i(tag, "requestVideoPatchAD ignore,ad free");
            // The ad-free path reports success with an empty code and returns without calling the
            // callback.
            owner.reportResult(outParameters, true, "");
            return;
        }

        boolean hasValidAd = false;
        String errorCode = null;
        int adCount = 0;

        if (adBean == null || adBean.status != 200 || adBean.data == null) {
            //check the state,if ad failed or no ad,retry the request;
            if (owner.currentRetry < owner.retryCount) {
                owner.toRequestVideoAD();
                return;
            }
            //重试次数用完，认为此广告无效
            SinkLog.i(tag, "requestVideoPatchAD request, ad failed or no ad");
        } else {
            adCount = adBean.data.size();
            // adList holds whatever filterAds keeps; a null or empty result counts as having no
            // valid ad.
            owner.adList = owner.adRequest.filterAds(adBean, owner.errorCodes);
            if (owner.adList != null && owner.adList.size() > 0) {
                hasValidAd = true;
                SinkLog.i(tag, "requestVideoPatchAD request,has valid ad");
            } else {
                SinkLog.i(tag, "requestVideoPatchAD request, has no valid ad");
                //开启LEBO_MAD时展示跳过广告提示
                if (FeatureManager.getInstance().hasFeature("LEBO_MAD")) {
                    BusinessEntity businessEntity =
                            BusinessManager.getInstance().getCurrentEntity();
                    if (businessEntity != null) {
                        businessEntity.showJumpADTip();
                    }
                }
            }
        }

        if (hasValidAd) {
            if (owner.callback != null) {
                owner.callback.onResult(outParameters, true, owner.adList);
            }
        } else {
            owner.callbackInvalidAd(outParameters);
            // A null bean gives 208012, a non-200 status gives 208013, and non-empty data filtered
            // down to nothing gives 208014; null or empty data leaves the code null, which is
            // reported as success.
            if (adBean == null) {
                errorCode = "208012";
            } else if (adBean.status != 200) {
                errorCode = "208013";
            } else if (adBean.data != null && adCount != 0) {
                SinkLog.w(tag, "requestVideoPatchAD invalid ad data " + adBean.data.size());
                errorCode = "208014";
            }
            owner.reportResult(outParameters, TextUtils.isEmpty(errorCode), errorCode);
        }
    }
}
