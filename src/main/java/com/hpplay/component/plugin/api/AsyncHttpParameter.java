package com.hpplay.component.plugin.api;

/**
 * The shared HTTP request bean under the name plugins use.
 */
public class AsyncHttpParameter extends com.hpplay.common.asyncmanager.AsyncHttpParameter {

    public AsyncHttpParameter(String url, String params) {
        super(url, params);
    }
}
