/*
 * A subclass of the common AsyncFileJob whose constructor takes this package's parameter and
 * listener types.
 */
package com.hpplay.common2.asyncmanager;

public class AsyncFileJob extends com.hpplay.common.asyncmanager.AsyncFileJob {

    public AsyncFileJob(AsyncFileParameter parameter, AsyncFileRequestListener listener) {
        super(parameter, listener);
    }
}
