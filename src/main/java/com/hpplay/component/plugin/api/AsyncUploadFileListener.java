/*
 * Receives the parameter object once an asynchronous file upload reports back.
 */
package com.hpplay.component.plugin.api;

import com.hpplay.common.asyncmanager.AsyncUploadFileParameter;

public interface AsyncUploadFileListener {
    void onRequestResult(AsyncUploadFileParameter p);
}
