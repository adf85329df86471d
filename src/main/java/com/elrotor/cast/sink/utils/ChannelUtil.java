/*
 * Holds app credential strings in public static fields and parses channel strings; the other
 * helpers read the package's last update time and compare a caller's key against APP_KEY. The
 * static fields are shared mutable state: isSpecificChannel reads APP_KEY, while
 * getSpecificChannelID and getSpecificChannelSecret write fixed literals back into APP_KEY and
 * APP_SECRET before returning them.
 */
package com.elrotor.cast.sink.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {
    private static final String TAG = "ChannelUtil";

    public static String AID = "YOUR_AID";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";
    public static String VERSION_CODE = "1.1";

    /**
     * 从channel中获取渠道信息
     *
     * @param string 渠道号
     * @param isNew  是否需要对渠道信息解码
     * @return 返回渠道信息
     */
    private static String parseChannel(String string, boolean isNew) {
        // Everything after the first "_" is kept, further underscores included, so "ab_cd_ef"
        // yields "cd_ef"; input without "_" yields "".
        String[] strings = string.split("_");
        String result = "";
        if (strings != null && strings.length >= 2) {
            result = string.substring(strings[0].length() + 1);
        }
        if (!isNew) {
            return result;
        }
        // With isNew, a result without "-" is returned unchanged; otherwise every segment must
        // parse as an int, or Integer.valueOf throws NumberFormatException, which propagates to
        // the caller.
        String[] s = result.split("-");
        if (s.length == 1) {
            return s[0];
        }
        // 每段数字异或39后，落在字母范围内的转为字符，其余保留数字
        StringBuilder sb = new StringBuilder();
        for (String v : s) {
            int g = Integer.valueOf(v) ^ 39;
            // Worked example: "x_104-2" gives segments 104 and 2; 104^39=79 lies in 65..122 so 'O'
            // is appended, while 2^39=37 does not, so "37" is appended, returning "O37".
            if (g >= 65 && g <= 122) {
                sb.append((char) g);
            } else {
                sb.append(g);
            }
        }
        return sb.toString();
    }

    /**
     * 获取上次更新的时间
     *
     * @return 字符串形式的时间
     */
    private static String getLastTime() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            Logger.i(TAG, "getLastTime " + "first install time : " + firstInstallTime + " last update time :" + lastUpdateTime);
            // Returned as decimal milliseconds; "0" comes back when the package lookup fails.
            return (lastUpdateTime + "");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, e);
            return "0";
        }
    }

    /**
     * 这个渠道是否是特定的渠道
     *
     * @return true 表示外部app key是指定的
     */
    public static boolean isSpecificChannel(int callerPid) {
        // A null from Utils.getString yields false, since equals(null) is false.
        return ChannelUtil.APP_KEY.equals(Utils.getString(callerPid));
    }

    /**
     * 返回特定的app id
     *
     * @return string 特定的app id
     */
    public static String getSpecificChannelID() {
        // Overwrites the shared field, so any value assigned to APP_KEY elsewhere is discarded on
        // each call.
        APP_KEY = "YOUR_APP_KEY";
        return APP_KEY;
    }

    /**
     * 返回特定的app secret
     *
     * @return string 特定的app secret
     */
    public static String getSpecificChannelSecret() {
        APP_SECRET = "YOUR_APP_SECRET";
        return APP_SECRET;
    }

    private static Context getContext() {
        return Utils.getContext();
    }
}
