package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.bpi.IActivity;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.bpi.IService;

/**
 * Holds the module objects ModuleLoader creates. The fields are written on a loader thread and
 * read on the main thread, and stay null until the module is loaded.
 */
public class ZenlerenManager {
    private static final ZenlerenManager sInstance = new ZenlerenManager();

    public volatile IActivity iActivity;
    public volatile IActivity iTipActivity;
    public volatile IService iService;
    public volatile IBPI iBPI;

    private ZenlerenManager() {
    }

    public static ZenlerenManager getInstance() {
        return sInstance;
    }
}
