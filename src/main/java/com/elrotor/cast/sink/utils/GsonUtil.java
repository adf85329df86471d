/*
 * Wraps Gson serialization and creates a fresh Gson per call; parse failures are logged and turned
 * into null.
 */
package com.elrotor.cast.sink.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final String TAG = GsonUtil.class.getSimpleName();
    public static <T> T fromJson(String value, Class<T> type){
        try {
            Gson gson = new Gson();
            return gson.fromJson(value, type);
        }catch (Exception e){
            Logger.w(TAG,e);
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as a list type, where a Class cannot carry the
     * element type.
     */
    public static <T> T fromJson(String value, Type type){
        try {
            Gson gson = new Gson();
            return gson.fromJson(value, type);
        }catch (Exception e){
            Logger.w(TAG,e);
            return null;
        }
    }

    public static String toJson(Object object){
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
