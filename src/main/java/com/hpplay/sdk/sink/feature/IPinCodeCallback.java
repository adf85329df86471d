/*
 * Reports a pin code with its type, or an error code with an extra value.
 */
package com.hpplay.sdk.sink.feature;

public interface IPinCodeCallback {

    void onSuccess(String pinCode, int type);

    void onError(int errorCode, int extra);
}
