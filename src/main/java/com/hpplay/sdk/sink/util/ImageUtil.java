package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.hpplay.sdk.sink.feature.SystemProperty;
import com.hpplay.sdk.sink.store.SinkStore;

public class ImageUtil {

    /**
     * An ImageView shows the bitmap as its image; any other view gets it as its background.
     */
    public static void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static String getSystemProperty(Context context, String key) {
        return SystemProperty.getProperty(key);
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean checkFlag() {
        Context context = SinkStore.getInstance().context;
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
