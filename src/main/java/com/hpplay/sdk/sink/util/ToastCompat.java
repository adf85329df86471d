package com.hpplay.sdk.sink.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Below API 26 a toast shown after its window token went away throws BadTokenException from the
 * toast's own handler; hook wraps that handler so the exception is logged instead.
 */
public class ToastCompat {
    private static final String TAG = "ToastCompat";

    public static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        handler.dispatchMessage(msg);
                    } catch (RuntimeException e) {
                        SinkLog.w(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            SinkLog.w(TAG, "hook failed " + e);
        }
    }
}
