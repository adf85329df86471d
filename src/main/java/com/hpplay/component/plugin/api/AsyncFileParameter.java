package com.hpplay.component.plugin.api;

/**
 * The shared file download bean under the name plugins use.
 */
public class AsyncFileParameter extends com.hpplay.common.asyncmanager.AsyncFileParameter {

    public AsyncFileParameter(String url, String localPath) {
        super(url, localPath);
    }
}
