/*
 * Handles the reply to a single-plugin request, which the loader sends after a load failure. A
 * success reply whose body parses into a bean with data goes to syncPluginConfig, which may start
 * downloads. Otherwise it shows a toast to the user. Request success or failure is reported to
 * SinkDataReport in both cases.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.widget.Toast;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.json.JsonParser;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.Resource;

class PluginByIdResultListener implements AsyncHttpRequestListener {
    final PluginDownLoader loader;

    PluginByIdResultListener(PluginDownLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onRequestResult(AsyncHttpParameter parse) {
        // Replies that arrive after cancelDownloads has set released are dropped, with no report
        // and no toast.
        if (loader.released) {
            return;
        }

        // resultType 0 is the only value treated as success. An unparseable body shows the "not
        // supported" toast, and any other result type shows the "request failed" toast.
        if (parse.out.resultType == 0) {
            SinkDataReport.getInstance().reportPluginRequestSuccess();
            String result = parse.out.result;
            PluginInfoBean pluginBean = JsonParser.parse(result, PluginInfoBean.class);
            if (pluginBean != null && pluginBean.data != null) {
                Session.getInstance().getPluginConfigs().syncPluginConfig(pluginBean);
            } else {
                SinkLog.i("PluginDownLoader", "pluginBean invalid");
                ToastHelper.showToast(loader.context, Resource.getString("KEY_plugin_is_not_support"),
                        Toast.LENGTH_SHORT);
            }

        } else {
            SinkDataReport.getInstance().reportPluginRequestFailed();
            ToastHelper.showToast(loader.context, Resource.getString("KEY_plugin_request_fail"),
                    Toast.LENGTH_SHORT);
        }
    }
}
