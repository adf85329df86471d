/*
 * Tells the listener when an ad starts playing and when it stops.
 */
package com.hpplay.sdk.sink.ad;

public interface IADStatusCallback {

    void onStart(ADBean adBean);

    void onStop(ADBean adBean);
}
