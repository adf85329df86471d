package com.hpplay.sdk.sink.business.preempt;

/**
 * The anti-harass prompt on screen now, if any.
 */
public class PreemptHolder {
    private static final PreemptHolder sInstance = new PreemptHolder();
    private volatile Object current;

    public static PreemptHolder getInstance() {
        return sInstance;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }
}
