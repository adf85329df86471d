package com.hpplay.sdk.sink.preempt.bean;

/**
 * A sender asking to cast while the anti-harass check is on. connectType 100 asks once, 101 for
 * now; deviceType 100 Android, 101 iOS, 102 Mac, 103 PC.
 */
public class PreemptBean implements PreemptIdentity {
    public int connectType;
    public String uid;
    public String name;
    public int deviceType;
    public String mac;

    /**
     * The mac when the sender gave one, else its uid.
     */
    @Override
    public String getDeviceId() {
        return mac == null || mac.isEmpty() ? uid : mac;
    }

    @Override
    public String toString() {
        return "PreemptBean{uid=" + uid + ", name=" + name + ", deviceType=" + deviceType + "}";
    }
}
