/*
 * Callbacks for a micro start, stop and message, each carrying a MicroBean.
 */
package com.hpplay.sdk.sink.feature;

public interface IMicroCallback {

    void onStartMicro(MicroBean microBean);

    void onStopMicro(MicroBean microBean);

    void onReceiveMicroMessage(MicroBean microBean);
}
