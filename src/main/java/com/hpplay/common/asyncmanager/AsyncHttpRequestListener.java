/*
 * Gets the request's parameter object back once all attempts end.
 */
package com.hpplay.common.asyncmanager;

public interface AsyncHttpRequestListener {
    void onRequestResult(AsyncHttpParameter parameter);
}
