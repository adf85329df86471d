package com.hpplay.sdk.sink.pass.bean;

/**
 * Header of a message to a sender: what it is (manifest type, content type) and to whom (cuid).
 */
public class DescribeBean {
    public String cuid;
    public String appId;
    public int manifestType;
    public int type;
    public int version;
}
