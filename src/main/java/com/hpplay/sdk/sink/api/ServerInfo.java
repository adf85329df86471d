package com.hpplay.sdk.sink.api;

/**
 * State of the cast server, as returned by getOption(65559).
 */
public class ServerInfo {

    /**
     * 0 stopped, 1 running.
     */
    public int serviceStatus;

    public String deviceName;

    /**
     * Decimal 64-bit device id.
     */
    public String uid;

    public String hid;

    /**
     * Network delay in milliseconds.
     */
    public int netDelay;

    /**
     * Mirror resolution such as "1920*1080"; never null.
     */
    public String resolution = "1920*1080";

    public int surfaceType;

    public int playerType;

    public boolean showFps;

    public int maxFps;

    /**
     * Index of the mirror player reset mode, 0 to 2.
     */
    public int forceResetMirrorPlayer;

    @Override
    public String toString() {
        return "ServerInfo{" + "serviceStatus=" + serviceStatus + ", deviceName='" + deviceName + '\''
                + ", uid='" + uid + '\'' + ", hid='" + hid + '\'' + ", netDelay=" + netDelay
                + ", resolution='" + resolution + '\'' + ", surfaceType=" + surfaceType + ", playerType=" + playerType
                + ", showFps=" + showFps + ", maxFps=" + maxFps + ", forceResetMirrorPlayer=" + forceResetMirrorPlayer + '}';
    }
}
