/*
 * Adapts the plugin's asynchronous executor interface to the shared AsyncManager singleton,
 * converting the plugin API's listener and parameter types into the common asyncmanager ones and
 * back. Each working method first checks a mount flag taken when the instance is built. If the
 * plugin manager was not mounted then, the call returns without running anything or calling the
 * listener. Callable tasks are forwarded with a wrapper that relays the callback unchanged. HTTP
 * tasks have their request fields copied into a new common parameter, and their response fields
 * copied into a new plugin parameter when the request finishes.
 */
package com.hpplay.component.plugin.component;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;
import com.hpplay.component.plugin.api.AsyncCallableListener;
import com.hpplay.component.plugin.api.AsyncFileParameter;
import com.hpplay.component.plugin.api.AsyncFileRequestListener;
import com.hpplay.component.plugin.api.AsyncHttpParameter;
import com.hpplay.component.plugin.api.AsyncHttpRequestListener;
import com.hpplay.component.plugin.api.AsyncUploadFileListener;
import com.hpplay.component.plugin.api.AsyncUploadFileParameter;
import com.hpplay.component.plugin.api.IAsyncHttpExecutor;

import java.util.concurrent.Callable;

public class AsycHttpExecutorImpl implements IAsyncHttpExecutor {

    /**
     * Read once at construction, so mounting or unmounting the plugin manager later does not
     * change how this instance behaves.
     */
    private boolean isMount = ZenlerenPluginManager.getInstance().isMount();

    @Override
    public void exeCallable(Callable mCallable, final AsyncCallableListener callableListener) {
        if (!isMount) {
            return;
        }
        // The wrapper is needed only because the two listener interfaces are distinct types; it
        // passes callbackID and data straight through.
        AsyncManager.getInstance().exeCallable(mCallable, new com.hpplay.common.asyncmanager.AsyncCallableListener() {
            @Override
            public void onCallResult(int callbackID, Object data) {
                callableListener.onCallResult(callbackID, data);
            }
        });
    }

    @Override
    public void exeCallableWithoutParallel(Callable mCallable, final AsyncCallableListener callableListener) {
        if (!isMount) {
            return;
        }
        AsyncManager.getInstance().exeCallableWithoutParallel(mCallable, new com.hpplay.common.asyncmanager.AsyncCallableListener() {
            @Override
            public void onCallResult(int callbackID, Object data) {
                callableListener.onCallResult(callbackID, data);
            }
        });
    }

    @Override
    public void exeHttpTask(AsyncHttpParameter in, final AsyncHttpRequestListener requestListener) {
        if (!isMount) {
            return;
        }
        // URL, params and retry count go through the constructor and the other request settings
        // are copied one by one below, so a new field on the plugin parameter is dropped unless it
        // is copied here too.
        com.hpplay.common.asyncmanager.AsyncHttpParameter asyncHttpParameter = new com.hpplay.common.asyncmanager.AsyncHttpParameter(in.in.requestUrl, in.in.params, in.in.tryCount);
        asyncHttpParameter.in.connectTimeout = in.in.connectTimeout;
        asyncHttpParameter.in.readTimeout = in.in.readTimeout;
        asyncHttpParameter.in.requestHeaders = in.in.requestHeaders;
        asyncHttpParameter.in.requestMethod = in.in.requestMethod;
        asyncHttpParameter.in.id = in.in.id;
        asyncHttpParameter.in.trySpace = in.in.trySpace;
        AsyncManager.getInstance().exeHttpTask(asyncHttpParameter, new com.hpplay.common.asyncmanager.AsyncHttpRequestListener() {
            @Override
            public void onRequestResult(com.hpplay.common.asyncmanager.AsyncHttpParameter uiParameter) {
                // The result is rebuilt from only the URL and params plus the three out fields;
                // timeouts, headers, method, id and retry settings are not carried back to the
                // listener.
                AsyncHttpParameter parameter = new AsyncHttpParameter(uiParameter.in.requestUrl, uiParameter.in.params);
                parameter.out.responseCode = uiParameter.out.responseCode;
                parameter.out.result = uiParameter.out.result;
                parameter.out.resultType = uiParameter.out.resultType;
                // A null listener is allowed: the request still runs and its result is discarded.
                if (requestListener != null) {
                    requestListener.onRequestResult(parameter);
                }
            }
        });
    }

    @Override
    public void exeFileTask(AsyncFileParameter in, AsyncFileRequestListener requestListener) {

    }

    @Override
    public void exeFileTaskWithoutParallel(AsyncFileParameter in, AsyncFileRequestListener requestListener) {

    }

    @Override
    public void exeUploadFileTask(AsyncUploadFileParameter parameter, AsyncUploadFileListener fileListener) {

    }

    @Override
    public void exeUploadFileTaskWithoutParallel(AsyncUploadFileParameter parameter, AsyncUploadFileListener fileListener) {

    }

    @Override
    public void upload(AsyncUploadFileParameter asyncUploadFileParameter, AsyncUploadFileListener fileListener, boolean isIn) {

    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public int getTaskSize() {
        return 0;
    }

    @Override
    public int getCachedTaskSize() {
        return 0;
    }
}
