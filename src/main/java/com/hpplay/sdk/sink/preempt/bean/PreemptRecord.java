package com.hpplay.sdk.sink.preempt.bean;

/**
 * What is remembered of a sender that asked before: its name and, on a network's list, its device
 * id and list (1 white, 2 black).
 */
public class PreemptRecord implements PreemptIdentity {
    public String name;
    public String id;
    public int listType;

    @Override
    public String getDeviceId() {
        return id;
    }
}
