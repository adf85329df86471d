package com.hpplay.sdk.sink.cloud;

/**
 * Addresses of the SDK's cloud services.
 */
public class ApiUrls {
    /**
     * The support plug-in list (setting elrotor.plugin.url).
     */
    public static final String PLUGIN_INFO_URL = System.getProperty("elrotor.plugin.url", "http://127.0.0.1:8090/plugin/list");
}
