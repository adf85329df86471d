package com.hpplay.sdk.sink.ad;

/**
 * An ad reported by the ad control: its id, and where it plays (adPos).
 */
public class ADBean {
    public final int id;
    public int adPos;

    public ADBean(int id) {
        this.id = id;
    }
}
