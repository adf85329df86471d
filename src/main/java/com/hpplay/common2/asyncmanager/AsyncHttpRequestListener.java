package com.hpplay.common2.asyncmanager;

/**
 * Implementers take this package's AsyncHttpParameter; AsyncManager hands back the parameter it
 * was given, which for these callers is always of this package.
 */
public interface AsyncHttpRequestListener extends com.hpplay.common.asyncmanager.AsyncHttpRequestListener {

    void onRequestResult(AsyncHttpParameter parameter);

    @Override
    default void onRequestResult(com.hpplay.common.asyncmanager.AsyncHttpParameter parameter) {
        onRequestResult((AsyncHttpParameter) parameter);
    }
}
