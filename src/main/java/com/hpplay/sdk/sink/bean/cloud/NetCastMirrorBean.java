package com.hpplay.sdk.sink.bean.cloud;

/**
 * A cloud (internet) mirror: its room, who casts, and the stream.
 */
public class NetCastMirrorBean {
    public String roomid;
    public boolean isMeeting;
    public String userID;
    public String sourceUserID;
    public String uri;
    public String suid;
    public String ms;
}
