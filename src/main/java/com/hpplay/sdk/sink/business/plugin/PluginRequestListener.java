/*
 * Handles the server reply to a request for one plugin by id and starts its download. A result
 * type of 0 is counted as success, and the body is parsed into PluginInfoBean. Any other type is
 * reported as a failed request and shows the request-fail toast. The first list entry whose id
 * equals the requested plain-name id becomes a LocalPlugin marked enabled with an auto value of 1.
 * Its download starts through startDownload unless a task for that id is already in downloadTasks.
 * A missing body, an empty id or no matching entry shows the not-supported toast.
 */
package com.hpplay.sdk.sink.business.plugin;

import android.text.TextUtils;

import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.sdk.sink.bean.cloud.PluginInfoBean;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.cloud.SinkDataReport;
import com.hpplay.sdk.sink.json.JsonParser;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.Resource;

import java.util.List;

class PluginRequestListener implements AsyncHttpRequestListener {

    final PluginManager manager;
    final String pluginId;

    PluginRequestListener(PluginManager pluginManager, String pluginId) {
        this.manager = pluginManager;
        this.pluginId = pluginId;
    }

    @Override
    public void onRequestResult(AsyncHttpParameter parameter) {
        if (parameter.out.resultType == 0) {
            SinkDataReport.getInstance().reportRequestSuccess();
            SinkLog.i("PluginManager", "requestSdkPlugin result: " + parameter.out.result);
            PluginInfoBean pluginBean = JsonParser.parse(parameter.out.result,
                    PluginInfoBean.class);
            if (pluginBean == null || pluginBean.data == null) {
                SinkLog.i("PluginManager", "pluginBean invalid");
                ToastHelper.show(manager.context, Resource.getString("KEY_plugin_is_not_support"),
                        ToastHelper.duration);
                return;
            }
            // The id is checked before the list is read, so an empty id never reaches the matching
            // loop.
            if (!TextUtils.isEmpty(pluginId)) {
                boolean getNewPlugin = false;
                List<PluginInfoBean.DataBean.PluginInfoListBean> list = pluginBean.data.pluginInfoList;
                for (PluginInfoBean.DataBean.PluginInfoListBean pluginInfoListBean : list) {
                    // Requiring a plain name keeps ids with path separators, or equal to "." or
                    // "..", away from getPluginPath; such an id falls through to the not-supported
                    // toast.
                    if (pluginId.equals(pluginInfoListBean.pluginId) && isPlainName(pluginId)) {
                        getNewPlugin = true;
                        LocalPlugin newLocalPlugin = LocalPlugin.create(pluginInfoListBean.pluginId,
                                pluginInfoListBean.pluginGroupId,
                                pluginInfoListBean.pluginVersion,
                                pluginInfoListBean.md5,
                                manager.getPluginPath(pluginInfoListBean.pluginId, pluginInfoListBean.pluginVersion),
                                true,
                                1);
                        // The downloading toast is shown even when an existing task means no new
                        // download starts.
                        ToastHelper.show(manager.context, Resource.getString("KEY_plugin_is_downloading"),
                                ToastHelper.duration);
                        if (manager.downloadTasks.get(newLocalPlugin.pluginId) != null) {
                            SinkLog.i("PluginManager", "downloadPluginById ignore,task exist");
                        } else {
                            manager.startDownload(pluginInfoListBean.downUrl, newLocalPlugin);
                        }
                        // Only the first matching entry is used.
                        break;
                    }
                }
                if (!getNewPlugin) {
                    ToastHelper.show(manager.context, Resource.getString("KEY_plugin_is_not_support"),
                            ToastHelper.duration);
                }
            } else {
                SinkLog.i("PluginManager", "pluginId is null");
                ToastHelper.show(manager.context, Resource.getString("KEY_plugin_is_not_support"),
                        ToastHelper.duration);
            }
        } else {
            SinkDataReport.getInstance().reportRequestFail();
            ToastHelper.show(manager.context, Resource.getString("KEY_plugin_request_fail"),
                    ToastHelper.duration);
        }
    }

    private static boolean isPlainName(String name) {
        return name != null && !name.contains("/") && !name.contains("\\")
                && !".".equals(name) && !"..".equals(name);
    }
}
