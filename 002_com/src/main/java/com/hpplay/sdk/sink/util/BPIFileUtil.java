package com.hpplay.sdk.sink.util;

/**
 * State of the SDK's file downloads.
 */
public class BPIFileUtil {
    /**
     * true while the prompt sound file is being downloaded.
     */
    public static volatile boolean isDownLoadingSoundFile;
}
