/*
 * Receives the outcome of a log upload as an UploadLogResult.
 */
package com.hpplay.sdk.sink.api;

public interface IUploadLogCallback {
    void uploadLogStatus(UploadLogResult result);
}
