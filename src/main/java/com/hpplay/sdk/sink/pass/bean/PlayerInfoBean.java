package com.hpplay.sdk.sink.pass.bean;

/**
 * What a sender's player tells of itself on the pass channel: its user id and session.
 */
public class PlayerInfoBean {
    public String vuuid;
    public String vsession;
}
