/*
 * Callback through which an int flag and an object are delivered.
 */
package com.hpplay.component.plugin.proxy;

public interface ICustomDataReceiver {
    void onReceiver(int flag, Object object);
}
