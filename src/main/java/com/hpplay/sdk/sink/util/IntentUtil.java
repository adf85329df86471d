/*
 * Any Exception from sendBroadcast or startActivity, such as a missing activity or a refused
 * permission, is logged as a warning and the call just returns.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends intents without letting a refusal of the system end the caller.
 */
public class IntentUtil {
    private static final String TAG = "IntentUtil";

    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }
}
