package com.hpplay.sdk.sink.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * Small helpers of the play screens.
 */
public class SinkUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Two casts are the same when they are of one session and one URL.
     */
    public static boolean isSameCast(OutParameters a, OutParameters b) {
        return a != null && b != null && TextUtils.equals(a.getKey(), b.getKey());
    }
}
