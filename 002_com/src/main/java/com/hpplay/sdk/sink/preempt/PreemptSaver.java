package com.hpplay.sdk.sink.preempt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hpplay.sdk.sink.preempt.bean.PreemptIdentity;
import com.hpplay.sdk.sink.preempt.bean.PreemptRecord;

/**
 * The senders' names remembered by device id, in the app's shared preferences.
 */
public class PreemptSaver {
    private static PreemptSaver sInstance;
    private final SharedPreferences preferences;

    private PreemptSaver(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preempt_record", Context.MODE_PRIVATE);
    }

    public static synchronized PreemptSaver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreemptSaver(context);
        }
        return sInstance;
    }

    public PreemptRecord getRecord(PreemptIdentity identity) {
        if (identity == null || TextUtils.isEmpty(identity.getDeviceId())) {
            return null;
        }
        String name = preferences.getString(identity.getDeviceId(), null);
        if (name == null) {
            return null;
        }
        PreemptRecord record = new PreemptRecord();
        record.name = name;
        return record;
    }
}
