package com.hpplay.common.asyncmanager;

import java.util.Map;

/**
 * One HTTP request: what to send in {@link #in}, what came back in {@link #out}. The listener gets
 * this same object back.
 */
public class AsyncHttpParameter {

    public final In in = new In();
    public final Out out = new Out();

    public AsyncHttpParameter(String url, String params) {
        this(url, params, 1);
    }

    public AsyncHttpParameter(String url, String params, int tryCount) {
        in.requestUrl = url;
        in.params = params;
        in.tryCount = tryCount;
    }

    public static class In {
        public String requestUrl;
        /**
         * "k=v&k2=v2"; appended to the url for GET, sent as the body for POST. May be null.
         */
        public String params;
        /**
         * Number of attempts; values below 1 count as 1.
         */
        public int tryCount;
        public int connectTimeout = 10000;
        public int readTimeout = 10000;
        public Map<String, String> requestHeaders;
        /**
         * 0 for GET, 1 for POST.
         */
        public int requestMethod;
        public int id;
        /**
         * Pause between attempts, in milliseconds.
         */
        public int trySpace;
    }

    public static class Out {
        public String result;
        /**
         * 0 for a 2xx reply, 1 for a failure, 3 for an empty url.
         */
        public int resultType;
        public int responseCode;
    }
}
