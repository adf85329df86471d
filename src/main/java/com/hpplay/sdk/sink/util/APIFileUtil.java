/*
 * Finds the module loader's two update homes, one under the app's data path and one on external
 * storage, and does the file work on them: md5 of a file, copying folders, files and assets,
 * deleting trees, reading config.dat into a map and sorting the version folders. The data path can
 * still be null when the class loads, so the methods that use the homes first call refreshPaths.
 * optionName and actionName use reflection to turn option and action values into readable names.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.os.Environment;

import com.hpplay.sdk.sink.api.Action;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.Option;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Files of the module loader. An update home holds one folder per BU version, each with bu.dex
 * and its config.dat. config.dat is a properties file: "api_version" and "bu_version" name the
 * versions it belongs to, "bu.dex" (and optionally "liblelink.so") the md5 of that file.
 */
public class APIFileUtil {
    private static final String TAG = "APIFileUtil";
    /**
     * Folder name of this API's home under each root, and the API version that is logged.
     */
    private static final String API_VERSION = "60037";
    /**
     * Only logged here, next to BuildConfig.sBUVersion, which is the version actually loaded.
     */
    private static final String BU_VERSION = "24302";
    private static final String ASSET_DIR = "hpplay/dat";
    private static final String KEY_API_VERSION = "api_version";
    private static final String KEY_BU_VERSION = "bu_version";

    /**
     * <files>/data_update/60037; null until ContextPath is initialised.
     */
    public static String UPDATE_API_HOME_PATH_IN_DATA;
    /**
     * The same home on the external storage, kept as a second copy.
     */
    public static String UPDATE_API_HOME_PATH_IN_SDCARD;

    static {
        // Runs once at class load; if ContextPath has no data path yet, the data home stays null
        // until a later refresh.
        refreshPaths();
    }

    private static void refreshPaths() {
        String data = ContextPath.getPath("data_update");
        // A null data path leaves the earlier value in place rather than clearing it.
        if (data != null) {
            UPDATE_API_HOME_PATH_IN_DATA = ContextPath.jointPath(data, API_VERSION);
        }
        // The external home needs no context, so it is set on every refresh.
        UPDATE_API_HOME_PATH_IN_SDCARD = ContextPath.jointPath(Environment.getExternalStorageDirectory(),
                "hpplay", "data_update", API_VERSION);
    }

    /**
     * Logs the versions this API was built with.
     */
    public static void logVersions() {
        // Refreshed first so the logged home matches the current data path.
        refreshPaths();
        SinkLog.i(TAG, "api " + API_VERSION + ", bu " + BU_VERSION + ", loaded bu " + BuildConfig.sBUVersion
                + ", home " + UPDATE_API_HOME_PATH_IN_DATA);
    }

