package com.hpplay.sdk.sink.preempt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hpplay.sdk.sink.preempt.bean.PreemptIdentity;
import com.hpplay.sdk.sink.preempt.bean.PreemptRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The senders' names remembered by device id, and the senders the user put on the white (1) or
 * black (2) list of each network (100 cloud, 101 local), in the app's shared preferences.
 */
public class PreemptSaver {
    private static PreemptSaver sInstance;
    private final SharedPreferences preferences;
    private final SharedPreferences lists;

    private PreemptSaver(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preempt_record", Context.MODE_PRIVATE);
        lists = context.getApplicationContext().getSharedPreferences("preempt_list", Context.MODE_PRIVATE);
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

    /**
     * The list of that network the sender is on: 1 white, 2 black, 0 neither.
     */
    public int getListType(int netType, PreemptIdentity identity) {
        if (identity == null || TextUtils.isEmpty(identity.getDeviceId())) {
            return 0;
        }
        return lists.getInt(netType + "/" + identity.getDeviceId(), 0);
    }

    /**
     * Puts the sender on the list (1 white, 2 black) of that network, or takes it off (0), and
     * remembers the name it gave.
     */
    public void save(int netType, PreemptIdentity identity, String name, int listType) {
        if (identity == null || TextUtils.isEmpty(identity.getDeviceId())) {
            return;
        }
        String key = netType + "/" + identity.getDeviceId();
        if (listType == 0) {
            lists.edit().remove(key).apply();
        } else {
            lists.edit().putInt(key, listType).apply();
        }
        if (!TextUtils.isEmpty(name)) {
            preferences.edit().putString(identity.getDeviceId(), name).apply();
        }
    }

    /**
     * The senders on that list of the network, by name.
     */
    public List<PreemptRecord> getRecords(int netType, int listType) {
        List<PreemptRecord> records = new ArrayList<>();
        String prefix = netType + "/";
        for (Map.Entry<String, ?> entry : lists.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && Integer.valueOf(listType).equals(entry.getValue())) {
                PreemptRecord record = new PreemptRecord();
                record.id = entry.getKey().substring(prefix.length());
                record.name = preferences.getString(record.id, record.id);
                record.listType = listType;
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<PreemptRecord>() {
            @Override
            public int compare(PreemptRecord a, PreemptRecord b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return records;
    }

    /**
     * Empties both lists of that network.
     */
    public void reset(int netType) {
        SharedPreferences.Editor editor = lists.edit();
        for (String key : lists.getAll().keySet()) {
            if (key.startsWith(netType + "/")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
