package com.hpplay.sdk.sink.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.hpplay.sdk.sink.store.Session;

import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sizes of the SDK's screens are designed for a 1920-wide landscape display and scaled to the
 * real one. The screen size is taken from the shown activity (BaseActivity.updateScreenSize), and
 * from the system display until then.
 */
public class DisplayUtil {
    private static final float DESIGN_WIDTH = 1920f;
    public static int screenWidth;
    public static int screenHeight;
    public static int width;
    public static int height;

    public static void setScreenSize(int width, int height) {
        // The long side is the width: the TV screens are landscape.
        screenWidth = Math.max(width, height);
        screenHeight = Math.min(width, height);
        DisplayUtil.width = screenWidth;
        DisplayUtil.height = screenHeight;
    }

    public static float getScale() {
        if (screenWidth <= 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            setScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
        return screenWidth / DESIGN_WIDTH;
    }

    public static int scale(int size) {
        return scaleDouble(size);
    }

    public static int scaleInt(int size) {
        return scaleDouble(size);
    }

    public static int scaleDouble(double size) {
        return (int) Math.round(size * getScale());
    }

    public static int getRelativeSize(int size) {
        return scaleDouble(size);
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The remote's OK: centre or enter.
     */
    public static boolean isOkKey(android.view.KeyEvent event) {
        int code = event.getKeyCode();
        return code == android.view.KeyEvent.KEYCODE_DPAD_CENTER || code == android.view.KeyEvent.KEYCODE_ENTER
                || code == android.view.KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Compares two sizes or scales to a thousandth.
     */
    public static int compare(double a, double b) {
        double diff = a - b;
        return Math.abs(diff) < 0.001 ? 0 : diff < 0 ? -1 : 1;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * A file or content URL, or one whose host is this device or on the local network (a
     * sender's own media server). Host names are not looked up.
     */
    public static boolean isLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)) {
            return true;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        host = host.replace("[", "").replace("]", "").toLowerCase();
        if ("localhost".equals(host) || host.endsWith(".local")) {
            return true;
        }
        if (!host.matches("[0-9.]+") && !host.contains(":")) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.isLoopbackAddress() || address.isSiteLocalAddress()
                    || address.isLinkLocalAddress() || address.isAnyLocalAddress();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The SDK's version as the cloud knows it.
     */
    public static String getVersion() {
        return String.valueOf(Session.sdkVersion);
    }

    /**
     * The values in key order, joined, as they are signed.
     */
    public static String getSignString(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (String value : params.values()) {
            if (value != null) {
                text.append(value);
            }
        }
        return text.toString();
    }

    /**
     * The key the cloud's ad requests are signed with (setting elrotor.ad.sign.key).
     */
    public static String getSignKey() {
        return System.getProperty("elrotor.ad.sign.key", "");
    }

    /**
     * "k=v&k2=v2" in key order, the values as they are; a null value is sent empty.
     */
    public static String getParamString(TreeMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return query.toString();
    }
}