    /**
     * A Number or numeric String as int; -1 for anything else.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Booleans are turned into numbers too: true gives 1, false gives 0.
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are dropped, so " 42 " gives 42, while "4.2" or "" fall to
                // -1.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static String optionName(int option) {
        // IAPI is tried before Option, so a value defined in both gets the IAPI name; if the value
        // 7 matches a constant, the result is that name followed by (7), and an unknown value
        // comes back as plain digits.
        String name = constantName(IAPI.class, "OPTION_", option);
        if (name == null) {
            name = constantName(Option.class, "LEBO_OPTION_", option);
        }
        return name == null ? String.valueOf(option) : name + "(" + option + ")";
    }

    public static String actionName(int action) {
        String name = constantName(IAPI.class, "ACTION_", action);
        if (name == null) {
            name = constantName(Action.class, "LEBO_ACTION_", action);
        }
        return name == null ? String.valueOf(action) : name + "(" + action + ")";
    }

    private static String constantName(Class<?> type, String prefix, int value) {
        // getFields returns only public fields, inherited ones included, in no fixed order, so if
        // two constants share a value, which name is returned is not fixed.
        for (Field field : type.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && field.getName().startsWith(prefix)) {
                try {
                    // getInt(null) reads the static field without an instance.
                    if (field.getInt(null) == value) {
                        return field.getName();
                    }
                } catch (IllegalAccessException e) {
                    SinkLog.w(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * md5 of the file as lower-case hex; "" if it cannot be read.
     */
    public static String fileMd5(String path) {
        File file = new File(path);
        // Folders and missing paths give "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte x : digest.digest()) {
                // Each byte is masked to 0..255 and printed as two hex digits, so the 16-byte
                // digest becomes 32 characters; a byte of -1 prints as ff.
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return "";
        } finally {
            // Runs after a failure too; close accepts the null left when the file could not be
            // opened.
            close(in);
        }
    }

    /**
     * Copies the folder srcDir with all it holds to dstDir.
     */
    public static void copyFolder(String srcDir, String dstDir) {
        File src = new File(srcDir);
        File dst = new File(dstDir);
        // Created first, so dstDir exists even when srcDir is missing or empty.
        dst.mkdirs();
        File[] children = src.listFiles();
        // listFiles returns null when srcDir is not a readable folder, and then nothing is copied.
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getAbsolutePath(), target.getAbsolutePath());
            } else {
                // A file that fails to copy is only logged, and the walk goes on with the next
                // one.
                copyFile(child, target);
            }
        }
    }

    public static void copyFile(File src, File dst) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            copy(in, dst);
        } catch (IOException e) {
            SinkLog.w(TAG, e);
        } finally {
            close(in);
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a folder must be empty before it can be deleted; for a plain
        // file listFiles returns null and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            // A failed delete is only logged, so callers get no sign of it.
            SinkLog.w(TAG, "delete failed: " + file);
        }
    }

    /**
     * config.dat from the assets; empty if it is missing.
     */
    public static HashMap<String, String> readAssetConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_DIR + "/config.dat");
            return parse(in);
        } catch (IOException e) {
            SinkLog.w(TAG, e);
            // A missing asset gives an empty map, which matchesVersions then rejects.
            return new HashMap<>();
        } finally {
            close(in);
        }
    }

    /**
     * The config.dat at path; empty if it is missing.
     */
    public static HashMap<String, String> readConfig(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return parse(in);
        } catch (IOException e) {
            SinkLog.w(TAG, "no config: " + path);
            return new HashMap<>();
        } finally {
            close(in);
        }
    }

    /**
     * true when the config belongs to these API and BU versions.
     */
    public static boolean matchesVersions(HashMap<String, String> config, String apiVersion, String buVersion) {
        // Both keys must be present and equal; a config without bu_version gets null from get and
        // so gives false. Values were trimmed by parse, so trailing spaces in the file do not
        // matter.
        return config != null && apiVersion != null && buVersion != null
                && apiVersion.equals(config.get(KEY_API_VERSION)) && buVersion.equals(config.get(KEY_BU_VERSION));
    }

    /**
     * Copies the asset hpplay/dat/assetName to destPath.
     */
    public static void copyAsset(Context context, String destPath, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_DIR + "/" + assetName);
            copy(in, new File(destPath));
        } catch (IOException e) {
            SinkLog.w(TAG, e);
        } finally {
            close(in);
        }
    }

    /**
     * Empties both update homes.
     */
    public static void clearUpdateHomes() {
        refreshPaths();
        // Skipped while the data path is unknown; the external home is always tried.
        if (UPDATE_API_HOME_PATH_IN_DATA != null) {
            deleteRecursively(new File(UPDATE_API_HOME_PATH_IN_DATA));
        }
        deleteRecursively(new File(UPDATE_API_HOME_PATH_IN_SDCARD));
    }

    /**
     * What both update homes hold, highest BU version first; for one version the data home's
     * copy comes first.
     */
    public static List<File> listUpdateFolders() {
        refreshPaths();
        List<File> result = new ArrayList<>();
        // The data home is listed first; the sort below keeps that order among folders of the same
        // version.
        for (String home : new String[]{UPDATE_API_HOME_PATH_IN_DATA, UPDATE_API_HOME_PATH_IN_SDCARD}) {
            if (home == null) {
                continue;
            }
            File[] children = new File(home).listFiles();
            if (children != null) {
                Collections.addAll(result, children);
            }
        }
        // Collections.sort is stable, which is what keeps the data copy ahead for the same
        // version.
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: folders 120 and 95 come out as 120,
                // 95, and names that are not numbers get -1 and go last.
                return Long.compare(version(b), version(a));
            }
        });
        return result;
    }

    private static long version(File folder) {
        try {
            return Long.parseLong(folder.getName());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static HashMap<String, String> parse(InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        HashMap<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            // Values are trimmed; keys stay as Properties read them.
            map.put(key, properties.getProperty(key).trim());
        }
        return map;
    }

    private static void copy(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            // The parent is created so a destination inside a folder that does not exist yet can
            // still be written.
            parent.mkdirs();
        }
        // An existing file is overwritten from the start; the input is closed by the caller, not
        // here.
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Errors on close are logged and swallowed, so they never replace the calling
                // method's own result or exception.
                closeable.close();
            } catch (IOException e) {
                SinkLog.w(TAG, e);
            }
        }
    }
}
