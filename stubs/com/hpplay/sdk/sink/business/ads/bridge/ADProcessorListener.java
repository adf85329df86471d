package com.hpplay.sdk.sink.business.ads.bridge;

/**
 * Told of the ad service's ads shown on the play screen; adCastType 1000 is the main ad.
 */
public interface ADProcessorListener {
    void onAdShow(ProcessDataReport dataReport, int adCastType);

    void onAdStart(ProcessDataReport dataReport, int adCastType);

    void onAdEnd(ProcessDataReport dataReport, int adCastType);
}
