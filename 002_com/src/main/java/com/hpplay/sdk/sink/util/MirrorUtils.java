package com.hpplay.sdk.sink.util;

import android.content.Context;

import com.hpplay.sdk.sink.store.SinkStore;

/**
 * Helpers of the mirror players and plug-ins.
 */
public class MirrorUtils {

    public static int compareFloat(float a, float b) {
        return Float.compare(a, b);
    }

    public static Context getApplicationContext() {
        return SinkStore.getInstance().context;
    }

    /**
     * 0: the mirror's frames are rendered, not handed to the app.
     */
    public static int getFrameHandleType() {
        return 0;
    }

    /**
     * What a mirror plug-in is started with: the app's data folder.
     */
    public static Object getPluginInitParam() {
        Context context = getApplicationContext();
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }
}
