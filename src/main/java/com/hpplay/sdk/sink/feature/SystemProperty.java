/*
 * Reads Android system properties through reflection on android.os.SystemProperties, which is not
 * part of the public SDK, and returns "" in place of null or any failure.
 */
package com.hpplay.sdk.sink.feature;

import java.lang.reflect.Method;

/**
 * Android system properties (android.os.SystemProperties); "" when one is unset or unreadable.
 */
public class SystemProperty {

    public static String getProperty(String key) {
        try {
            // If the class is absent, as on a plain JVM, forName throws and the catch returns "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The method is static, so the receiver is null; the second argument is the default
            // returned for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String readProperty(String key) {
        return getProperty(key);
    }
}
