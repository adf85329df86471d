package com.hpplay.component.modulelinker.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside module linker, which dispatches keyed calls into a loaded SDK dex.
 * Here the module classes are the app's own, so there is nothing to link: init only records its
 * arguments, callMethod answers null for every key, and setParameter keeps the value.
 */
public class ModuleLinker {
    private static final ModuleLinker sInstance = new ModuleLinker();
    private final Map<String, Object> parameters = new HashMap<>();
    private Context context;
    private ClassLoader classLoader;
    private String dexPath;
    private String[] extra;

    private ModuleLinker() {
    }

    public static ModuleLinker getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, ClassLoader classLoader, String dexPath, String[] extra) {
        this.context = context;
        this.classLoader = classLoader;
        this.dexPath = dexPath;
        this.extra = extra;
    }

    public Object callMethod(String key, Object... args) {
        return null;
    }

    public synchronized void setParameter(String key, Object value) {
        parameters.put(key, value);
    }
}
