/*
 * Talks to the cloud plugin service and fetches plugin archives. requestSDKPlugin asks for the
 * full list and requestSDKPluginById asks for one plugin. Both send the same device and SDK
 * parameters through AsyncManager, and their listeners pass the reply on to
 * PluginConfigs.syncPluginConfig. downloadPlugin starts one file job per plugin, and that job's
 * listener unpacks the archive and may load it. The released flag, set by cancelDownloads and read
 * by the listeners and PluginUnpackTask, stops new work and drops late results.
 */
package com.hpplay.sdk.sink.support.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.hpplay.common2.asyncmanager.AsyncFileJob;
import com.hpplay.common2.asyncmanager.AsyncFileParameter;
import com.hpplay.common2.asyncmanager.AsyncHttpParameter;
import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.common2.utils.DeviceUtil;
import com.hpplay.sdk.sink.cloud.ApiUrls;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.PluginKeys;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.MirrorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支持包下载器
 */
public class PluginDownLoader {
    private static final String TAG = "PluginDownLoader";
    Context context;
    /**
     * Package-visible so the listeners and PluginUnpackTask can check it. Nothing in this class
     * sets it back to false once cancelDownloads sets it.
     */
    boolean released = false;
    /**
     * Jobs are added by downloadPlugin and removed only by cancelDownloads, so finished jobs
     * remain listed until then.
     */
    private List<AsyncTask> downloadTasks = new ArrayList<>();

    public PluginDownLoader(Context context) {
        this.context = context;
        this.released = false;
    }

    /**
     * Builds a new map on each call, so the by-id request can add its own keys without affecting
     * the full-list request.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "sdk");
        params.put("a", "getPluginInfoList");
        params.put("channelId", Session.getInstance().channelId);
        params.put("sysVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("sdkVersion", String.valueOf(Session.sdkVersion));
        params.put("corporation", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        params.put("mac", DeviceUtil.getMacNoneColon(context).toUpperCase());
        params.put("uid", Session.getInstance().getUid(context));
        return params;
    }

    /**
     * 通过云端接口请求全部支持包信息
     */
    public void requestSDKPlugin() {
        if (released) {
            SinkLog.i(TAG, "requestSDKPlugin ignore");
            return;
        }

        SinkLog.i(TAG, "requestSDKPlugin");
        Map<String, String> params = buildRequestParams();

        AsyncHttpParameter parm = new AsyncHttpParameter(ApiUrls.PLUGIN_INFO_URL, MirrorUtils.buildParams(params));
        PluginListResultListener listener = new PluginListResultListener(this);
        AsyncManager.getInstance().exeHttpTask(parm, listener);
    }

    /**
     * 通过云端接口请求指定支持包信息
     */
    public void requestSDKPluginById(PluginInfo info) {
        if (released) {
            SinkLog.i(TAG, "requestSDKPluginById ignore");
            return;
        }

        if (info == null || TextUtils.isEmpty(info.pluginId)) {
            SinkLog.i(TAG, "requestSDKPluginById ignore," + info);
            return;
        }
        SinkLog.i(TAG, "requestSDKPluginById");
        Map<String, String> params = buildRequestParams();
        // Adds plugin id and group on top of the common parameters. The same URL is used, so the
        // reply has the same bean shape as the full list.
        params.put("pluginId", info.pluginId);
        params.put("pluginGroup", info.group);
        AsyncHttpParameter parm = new AsyncHttpParameter(ApiUrls.PLUGIN_INFO_URL, MirrorUtils.buildParams(params));
        PluginByIdResultListener listener = new PluginByIdResultListener(this);
        AsyncManager.getInstance().exeHttpTask(parm, listener);
    }

    /**
     * 下载支持包
     */
    public void downloadPlugin(PluginInfo info) {
        if (released) {
            SinkLog.i(TAG, "downloadPlugin ignore");
            return;
        }

        // Ids with no known class name are not downloaded, which matches the check in
        // syncPluginConfig.
        String key = PluginKeys.getClassName(info.pluginId);
        if (TextUtils.isEmpty(key)) {
            SinkLog.i(TAG, "downloadPlugin:" + info.pluginId + " ignore");
            return;
        }
        // getZipPath also creates the plugin folder when it is missing.
        String path = PluginPath.getZipPath(info);

        // Deletes an earlier archive and its ".cache" file for this version, so the job starts
        // from an empty file.
        if (new File(path).exists()) {
            new File(path).delete();
        }

        // 清空缓存文件
        if (new File(path + ".cache").exists()) {
            new File(path + ".cache").delete();
        }

        try {
            // A failure to create the empty file is only logged, and the job is still started.
            new File(path).createNewFile();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        SinkLog.i(TAG, "downloadPlugin:" + info.pluginId + " url:" + info.downUrl + " " + path);
        AsyncFileParameter para = new AsyncFileParameter(info.downUrl, path);
        // The returned job is kept in downloadTasks so cancelDownloads can cancel it.
        AsyncFileJob task = AsyncManager.getInstance().exeFileTask(para,
                new PluginDownloadListener(this, info, path));
        downloadTasks.add(task);
    }

    public void cancelDownloads() {
        // released is set before cancelling, so listeners of jobs that are already finishing
        // ignore their results. A failed cancel is logged and the loop goes on, and that job stays
        // in the list.
        released = true;
        Iterator<AsyncTask> iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            try {
                AsyncTask item = iterator.next();
                item.cancel(true);
                iterator.remove();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
        }
    }
}
