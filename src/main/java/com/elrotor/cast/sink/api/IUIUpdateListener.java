/*
 * Receives text updates and server start, error and stop notifications.
 */
package com.elrotor.cast.sink.api;

public interface IUIUpdateListener {
    void onUpdateText(final String text);

    void onServerStart();

    void onServerError();

    void onServerStop();
}
