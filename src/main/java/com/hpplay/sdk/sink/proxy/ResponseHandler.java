/*
 * Callback that hands back a result code, a total page count and a file path.
 */
package com.hpplay.sdk.sink.proxy;

public interface ResponseHandler {

    void onResult(int result, int totalPage, String filePath);
}
