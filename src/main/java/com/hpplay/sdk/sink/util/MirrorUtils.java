package com.hpplay.sdk.sink.util;

import android.content.Context;
import com.hpplay.sdk.sink.store.SinkStore;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the SDK's mirror players and plug-ins.
 */
public class MirrorUtils {
    private static final String TAG = "MirrorUtils";

    /**
     * The SDK's folder under its data folders.
     */
    public static final String SUB_DIR = "sink";

    /**
     * "k=v&k2=v2" in key order, URL-encoded; a null value is sent empty.
     */
    public static String buildParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
        }
        return query.toString();
    }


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
