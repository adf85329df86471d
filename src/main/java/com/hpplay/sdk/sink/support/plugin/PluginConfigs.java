/*
 * Keeps the in-memory plugin list, keyed by PluginKeys.getInfoKey and backed by a private
 * SharedPreferences file where each entry holds one PluginInfo as JSON. The constructor fills the
 * map from the saved entries merged with the SDK's built-in list. syncPluginConfig then applies a
 * cloud reply: it saves and downloads plugins that are new, newer or missing on disk, and marks
 * the listed ones disabled. getPlugins hands out the live map, so the auto-load task sees later
 * changes.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.PluginKeys;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持包列表维护
 */
public class PluginConfigs {
    private static final String TAG = "PluginConfigs";
    private final String PREF_NAME = "support_res";
    private SharedPreferences preferences = null;
    /**
     * This map is shared with the auto-load task through getPlugins. A concurrent map lets that
     * task iterate while syncPluginConfig adds entries.
     */
    private final ConcurrentHashMap<String, PluginInfo> plugins = new ConcurrentHashMap<>();
    /**
     * Set by NewPluginManager. While it is null, disable events are skipped.
     */
    private PluginCallback callback;
    private Context context;

    public void setCallback(PluginCallback callback) {
        this.callback = callback;
    }

    public PluginConfigs(Context context) {
        this.context = context;
        // Reads the preferences and builds the map at once, inside the constructor.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loadConfigs();
    }

    public Map<String, PluginInfo> getPlugins() {
        return plugins;
    }

    public PluginInfo getPlugin(String group, String pluginId) {
        return plugins.get(PluginKeys.getKey(group, pluginId));
    }

    private void loadConfigs() {
        Map<String, PluginInfo> savedPlugins = readSavedPlugins();
        Map<String, PluginInfo> builtinPlugins = readBuiltinPlugins();

        // Three cases. With no saved entries, only the built-ins are used (or the map stays
        // empty). With no built-ins, only the saved entries are used. With both, the saved entries
        // win, and each built-in key missing from them is added and persisted. Example: saved {A
        // v2} and built-in {A v1, B v1} yields {A v2, B v1}, and only B is written.
        if (savedPlugins == null || savedPlugins.isEmpty()) {
            if (builtinPlugins != null) {
                plugins.putAll(builtinPlugins);
            }
            onConfigsLoaded();
        } else if (builtinPlugins == null || builtinPlugins.isEmpty()) {
            plugins.putAll(savedPlugins);
            onConfigsLoaded();
        } else {
            // 已保存的和内置的支持包都有，那么当内置支持包不在已保存的支持包中的时候
            // 需要将内置的支持包信息更新到已保存的支持包中
            for (String key : builtinPlugins.keySet()) {
                if (!savedPlugins.containsKey(key)) {
                    PluginInfo info = builtinPlugins.get(key);
                    if (info != null) {
                        savedPlugins.put(key, info);
                        try {
                            // Stored under the info key so readSavedPlugins can rebuild the entry.
                            // A JSON failure is only logged, and the entry is still used in
                            // memory.
                            preferences.edit().putString(PluginKeys.getInfoKey(info), info.toJson().toString()).apply();
                        } catch (Exception e) {
                            SinkLog.w(TAG, e);
                        }
                    }
                }
            }

            plugins.putAll(savedPlugins);
            preferences.edit().commit();
            onConfigsLoaded();
        }
    }

    private void onConfigsLoaded() {
    }

    /**
     * 从SharedPreference中的保存的支持包列表
     */
    private Map<String, PluginInfo> readSavedPlugins() {
        // Every preference value is parsed as PluginInfo JSON, and unparseable values are logged
        // and skipped. The result is re-keyed by the parsed info's key, not by the preference key.
        Map<String, ?> maps = preferences.getAll();
        if (maps == null) {
            return null;
        } else {
            Map<String, PluginInfo> list = new HashMap<>();
            for (String key : maps.keySet()) {
                try {
                    PluginInfo info = PluginInfo.fromJson(maps.get(key).toString());
                    if (info != null) {
                        list.put(PluginKeys.getInfoKey(info), info);
                    }
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                }
            }
            return list;
        }
    }

