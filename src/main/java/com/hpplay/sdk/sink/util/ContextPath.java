package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Folders of the SDK and a path joiner. Must be given the context before getPath is used.
 */
public class ContextPath {

    private static final String TAG = "ContextPath";
    private static Context sContext;

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * The SDK keeps its data in the app's files dir; sdcardDataDir is only logged.
     */
    public static void init(Context context, String sdcardDataDir) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        Log.i(TAG, "init filesDir: " + sContext.getFilesDir() + ", sdcardDataDir: " + sdcardDataDir);
    }

    /**
     * "lib" is the app's native library folder (may be null). Any other key, such as
     * "data_update", is a folder of that name under the app's files dir, created if missing.
     * Returns null before init.
     */
    public static String getPath(String key) {
        if (sContext == null) {
            Log.w(TAG, "getPath " + key + " before init");
            return null;
        }
        if ("lib".equals(key)) {
            return sContext.getApplicationInfo().nativeLibraryDir;
        }
        File dir = new File(sContext.getFilesDir(), key);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Joins the parts' toString() with "/", without doubling a separator a part already ends with.
     */
    public static String jointPath(Object... parts) {
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0 && (path.length() == 0 || path.charAt(path.length() - 1) != File.separatorChar)) {
                path.append(File.separatorChar);
            }
            path.append(parts[i]);
        }
        return path.toString();
    }
}
