package com.hpplay.component.plugin.api;

import android.content.Context;

/**
 * Plugin host contract. init takes the app id and key; the other calls address a plugin by id or
 * send data, and return a boolean result.
 */
public interface ZenlerenPlugin {

    /**
     * 初始化
     *
     * @param context
     * @param appId
     * @param appKey
     */
    void init(Context context, String appId, String appKey);

    /**
     * 启动插件
     *
     * @param pluginId
     * @param pluginVersion
     */
    boolean startPlugin(String pluginId, String pluginVersion);

    /**
     * 退出插件
     *
     * @param pluginId
     */
    boolean exitPlugin(String pluginId);

    /**
     * 发送数据到插件
     *
     * @param what
     * @param extra
     */
    boolean sendDataToPlugin(int what, String extra);

    /**
     * 设置插件数据回调监听
     *
     * @param mPluginDataCallbackListener
     */
    void setPluginCallbackDataListener(IPluginDataCallbackListener mPluginDataCallbackListener);


}
