/*
 * Keeps two maps of LocalPlugin objects keyed by URL, a current set and a new set, each mirrored
 * as JSON strings in its own private SharedPreferences file. Both files are loaded into memory
 * once, when the singleton is built. Each put or remove changes the map first and then commits the
 * same change to its file. The getters return the live maps, so changes made through them are not
 * written to disk.
 */
package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hpplay.sdk.sink.business.plugin.LocalPlugin;
import com.hpplay.sdk.sink.json.JsonParser;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PluginSaver {
    private static PluginSaver instance;
    private final String TAG = "PluginSaver";
    private final String PLUGIN_FILE = "pluginfile";
    private final String NEW_PLUGIN_FILE = "newpluginfile";
    private Map<String, LocalPlugin> plugins = new HashMap<String, LocalPlugin>();
    private Map<String, LocalPlugin> newPlugins = new HashMap<String, LocalPlugin>();
    private SharedPreferences pluginPrefs;
    private SharedPreferences newPluginPrefs;

    private PluginSaver(Context context) {
        pluginPrefs = context.getSharedPreferences(PLUGIN_FILE, Context.MODE_PRIVATE);
        newPluginPrefs = context.getSharedPreferences(NEW_PLUGIN_FILE, Context.MODE_PRIVATE);
        loadPlugins(pluginPrefs, plugins);
        loadPlugins(newPluginPrefs, newPlugins);
    }

    /**
     * Only the first caller's context is used to open the files; contexts passed later are
     * ignored.
     */
    public static synchronized PluginSaver getInstance(Context context) {
        if (instance == null) {
            instance = new PluginSaver(context);
        }
        return instance;
    }

    public Map<String, LocalPlugin> getPlugins() {
        return plugins;
    }

    public Map<String, LocalPlugin> getNewPlugins() {
        return newPlugins;
    }

    public void putPlugin(String url, LocalPlugin plugin) {
        plugins.put(url, plugin);
        // commit writes synchronously on the calling thread, and its result is ignored, so the map
        // keeps the entry even if the write fails.
        pluginPrefs.edit().putString(url, plugin.toJson().toString()).commit();
    }

    public void putNewPlugin(String url, LocalPlugin plugin) {
        newPlugins.put(url, plugin);
        newPluginPrefs.edit().putString(url, plugin.toJson().toString()).commit();
    }

    public void removeNewPlugin(String url) {
        newPlugins.remove(url);
        // Removing a URL that is not present leaves the map and the file unchanged.
        newPluginPrefs.edit().remove(url).commit();
    }

    /**
     * The parameter shadows the field of the same name and receives whichever map is being filled.
     * Keys that are empty, null values and entries that fromJson turns into null are skipped, so a
     * broken entry stays in the file but never reaches the map.
     */
    private void loadPlugins(SharedPreferences prefs, Map<String, LocalPlugin> plugins) {
        Map<String, ?> configMap = prefs.getAll();
        if (configMap != null && configMap.size() > 0) {
            SinkLog.i(TAG, "readPreferences size: " + configMap.size());
            Set<String> keySet = configMap.keySet();
            Iterator i = keySet.iterator();
            while (i.hasNext()) {
                Object item = i.next();
                if (item == null) {
                    continue;
                }
                String key = item.toString();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object value = configMap.get(key);
                if (value == null) {
                    continue;
                }
                // Values are stringified first, so a non-string entry in the file is still handed
                // to the JSON parser.
                LocalPlugin plugin = JsonParser.fromJson(value.toString(), LocalPlugin.class);
                if (plugin != null) {
                    plugins.put(key, plugin);
                }
            }
        }
    }
}
