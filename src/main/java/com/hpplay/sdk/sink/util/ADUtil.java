package com.hpplay.sdk.sink.util;

import com.hpplay.sdk.sink.bean.ADRequestBean;
import com.hpplay.sdk.sink.protocol.OutParameters;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the ad requests.
 */
public class ADUtil {
    /**
     * The service marked the ad as expired.
     */
    public static final int ERROR_EXPIRED = 1;
    /**
     * The ad's material is missing.
     */
    public static final int ERROR_NO_MATERIAL = 2;

    /**
     * Error codes of ads that are dropped from an answer.
     */
    public static List<Integer> getErrorCodes() {
        return Arrays.asList(ERROR_EXPIRED, ERROR_NO_MATERIAL);
    }

    public static ADRequestBean createRequestBean(OutParameters parameters, String adPosId, int count) {
        ADRequestBean bean = new ADRequestBean();
        bean.adPosId = adPosId;
        bean.count = count;
        bean.castKey = parameters.getKey();
        bean.playUrl = parameters.getPlayUrl();
        bean.sourceUid = parameters.sourceUid;
        return bean;
    }
}
