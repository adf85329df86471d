/*
 * A subclass of the common AsyncHttpParameter, built from a URL and a params string.
 */
package com.hpplay.common2.asyncmanager;

public class AsyncHttpParameter extends com.hpplay.common.asyncmanager.AsyncHttpParameter {

    public AsyncHttpParameter(String url, String params) {
        super(url, params);
    }
}
