/*
 * Receives each message and each error on the pass channel.
 */
package com.hpplay.sdk.sink.pass;

public interface IPassCallback {

    void onReceivePassMessage(PassBean passBean);

    void onError(PassErrorBean passErrorBean);
}
