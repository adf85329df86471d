package com.hpplay.sdk.sink.business.preempt;

/**
 * The preempt store under the name the play screens use.
 */
public class PreemptManager extends com.hpplay.sdk.sink.preempt.PreemptManager {
    private PreemptManager() {
    }
}
