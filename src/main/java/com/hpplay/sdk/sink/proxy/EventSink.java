/*
 * Interface for named integer events plus flush; MessageBuilder's versions do nothing.
 */
package com.hpplay.sdk.sink.proxy;

public abstract interface EventSink {
    void flush();

    void sendEvent(String name, int value);

}
