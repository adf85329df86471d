package com.hpplay.sdk.sink.proxy;

/**
 * Told once the module classes are in ZenlerenManager (true) or could not be loaded (false). A
 * failed first attempt may be followed by a successful retry.
 */
public interface LoadListener {

    void onLoad(boolean success);
}
