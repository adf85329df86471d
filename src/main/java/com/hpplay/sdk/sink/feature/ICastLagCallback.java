package com.hpplay.sdk.sink.feature;

/**
 * Told of a mirror lagging behind its sender.
 */
public interface ICastLagCallback {
    void onLag(CastLag lag);

    class CastLag {
        public int type;
        public int level;
        public int delay;
        public String sourceIp;
    }
}
