package com.hpplay.sdk.sink.preempt.bean;

/**
 * Who asks to cast, as far as the saved records know senders.
 */
public interface PreemptIdentity {
    String getDeviceId();
}
