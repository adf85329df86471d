/*
 * Sends one GET or POST request on a background thread, retrying up to in.tryCount times, and
 * hands the filled-in parameter to the listener on the main thread. work() drives the retry loop
 * and request() makes a single attempt, writing status, body and result type into parameter.out
 * each time, so the listener sees only the last attempt. read() turns the chosen response stream
 * into a string.
 */
package com.hpplay.common.asyncmanager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class AsyncHttpJob extends AsyncJob {

    private static final String TAG = "AsyncHttpJob";
    /**
     * Any other requestMethod value, including the default 0, sends GET.
     */
    private static final int METHOD_POST = 1;

    private final AsyncHttpParameter parameter;
    private final AsyncHttpRequestListener listener;

    AsyncHttpJob(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        this.parameter = parameter;
        this.listener = listener;
    }

    @Override
    void work() {
        AsyncHttpParameter.In in = parameter.in;
        if (TextUtils.isEmpty(in.requestUrl)) {
            parameter.out.resultType = RESULT_NULL_URL;
        } else {
            // Example: tryCount 3 and trySpace 500 give up to three attempts with 500 ms pauses,
            // stopping at the first 2xx or when the task is cancelled.
            int tries = Math.max(1, in.tryCount);
            for (int i = 0; i < tries && !isCancelled(); i++) {
                if (i > 0 && in.trySpace > 0) {
                    SystemClock.sleep(in.trySpace);
                }
                if (request()) {
                    break;
                }
            }
        }
        // Posted after failed attempts too; deliver drops it if the task was cancelled.
        if (listener != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestResult(parameter);
                }
            });
        }
    }

    private boolean request() {
        AsyncHttpParameter.In in = parameter.in;
        AsyncHttpParameter.Out out = parameter.out;
        boolean post = in.requestMethod == METHOD_POST;
        String url = in.requestUrl;
        if (!post && !TextUtils.isEmpty(in.params)) {
            url = url + (url.contains("?") ? "&" : "?") + in.params;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(in.connectTimeout);
            connection.setReadTimeout(in.readTimeout);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (in.requestHeaders != null) {
                for (Map.Entry<String, String> header : in.requestHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                if (!TextUtils.isEmpty(in.params)) {
                    os.write(in.params.getBytes("UTF-8"));
                }
                os.close();
            }
            int code = connection.getResponseCode();
            out.responseCode = code;
            // Bodies of 4xx and 5xx replies come from the error stream, which may be null and then
            // gives a null result; a 3xx reply counts as failure and is retried.
            out.result = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            out.resultType = code >= 200 && code < 300 ? RESULT_SUCCESS : RESULT_FAILED;
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + url + " " + e);
            out.result = null;
            out.resultType = RESULT_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return out.resultType == RESULT_SUCCESS;
    }

    /**
     * Decodes as UTF-8 whatever charset the server declares, and closes the stream it was given.
     */
    private static String read(InputStream is) throws Exception {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
