package com.hpplay.sdk.sink.proxy;

/**
 * Loads the SDK module and reports the outcome to the listener.
 */
public interface SdkLoader {

    void setLoadListener(LoadListener listener);

    void load();
}
