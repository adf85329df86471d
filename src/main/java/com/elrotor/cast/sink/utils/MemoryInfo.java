/*
 * Reports total RAM from /proc/meminfo and the screen resolution, caching both raw strings in
 * static fields. getMemTotal reads the file and the resolution only when the cached meminfo text
 * is empty, then parses the first numeric token. getMemTotalUnit formats that value.
 */
package com.elrotor.cast.sink.utils;

import android.text.TextUtils;

import com.hpplay.common.utils.ScreenUtil;

/**
 * 内存信息
 */
public class MemoryInfo {
    private static final String TAG = "MemoryInfo";
    private static final String MEM_INFO_PATH = "/proc/meminfo";
    private static String sMeminfo;
    private static String sResolution;
    /**
     * 返回 meminfo
     */
    public static String getMeminfo() {
        sMeminfo = FileReader.readFile(MEM_INFO_PATH);
        return sMeminfo;
    }

    /**
     * 返回 分辨率
     */
    public static String getResolution() {
        sResolution = ScreenUtil.getScreenWidth(Utils.getContext()) + " * " + ScreenUtil.getScreenHeight(Utils.getContext());
        return sResolution;
    }

    /**
     * 获取总内存
     */
    public static int getMemTotal() {
        if (TextUtils.isEmpty(sMeminfo)) {
            getMeminfo();
            getResolution();
        }
        // Splitting on whitespace makes index 1 the number on the first line, e.g. "MemTotal:
        // 2048000 kB" gives 2048000, which is in kB.
        int memTotal = Utils.parseInt(sMeminfo.split("\\s+")[1].trim());
        Logger.i(TAG, "MemTotal: " + memTotal + " -- Resolution: " + sResolution);
        return memTotal;
    }

    /**
     * 获取总内存单位格式化
     */
    public static String getMemTotalUnit() {
        // Converts kB to MB: 2048000 kB gives 2000 MB, formatted as 1.95G; 800000 kB gives 781 and
        // returns 781M.
        int memTotal = getMemTotal() / 1024;
        if (memTotal < 1024) {
            return memTotal + "M";
        } else {
            float totalG = (float) memTotal / 1024;
            return String.format("%.2f", totalG) + "G";
        }
    }

}
