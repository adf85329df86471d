package com.hpplay.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.elrotor.cast.sink.R;

public class NetworkUtil {

    private static final String TAG = "NetworkUtil";
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The app's texts: wired_network for Ethernet, net_error with no network, the Wi-Fi name
     * (wireless_network when it cannot be read), mobile_network for mobile data.
     */
    public static String getNetWorkName(Context context) {
        return getNetWorkName(context, context.getString(R.string.wired_network),
                context.getString(R.string.wireless_network), context.getString(R.string.mobile_network),
                context.getString(R.string.net_error));
    }

    /**
     * Returns error with no connected network, wired for Ethernet (and other wired-like types),
     * mobile for mobile data, and for Wi-Fi the SSID without quotes, or wireless when the SSID is
     * hidden or unreadable.
     */
    public static String getNetWorkName(Context context, String wired, String wireless, String mobile, String error) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return error;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    String ssid = getSsid(context);
                    return TextUtils.isEmpty(ssid) ? wireless : ssid;
                case ConnectivityManager.TYPE_MOBILE:
                    return mobile;
                default:
                    return wired;
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            return error;
        }
    }

    private static String getSsid(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID().replace("\"", "");
        if (UNKNOWN_SSID.equals(ssid) || ssid.startsWith("0x")) {
            return null;
        }
        return ssid;
    }
}
