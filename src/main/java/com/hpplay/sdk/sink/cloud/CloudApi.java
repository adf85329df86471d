package com.hpplay.sdk.sink.cloud;

/**
 * Addresses of the SDK's cloud services (setting elrotor.cloud.domain).
 */
public class CloudApi {
    public static final String FEEDBACK = System.getProperty("elrotor.cloud.domain", "http://127.0.0.1:8089") + "/sink/feedback";
    public static final String POST_AD_URL = System.getProperty("elrotor.cloud.domain", "http://127.0.0.1:8089") + "/sink/ad/post";
}
