/*
 * Reads device facts from the network stack, sysfs and the Wi-Fi service: MAC addresses, the first
 * IPv4 address and the CPU count. getMac layers its sources, trying wlan0, then eth0, then
 * WifiManager, and getMacSync in turn falls back from NetworkInterface to a sysfs file read by
 * readLine. Failures are mostly logged and turned into "" or a fallback value rather than thrown.
 * The private close and readLine helpers apply that rule to stream and file access.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileFilter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

public class DeviceUtil {

    private static final String TAG = "DeviceUtil";
    /**
     * Android reports this address when it hides the real one, so getMac treats it as no address
     * and moves on to eth0.
     */
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    /**
     * MAC of the named interface as lowercase "aa:bb:cc:dd:ee:ff", from NetworkInterface or else
     * /sys/class/net/&lt;ifName&gt;/address; "" when neither has it.
     */
    public static String getMacSync(String ifName) {
        if (TextUtils.isEmpty(ifName)) {
            return "";
        }
        try {
            NetworkInterface nif = NetworkInterface.getByName(ifName);
            // nif is null for an unknown interface name, and getHardwareAddress can give null or
            // an empty array, for example on loopback; both cases fall through to the sysfs read.
            byte[] bytes = nif == null ? null : nif.getHardwareAddress();
            if (bytes != null && bytes.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : bytes) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02x prints a byte unsigned and zero-padded: bytes 0x02, 0x0A and (byte)0xF3
                    // give "02", "0a" and "f3", so the result begins "02:0a:f3".
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Also reached after an exception above; readLine returns "" rather than null on failure,
        // so toLowerCase never sees null, and it lowercases the sysfs text to match the format
        // built above.
        return readLine("/sys/class/net/" + ifName + "/address").toLowerCase();
    }

    /**
     * MAC of wlan0, else eth0, else the one Wi-Fi reports; "" when none is known.
     */
    public static String getMac(Context context) {
        String mac = getMacSync("wlan0");
        // eth0 is tried only when wlan0 gave nothing or the placeholder, so a real wlan0 address
        // wins even when eth0 also has one.
        if (TextUtils.isEmpty(mac) || FAKE_MAC.equals(mac)) {
            mac = getMacSync("eth0");
        }
        // WifiManager is used only when eth0 also gave "", and is skipped when context is null, so
        // getMac(null) can still return an interface address.
        if (TextUtils.isEmpty(mac) && context != null) {
            try {
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager == null ? null : manager.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    mac = info.getMacAddress().toLowerCase();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        return mac == null ? "" : mac;
    }

    public static String getMacNoneColon(Context context) {
        // Example: "02:0a:f3:11:22:33" becomes "020af3112233", and "" stays "".
        return getMac(context).replace(":", "");
    }

    /**
     * First IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are visited in the order the platform lists them, so with Wi-Fi and
            // Ethernet both up, that order decides the result; any exception ends the search with
            // "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return "";
    }

    /**
     * Count of /sys/devices/system/cpu/cpuN folders, or the processors the VM sees when that
     * cannot be read.
     */
    public static int getNumCores() {
        try {
            // matches() needs the whole name to fit, so cpu0 and cpu12 count but cpufreq and
            // cpuidle do not.
            final Pattern cpu = Pattern.compile("cpu[0-9]+");
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return cpu.matcher(file.getName()).matches();
                }
            });
            // listFiles gives null when the folder cannot be read; null or zero matches falls back
            // to the VM's count rather than returning 0.
            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Closes the process streams and kills it; null is ignored.
     */
    public static void destroyProcess(Process process) {
        if (process == null) {
            return;
        }
        // close swallows each error, so one failing stream does not stop the other closes or
        // destroy.
        close(process.getOutputStream());
        close(process.getInputStream());
        close(process.getErrorStream());
        process.destroy();
    }

    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            // reader is still null when the FileReader constructor throws, and close accepts null.
            close(reader);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
}
