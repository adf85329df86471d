/*
 * Reports the network the device is on: a display name, a numeric type code, the Wi-Fi BSSID and
 * whether a Wi-Fi hotspot is on. A NetworkBean from SinkStore's networkConfigCallback is cached by
 * refreshNetworkBean and, when the relevant field is set, overrides the system values. Otherwise
 * the methods query ConnectivityManager and WifiManager, reaching hidden WifiManager and WifiInfo
 * methods through reflection. A new callback result takes effect only after refreshNetworkBean
 * runs, since the getters read only the cached bean.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.sdk.sink.feature.NetworkBean;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NetworkUtils {
    private static final String TAG = "NetWork";
    /**
     * Cached host configuration; null when no callback was registered at the last refresh.
     */
    private static NetworkBean networkBean;

    /**
     * Replaces the cache on every call and clears it when the callback has been removed.
     */
    public static void refreshNetworkBean() {
        if (SinkStore.getInstance().networkConfigCallback != null) {
            networkBean = SinkStore.getInstance().networkConfigCallback.onConfigNet();
        } else {
            networkBean = null;
        }
    }

    public static NetworkBean getNetworkBean() {
        return networkBean;
    }

    /**
     * Tries a non-empty name from the bean first. With no connected network it returns the hotspot
     * SSID or the error label; otherwise the wired label or the Wi-Fi SSID. Any exception gives
     * the error label.
     */
    public static String getNetworkName(Context context) {
        if (networkBean != null) {
            SinkLog.i(TAG, "getNetWorkName sNetWorkBean " + networkBean.netName);
            if (!TextUtils.isEmpty(networkBean.netName)) {
                return networkBean.netName;
            }
        }
        String ethernet = Resource.getString("key_wired_net");
        String unknown = Resource.getString("key_net_error");
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (null == activeNetInfo || !activeNetInfo.isConnected()) {
                String hotspotName = getHotspotName(context);
                if (!TextUtils.isEmpty(hotspotName)) {
                    return hotspotName;
                }
                return unknown;
            }
            String netType = activeNetInfo.getTypeName();
            if (netType.equalsIgnoreCase("Ethernet")) {
                return ethernet;
            }
            if (netType.equalsIgnoreCase("WIFI")) {
                String wifiSsid = getWifiSsid(context);
                // An SSID containing "unknown" or "0x" is treated as unreadable and the wired
                // label is returned instead; any other connected type also gets the wired label.
                if (!wifiSsid.contains("unknown") && !wifiSsid.contains("0x")) {
                    ethernet = wifiSsid;
                }
            }
            return ethernet;
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return unknown;
        }
    }

    /**
     * Reads the hotspot SSID through the hidden getWifiApConfiguration only while the hotspot is
     * on. Otherwise, or on any reflection failure, it returns an empty string.
     */
    private static String getHotspotName(Context context) {
        try {
            if (isWifiApEnabled(context)) {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                Method method = manager.getClass().getDeclaredMethod("getWifiApConfiguration");
                // 热点的配置类
                WifiConfiguration apConfig = (WifiConfiguration) method.invoke(manager);
                return apConfig.SSID;
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return "";
    }


    //用于判断wifi热点是否开启
    public static boolean isWifiApEnabled(Context context) {
        // Compares the hidden getWifiApState result with the WIFI_AP_STATE_ENABLED constant read
        // from the same class, so no state number is hard-coded here; any failure counts as off.
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");

            int state = (int) method.invoke(manager);
            Field field = manager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");

            int value = (int) field.get(manager);
            if (state == value) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return false;
    }


    /**
     * A positive bean netType wins. Otherwise: 0 when not connected or on an exception, and 3 for
     * Ethernet or for Wi-Fi with an unreadable SSID. Other Wi-Fi gives 1 or 2 by band. Any other
     * connected type gives 4 while a hotspot SSID is readable, else 3.
     */
    public static int getNetType(Context context) {
        if (networkBean != null) {
            SinkLog.i(TAG, "getNetType sNetWorkBean " + networkBean.netType);
            if (networkBean.netType > 0) {
                return networkBean.netType;
            }
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (null == activeNetInfo || !activeNetInfo.isConnected()) {
                return 0;
            }
            String netType = activeNetInfo.getTypeName();
            if (netType.equalsIgnoreCase("Ethernet")) {
                return 3;
            }
            if (netType.equalsIgnoreCase("WIFI")) {
                String wifiSsid = getWifiSsid(context);
                if (wifiSsid.contains("unknown") || wifiSsid.contains("0x")) {
                    return 3;
                }
                // Band 0 gives 1; band 1 and the -1 returned without a WifiManager both give 2.
                return getWifiFrequencyBand(context) == 0 ? 1 : 2;
            }
            // 检测除以太网,WIFI 以外的网络是否是热点网络,true 就是热点
            String hotspotName = getHotspotName(context);
            if (!TextUtils.isEmpty(hotspotName)) {
                return 4;
            }
            return 3;
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return 0;
    }

    /**
     * Returns 1 for 5 GHz and 0 otherwise, or -1 without a WifiManager. On API 21 and above it
     * calls the hidden WifiInfo.is5GHz. If that fails, and on older releases, it falls back to the
     * scan results.
     */
    private static int getWifiFrequencyBand(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -1;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> clazz = Class.forName(WifiInfo.class.getName());
                Method method = clazz.getDeclaredMethod("is5GHz");
                Object isBeyond5G = method.invoke(wifiInfo);
                int band = (boolean) isBeyond5G ? 1 : 0;
                SinkLog.i(TAG, "true 5G");
                return band;
            } catch (Exception e) {
                SinkLog.w(TAG, e);
                SinkLog.i(TAG, "exception " + e.toString());
                return getWifiBandFromScan(context);
            }
        } else {
            return getWifiBandFromScan(context);
        }
    }

    private static int getWifiBandFromScan(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        try {
            String ssid = wifiInfo.getSSID();
            // From API 17, getSSID wraps the name in quotes, so the first and last characters are
            // cut: a quoted "Home" becomes Home.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ssid != null && ssid.length() > 2) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            List<ScanResult> scanList = wifiManager.getScanResults();
            for (ScanResult scanResult : scanList) {
                if (scanResult.SSID.equals(ssid)) {
                    // Any scan entry with the same SSID and a frequency strictly between 4900 and
                    // 5900 MHz counts as 5 GHz: 5180 matches and 2437 does not. No match, or any
                    // exception, gives 0.
                    if (scanResult.frequency > 4900 && scanResult.frequency < 5900) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return 0;
    }


    private static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID())) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        // Every quote character is removed, not only the outer pair.
        if (ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        return ssid;
    }

    /**
     * A non-empty bean BSSID wins. Otherwise WifiInfo's BSSID is returned as given, with an empty
     * string only when there is no WifiManager or a call throws.
     */
    public static String getWifiBssid(Context context) {
        if (networkBean != null) {
            SinkLog.i(TAG, "getWifiBSSID sNetWorkBean " + networkBean.wifiBSSID);
            if (!TextUtils.isEmpty(networkBean.wifiBSSID)) {
                return networkBean.wifiBSSID;
            }
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getBSSID();
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return "";
    }
}
