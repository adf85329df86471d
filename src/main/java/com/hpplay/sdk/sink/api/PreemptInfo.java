/*
 * Carries one record in public mutable fields with no checks or defaults beyond Java's own, and
 * renders every field into a single readable string through toString.
 */
package com.hpplay.sdk.sink.api;

public class PreemptInfo {
    public String key;
    public long updateTime;
    public int listType;
    public String uids;
    public String hid;
    public String idfa;
    public String mac;
    public String ip;
    public String name;
    public int netType;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the numeric ones are not, so a null
        // string field prints as hid='null' while an unset int shows as listType=0.
        return "PreemptInfo{" +
                "key='" + key + '\'' +
                ", updateTime=" + updateTime +
                ", listType=" + listType +
                ", uids='" + uids + '\'' +
                ", hid='" + hid + '\'' +
                ", idfa='" + idfa + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", name='" + name + '\'' +
                ", netType=" + netType +
                '}';
    }
}
