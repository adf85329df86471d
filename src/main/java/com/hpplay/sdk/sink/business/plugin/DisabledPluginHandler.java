/*
 * Marks stored plugins as disabled when the server data lists their exact version, then asks the
 * manager to refresh. It reads the saved plugin map from PluginSaver and matches each disabled
 * entry by plugin id. It compares the stored version, turned into a string, with each
 * comma-separated version in that entry. A match sets the stored plugin's enabled flag to false
 * and writes it back through putPlugin. The refresh runs after every entry is checked, even when
 * nothing matched.
 */
package com.hpplay.sdk.sink.business.plugin;

import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.store.PluginSaver;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.util.Map;

class DisabledPluginHandler implements Runnable {

    final PluginManager manager;
    final PluginInfoBean.DataBean dataBean;

    DisabledPluginHandler(PluginManager pluginManager, PluginInfoBean.DataBean dataBean) {
        this.manager = pluginManager;
        this.dataBean = dataBean;
    }

    @Override
    public void run() {
        Map<String, LocalPlugin> plugins = PluginSaver.getInstance(manager.context).getPlugins();
        for (PluginInfoBean.DataBean.DisabledListBean disabledListBean : dataBean.disabledList) {
            // Entries whose id is not stored, or whose version list is null, are skipped.
            if (plugins.containsKey(disabledListBean.pluginId) && disabledListBean.pluginVersion != null) {
                // For example "3,5" with a stored version of 5 gives ["3","5"], and "5" equals
                // String.valueOf(5), so the plugin is disabled; spaces are not trimmed, so "3, 5"
                // would not match 5.
                String[] out = disabledListBean.pluginVersion.split(",");
                if (out != null) {
                    String versionS = String.valueOf(plugins.get(disabledListBean.pluginId).version);
                    for (int j = 0; j < out.length; j++) {
                        if (out[j].equals(versionS)) {
                            // disable plugin of this versionS
                            SinkLog.i("PluginManager", "handlePluginInfo disable : "
                                    + disabledListBean.pluginId + "/" + versionS);
                            LocalPlugin existPlugin = plugins.get(disabledListBean.pluginId);
                            existPlugin.enabled = false;
                            PluginSaver.getInstance(manager.context).putPlugin(disabledListBean.pluginId, existPlugin);
                            // One match is enough; the remaining listed versions for this entry
                            // are not compared.
                            break;
                        }
                    }
                }
            }
        }
        manager.refreshPlugins();
    }
}
