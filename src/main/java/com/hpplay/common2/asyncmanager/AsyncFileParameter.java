/*
 * A subclass of the common AsyncFileParameter, built from a URL and a local path.
 */
package com.hpplay.common2.asyncmanager;

public class AsyncFileParameter extends com.hpplay.common.asyncmanager.AsyncFileParameter {

    public AsyncFileParameter(String url, String localPath) {
        super(url, localPath);
    }
}
