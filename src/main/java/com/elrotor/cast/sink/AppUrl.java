/*
 * Gives the update address, letting the elrotor.update.url system property override the built-in
 * default.
 */
package com.elrotor.cast.sink;

/**
 * 升级接口地址，可由设置 elrotor.update.url 指向别处
 */
public class AppUrl {
    private static final String UPDATE_URL = "https://update.example:9779/tv/update";

    public static String getUpdateUrl() {
        return System.getProperty("elrotor.update.url", UPDATE_URL);
    }
}
