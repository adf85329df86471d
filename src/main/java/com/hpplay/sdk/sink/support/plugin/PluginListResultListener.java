/*
 * Handles the reply to the full plugin list request made after auto-loading. A success result
 * (resultType 0) whose body parses into a bean with data goes to PluginConfigs.syncPluginConfig.
 * An unparseable body is only logged, and a failed request is only reported. Unlike the
 * single-plugin listener, it never shows a toast.
 */
package com.hpplay.sdk.sink.support.plugin;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.json.JsonParser;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PluginListResultListener implements AsyncHttpRequestListener {
    final PluginDownLoader loader;

    PluginListResultListener(PluginDownLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onRequestResult(AsyncHttpParameter parm) {
        // Replies that arrive after cancelDownloads has set released are dropped without any
        // report.
        if (loader.released) {
            return;
        }

        if (parm.out.resultType == 0) {
            SinkDataReport.getInstance().reportPluginRequestSuccess();
            String result = parm.out.result;
            PluginInfoBean pluginBean = JsonParser.parse(result, PluginInfoBean.class);
            if (pluginBean != null && pluginBean.data != null) {
                Session.getInstance().getPluginConfigs().syncPluginConfig(pluginBean);
            } else {
                SinkLog.i("PluginDownLoader", "pluginBean invalid");
            }

        } else {
            SinkDataReport.getInstance().reportPluginRequestFailed();
        }
    }
}
