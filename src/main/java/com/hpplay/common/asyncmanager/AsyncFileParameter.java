package com.hpplay.common.asyncmanager;

/**
 * One file download: {@link #in} says what to fetch and where to put it, {@link #out} how it went.
 * The listener gets this same object back.
 */
public class AsyncFileParameter {

    public final In in = new In();
    public final Out out = new Out();

    public AsyncFileParameter(String url, String localPath) {
        in.fileUrl = url;
        in.localPath = localPath;
    }

    public static class In {
        public String fileUrl;
        public String localPath;
    }

    public static class Out {
        /**
         * 8 when the file is complete at in.localPath; 3 empty url or path, 6 cancelled, 7 error.
         */
        public int resultType;
    }
}
