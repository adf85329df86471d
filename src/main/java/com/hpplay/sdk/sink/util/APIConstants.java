package com.hpplay.sdk.sink.util;

import dalvik.system.DexClassLoader;

public class APIConstants {
    /**
     * The loader that loaded the SDK module; plugins take it as their parent. DingEntrance checks
     * by reflection that the field's type is DexClassLoader.
     */
    public static DexClassLoader sClassLoader;
}
