package com.hpplay.sdk.sink.support.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One support plug-in: which it is (group, id, version), what to load from it (dex and entry
 * class), where it comes from (a "hpplay/dat/" asset or a zip file, or the cloud's download URL
 * and MD5), and whether it is disabled or loaded at start (isAuto 1). Kept as JSON in the
 * preferences.
 */
public class PluginInfo {
    public String group;
    public String pluginId;
    public int version;
    public String dexName;
    public String className;
    public String sourcePath;
    public String downUrl;
    public String md5;
    public boolean disabled;
    public int isAuto;

    public PluginInfo(String group, String pluginId, int version, String dexName, String className) {
        this.group = group;
        this.pluginId = pluginId;
        this.version = version;
        this.dexName = dexName;
        this.className = className;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("group", group)
                .put("pluginId", pluginId)
                .put("version", version)
                .put("dexName", dexName)
                .put("className", className)
                .put("sourcePath", sourcePath)
                .put("downUrl", downUrl)
                .put("md5", md5)
                .put("disabled", disabled)
                .put("isAuto", isAuto);
    }

    public static PluginInfo fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PluginInfo info = new PluginInfo(object.getString("group"), object.getString("pluginId"),
                object.getInt("version"), object.optString("dexName", null), object.optString("className", null));
        info.sourcePath = object.optString("sourcePath", null);
        info.downUrl = object.optString("downUrl", null);
        info.md5 = object.optString("md5", null);
        info.disabled = object.optBoolean("disabled");
        info.isAuto = object.optInt("isAuto");
        return info;
    }

    @Override
    public String toString() {
        return group + "/" + pluginId + "/" + version;
    }
}