    /**
     * 从PluginKeys中获取内置在SDK中的支持包信息
     */
    private Map<String, PluginInfo> readBuiltinPlugins() {
        // Returns null for an empty list, so loadConfigs treats it like having no built-ins. When
        // two entries share a key, the last one wins.
        List<PluginInfo> list = PluginKeys.builtinPlugins;
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            Map<String, PluginInfo> res = new HashMap<>();
            for (PluginInfo info : list) {
                res.put(PluginKeys.getInfoKey(info), info);
            }
            return res;
        }
    }

    /**
     * 同步云端支持包列表
     *
     * @param bean 支持包信息，包含了禁用列表
     */
    public void syncPluginConfig(PluginInfoBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }

        if (bean.data.pluginInfoList != null && !bean.data.pluginInfoList.isEmpty()) {
            for (PluginInfoBean.DataBean.PluginInfoListBean item : bean.data.pluginInfoList) {
                // Items without a download URL, md5 or id are skipped, because the download and
                // the md5 check after it need them.
                if (TextUtils.isEmpty(item.downUrl) || TextUtils.isEmpty(item.md5)
                        || TextUtils.isEmpty(item.pluginId)) {
                    SinkLog.w(TAG, "syncPluginConfig ignore, " + item.pluginId + "/" + item.md5);
                    continue;
                }

                PluginInfo info = new PluginInfo(item.pluginGroupId,
                        item.pluginId,
                        item.pluginVersion,
                        PluginKeys.getDexName(item.pluginId),
                        PluginKeys.getClassName(item.pluginId));

                info.downUrl = item.downUrl;
                info.md5 = item.md5;
                // Cloud items start enabled. Disabling comes only from the disabledList handled
                // below.
                info.disabled = false;
                info.isAuto = item.isAuto;

                // Ids that PluginKeys has no class name for are skipped before anything is saved
                // or downloaded.
                if (TextUtils.isEmpty(PluginKeys.getClassName(info.pluginId))) {
                    continue;
                }

                // Version example against a saved v3. Cloud v4 is saved again and downloaded.
                // Cloud v3 is downloaded only if the v3 version folder is missing. Cloud v2 is
                // ignored.
                PluginInfo saved = plugins.get(PluginKeys.getInfoKey(info));
                if (saved == null) {
                    // 还未保存过这个支持包，来自云端的，需要保存下来并下载该支持包
                    try {
                        preferences.edit().putString(PluginKeys.getInfoKey(info), info.toJson().toString()).apply();
                    } catch (Exception e) {
                        SinkLog.w(TAG, e);
                    }
                    plugins.put(PluginKeys.getInfoKey(info), info);
                    Session.getInstance().getPluginDownLoader().downloadPlugin(info);
                } else if (info.version > saved.version) {
                    // 有新版本的支持包，来自云端并下载
                    try {
                        // Only the preference entry and the download use the newer info. The map
                        // keeps the saved info until the next construction reads the preferences.
                        preferences.edit().putString(PluginKeys.getInfoKey(info), info.toJson().toString()).apply();
                    } catch (Exception e) {
                        SinkLog.w(TAG, e);
                    }
                    Session.getInstance().getPluginDownLoader().downloadPlugin(info);
                } else if (info.version == saved.version) {
                    // 同版本的，检查下本地
                    if (!new File(PluginPath.getPluginVersionDir(saved)).exists()) {
                        Session.getInstance().getPluginDownLoader().downloadPlugin(info);
                    }
                }
            }
        }

        if (bean.data.disabledList != null && !bean.data.disabledList.isEmpty()) {
            for (PluginInfoBean.DataBean.DisabledListBean item : bean.data.disabledList) {
                // Disabled items are matched by plugin id alone, through getKeyById.
                String key = PluginKeys.getKeyById(item.pluginId);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                try {
                    PluginInfo saved = plugins.get(key);
                    // Disables only when the listed version is all digits and not below the saved
                    // one. For example, a listed "5" disables a saved v5 or v3 but not a saved v6.
                    // An empty version passes isDigitsOnly, but parseInt then throws, and the
                    // catch below logs it.
                    if (saved != null && TextUtils.isDigitsOnly(item.pluginVersion)
                            && Integer.parseInt(item.pluginVersion) >= saved.version) {
                        saved.disabled = true;
                        preferences.edit().putString(PluginKeys.getInfoKey(saved), saved.toJson().toString()).apply();
                        if (callback != null) {
                            // Goes to NewPluginManager's dispatcher, which forwards it only to a
                            // callback registered under this key.
                            callback.onPluginDisable(PluginKeys.getInfoKey(saved));
                        }
                    }
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                }
            }
        }
    }

    /**
     * Only empties the map. The saved preferences stay and are read again by the next instance.
     */
    public void release() {
        SinkLog.i(TAG, "release");
        plugins.clear();
    }
}
