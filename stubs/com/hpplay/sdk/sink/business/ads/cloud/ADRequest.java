package com.hpplay.sdk.sink.business.ads.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.sink.bean.ADBean;
import com.hpplay.sdk.sink.bean.ADRequestBean;
import com.hpplay.sdk.sink.business.ads.ADRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the ad service's pre-roll request (the ad cloud is not reachable here): each
 * request is answered as the service answers a cast it has no ad for, status 200 with no ads,
 * for the request's position and id, on the main thread. A cancelled or reset request is not
 * answered.
 */
public class ADRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADRequestListener listener;
    private Runnable pending;

    public ADRequest(Context context) {
    }

    public void setListener(ADRequestListener listener) {
        this.listener = listener;
    }

    public void reset() {
        cancel();
    }

    /**
     * async false answers before returning.
     */
    public void request(final ADRequestBean bean, boolean async) {
        cancel();
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                }
                ADBean adBean = new ADBean();
                adBean.status = 200;
                adBean.data = new ArrayList<>();
                if (listener != null) {
                    listener.onADResult(bean.adPosId, bean.requestId, adBean);
                }
            }
        };
        if (async) {
            pending = answer;
            handler.post(answer);
        } else {
            answer.run();
        }
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /**
     * The answer's ads less those marked with one of the error codes.
     */
    public List<ADBean.DataBean> filterAds(ADBean adBean, List<Integer> errorCodes) {
        List<ADBean.DataBean> ads = new ArrayList<>();
        if (adBean == null || adBean.data == null) {
            return ads;
        }
        for (ADBean.DataBean ad : adBean.data) {
            if (ad != null && (errorCodes == null || !errorCodes.contains(ad.errorCode))) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
