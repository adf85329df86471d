package com.hpplay.sdk.sink.bean;

/**
 * A pre-roll request to the ad service: the ad position, how many ads are wanted, the cast they
 * are for, and the id of the attempt (the answer carries it back).
 */
public class ADRequestBean {
    public String requestId;
    public String adPosId;
    public int count;
    public String castKey;
    public String playUrl;
    public String sourceUid;
}
