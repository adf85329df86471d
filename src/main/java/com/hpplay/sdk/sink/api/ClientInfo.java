/*
 * Holds one cast client's identity, protocol and source types as public mutable fields, with no
 * validation. Only mirrorSourceType has a default (TYPE_SOURCE); the other fields start as null or
 * 0.
 */
package com.hpplay.sdk.sink.api;

/**
 * 投屏实例
 */
public class ClientInfo {


    /**
     * 源端类型：源
     */
    public static final int TYPE_SOURCE = 101;
    /**
     * 源端类型：宿
     */
    public static final int TYPE_SINK = 102;


    /**
     * 源端的唯一标识
     */
    public String clientID;

    /**
     * 名称
     */
    public String name;

    /**
     * 图标
     */
    public String icon;


    /**
     * 协议类型，见 IAPI 中的 PROTOCOL_* 常量
     */
    public int protocol;


    /**
     * 源端type {@link #TYPE_SOURCE}、{@link #TYPE_SINK}
     */
    public int sourceType;

    /**
     * 镜像源端type
     */
    public int mirrorSourceType = TYPE_SOURCE;


    /**
     * Leaves out protocol and mirrorSourceType, and prints sourceType under the label "type". A
     * null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "ClientInfo{"
                + "clientID='" + clientID + '\''
                + ", name='" + name + '\''
                + ", icon='" + icon + '\''
                + ", type=" + sourceType
                + '}';
    }
}
