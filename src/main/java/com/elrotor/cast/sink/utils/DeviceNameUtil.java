/*
 * Builds a device display name from a fixed prefix plus a random letter-and-digit suffix. The
 * static initializer picks the random source once, and createRandomName reads it on each
 * getDeviceName call.
 */
package com.elrotor.cast.sink.utils;

import android.os.Build;

import com.elrotor.cast.sink.store.Config;

import java.security.SecureRandom;
import java.util.Random;

public class DeviceNameUtil {

    private static final String TAG = "DeviceNameUtil";
    /**
     * Stays null if the initializer throws, and then createRandomName returns "", so names carry
     * no suffix.
     */
    private static Random random;

    static {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getInstanceStrong exists from API 26 and can throw; the catch below absorbs
                // that.
                random = SecureRandom.getInstanceStrong();
            } else {
                random = new Random();
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    public static String getDeviceName() {
        //名称后缀为一个大写字母加一个数字，如：APPO-A3
        if ("dangbei".equals(Config.getInstance().getCHANNEL_GUANGFENG())
                || "dangbei".equals(Config.getInstance().getCHANNEL_GUANGFENGETH())) {
            return "APPO-" + createRandomName();
        }
        return "我的投屏" + createRandomName();
    }

    private static String createRandomName() {
        if (random == null) {
            return "";
        }
        // nextInt(25)+65 spans 65..89, i.e. 'A'..'Y', and nextInt(9) spans 0..8, so a suffix looks
        // like "K7".
        int nextInt = random.nextInt(25) + 65;
        int nextInt1 = random.nextInt(9);
        return Character.toString ((char) nextInt) + Integer.toString (nextInt1);
    }
}
