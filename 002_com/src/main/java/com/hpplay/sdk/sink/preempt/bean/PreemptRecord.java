package com.hpplay.sdk.sink.preempt.bean;

/**
 * What is remembered of a sender that asked before.
 */
public class PreemptRecord {
    public String name;
}
