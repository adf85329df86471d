package com.hpplay.sdk.sink.json;

import com.google.gson.Gson;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Reads the cloud's JSON answers into beans.
 */
public class JsonParser {
    private static final String TAG = "JsonParser";
    private static final Gson GSON = new Gson();

    /**
     * null for null or malformed text.
     */
    public static <T> T parse(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return null;
        }
    }
}
