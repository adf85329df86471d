package com.hpplay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Device ids made once at random and kept in the app's preferences, so they stay the same until
 * the app data is cleared.
 */
public class LeboUtil {

    private static final String PREF_NAME = "lebo_device";
    private static final String KEY_UID = "uid64";
    private static final String KEY_HID = "hid";

    /**
     * A positive 64-bit number.
     */
    public static synchronized long getUid64(Context context) {
        SharedPreferences preferences = getPreferences(context);
        long uid = preferences.getLong(KEY_UID, 0);
        if (uid <= 0) {
            SecureRandom random = new SecureRandom();
            while (uid <= 0) {
                uid = random.nextLong() & Long.MAX_VALUE;
            }
            preferences.edit().putLong(KEY_UID, uid).apply();
        }
        return uid;
    }

    /**
     * 32 lowercase hex characters.
     */
    public static synchronized String getHID(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String hid = preferences.getString(KEY_HID, null);
        if (hid == null) {
            hid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_HID, hid).apply();
        }
        return hid;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
