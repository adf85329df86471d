/*
 * Gathers device identity and capability data. getAid chains getDeviceUnionId, which joins two MAC
 * readings (one from NetworkInterface, one from sysfs files read through a shell command), then
 * appends the package name and hashes the whole with md5EncrpytionData. getUid and getHid prefer
 * values from ZenlerenHelper and fall back to LeboUtil when those are empty. The remaining methods
 * query the Wi-Fi BSSID, a hardware AVC decoder name, the scaled display size and whether the UI
 * mode is television, each through Utils.getContext(), so that context must be available before
 * they run.
 */
package com.elrotor.cast.sink.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.sink.util.SinkLog;
import com.elrotor.cast.sink.api.ZenlerenHelper;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Lower-cased so it can be matched against lower-cased codec names with startsWith.
     */
    public static final String CODEC_GOOGLE = "OMX.google.".toLowerCase();

    public static String getUid() {
        String uid = ZenlerenHelper.getInstance().getUid();
        // An empty or null uid from ZenlerenHelper falls back to the 64-bit id rendered as a decimal
        // string.
        return TextUtils.isEmpty(uid) ? "" + LeboUtil.getUid64(Utils.getContext()) : uid;
    }

    public static String getHid() {
        String hid = ZenlerenHelper.getInstance().getHid();
        // An empty or null hid falls back to LeboUtil's value.
        return TextUtils.isEmpty(hid) ? LeboUtil.getHID(Utils.getContext()) : hid;
    }

    /**
     * 获取AID
     *
     * @param context 上下文环境
     * @return 设备的AID号
     */
    public static String getAid(Context context) {
        if (null == context) return null;
        String deviceId = getDeviceUnionId(context);
        String packageName = context.getApplicationContext().getPackageName();
        // Example: device id "AA:BB--cc:dd" and package "p" join to "AA:BB--cc:dd--p" before
        // hashing; the log lines show both the raw and hashed forms.
        String aid = deviceId + "--" + packageName;
        Logger.i(TAG, "DEVICE-AID: " + aid);
        aid = md5EncrpytionData(aid);
        Logger.i(TAG, "md5-encrpytion-DEVICE-AID: " + aid);
        return aid;
    }

    /**
     * 获取设备唯一ID
     *
     * @param context 上下文环境
     * @return 设备的唯一ID
     */
    public static String getDeviceUnionId(Context context) {
        if (null == context) return null;
        // Two different MAC sources are joined with "--"; either part may be "" or the default
        // "02:00:00:00:00:00" when its lookup fails.
        String deviceId = getMacAddr() + "--" + getMac();
        Logger.i(TAG, "DEVICE-ID: " + deviceId);
        return deviceId;
    }

    /**
     * 获取Mac地址
     *
     * @return 设备的Mac地址
     */
    private static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Only the first interface not named wlan0 is examined: the loop returns on it either
            // way, and returns "" when that interface has no hardware address instead of trying
            // the next one.
            for (NetworkInterface nif : all) {
                //过滤掉wlan0接口的信息
                if ("wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a Byte adds 256 to negative values, so -1 prints "FF"; bytes
                    // {0x0A,0x1B} build "0A:1B:" and the trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            Logger.w(TAG, ex);
        }
        // Reached when there is no interface besides wlan0 or the enumeration throws.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取设备Mac地址
     *
     * @return 设备的Mac地址
     */
    private static String getMac() {
        String str = "";
        String macSerial = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the first non-null line of the wlan0 address file, trimmed; the process and
            // reader are released in finally.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            // eth0 is tried only when wlan0 gave nothing, after closing the first reader and
            // process so that finally releases the second pair.
            if (macSerial.equals("")) {
                input.close();
                pp.destroy();
                pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
                ir = new InputStreamReader(pp.getInputStream());
                input = new LineNumberReader(ir);
                str = "";
                for (; null != str; ) {
                    str = input.readLine();
                    if (str != null) {
                        macSerial = str.trim();// 去空格
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        // "" when both files are empty or unreadable, or when exec throws.
        return macSerial;
    }

    /**
     * MD5加密
     *
     * @param data  需要加密的字符串数据
     * @return MD5加密后的字符串
     */
    public static String md5EncrpytionData(String data) {
        String result = "";
        if (TextUtils.isEmpty(data)) return result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the default charset; each digest byte is masked to 0..255 and
            // zero-padded, so the 16 bytes become 32 lowercase hex chars, and null or empty input
            // returns "".
            byte[] bytes = messageDigest.digest(data.getBytes());
            for (byte value : bytes) {
                String s = Integer.toHexString(value & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                result += s;
            }
        } catch (Exception ex) {
            Logger.w(TAG, ex);
        }
        return result;
    }

    /**
     * 获取当前连接WiFi的BSSID
     *
     * @return 出错时返回""
     */
    public static String getWifiBSSID() {
        String bssid = "";
        try {
            WifiManager wifi = (WifiManager) Utils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // "" is kept only when a call above throws; otherwise whatever getBSSID returns is
            // passed through.
            bssid = info.getBSSID();
        } catch (Exception ex) {
            Logger.w(TAG, ex);
        }
        return bssid;

    }

    /**
     * 获取设备上非google的AVC解码器名称
     *
     * @return 获取不到返回""
     */
    public static String getAVCName() {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // ALL_CODECS lists every codec, not only those usable by default; the first match
                // ends the search.
                MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
                for (int i = 0; i < codecInfos.length; i++) {
                    result = getAVCName(codecInfos[i]);
                    if (!TextUtils.isEmpty(result)) {
                        break;
                    }
                }
            } catch (Exception ex) {
                SinkLog.w(TAG, ex);
            } catch (UnsatisfiedLinkError error) {
                SinkLog.w(TAG, error);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 to 20 use the older static index API; below API 16 the method returns "".
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; ++i) {
                result = getAVCName(MediaCodecList.getCodecInfoAt(i));
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }
        return result;
    }

    private static String getAVCName(MediaCodecInfo codecInfo) {
        // Encoders and Google software codecs are skipped, so only a non-Google decoder declaring
        // "video/avc" qualifies.
        if (codecInfo.isEncoder()) return "";
        if (codecInfo.getName().toLowerCase().startsWith(CODEC_GOOGLE)) return "";
        String[] mimes = codecInfo.getSupportedTypes();
        for (int j = 0; j < mimes.length; j++) {
            String mime = mimes[j];
            if (mime.equals("video/avc")) {
                return codecInfo.getName();
            }
        }
        return "";
    }


    /**
     * 获取屏幕宽度，像素值按dip单位换算
     */
    public static int getRealScreenWidth() {
        DisplayMetrics displayMetrics = Utils.getContext().getResources().getDisplayMetrics();
        // applyDimension with COMPLEX_UNIT_DIP multiplies the value by density, so 1920 pixels at
        // density 2.0 gives 3840; the int cast truncates any fraction.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, displayMetrics.widthPixels, displayMetrics);
        Logger.i(TAG, "Real width: " + width + " dm:" + displayMetrics.density);
        return (int) width;
    }

    /**
     * 获取屏幕高度，像素值按dip单位换算
     */
    public static int getRealScreenHeight() {
        DisplayMetrics displayMetrics = Utils.getContext().getResources().getDisplayMetrics();
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, displayMetrics.heightPixels, displayMetrics);
        Logger.i(TAG, "Real height: " + height + " dm:" + displayMetrics.density);
        return (int) height;
    }

    public static boolean isTv() {
        UiModeManager uimodeManager = (UiModeManager) Utils.getContext().getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a TV.
        if (uimodeManager == null)
            return false;
        int uiMode = uimodeManager.getCurrentModeType();
        return uiMode== Configuration.UI_MODE_TYPE_TELEVISION;
    }

}
