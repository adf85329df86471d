package com.hpplay.sdk.sink.feature;

/**
 * The network as the app describes it (IServerConfig.onConfigNet); empty or 0 fields are asked of
 * the system instead.
 */
public class NetworkBean {
    public String netName;
    public int netType;
    public String wifiBSSID;
}
