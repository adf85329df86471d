/*
 * Checks the update server for a newer APK. When one is found, it either shows an update dialog or
 * hands the APK URL to the caller's UpdateStatusListener. checkUpdate stores the server's data
 * entry in mUpdate, which showNoticeDialog, checkApkFile and chackAndInstall all read, so a
 * successful check must come first. Confirming the dialog installs a cached APK whose MD5 equals
 * amd5; otherwise it clears the APK directory and downloads through DownloadManager, with this
 * object as the download listener. A finished download is MD5-checked again before it is
 * installed.
 */
package com.elrotor.cast.sink.setting.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.asyncmanager.AsyncRunnableListener;
import com.hpplay.common.utils.ContextPath;
import com.hpplay.common.utils.DeviceUtil;
import com.elrotor.cast.sink.AppConst;
import com.elrotor.cast.sink.AppUrl;
import com.elrotor.cast.sink.EasyApplication;
import com.elrotor.cast.sink.MainActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DownloadStatusListener;
import com.elrotor.cast.sink.setting.UpdateStatusListener;
import com.elrotor.cast.sink.setting.bean.UpdateBean;
import com.elrotor.cast.sink.store.Preference;
import com.elrotor.cast.sink.utils.ChannelUtil;
import com.elrotor.cast.sink.utils.DeviceUtils;
import com.elrotor.cast.sink.utils.DialogFactory;
import com.elrotor.cast.sink.utils.GsonUtil;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.ToastUtil;
import com.elrotor.cast.sink.utils.Utils;
import com.elrotor.cast.sink.widget.MProgressbar;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateManager implements DownloadStatusListener {

    private static UpdateManager sInstance;
    /**
     * Server data from the last accepted reply; it stays null until a reply with status 200 and
     * data arrives.
     */
    public UpdateBean.DataEntity mUpdate;
    private final static String TAG = "UpdateManager";
    /**
     * Default MAC, sent only as an MD5, used while the device reports none.
     */
    private String mac = "02:00:00:00:00:00";
    private Dialog mUpdateDialog;
    /**
     * Set by each checkUpdate: true shows the dialog when an update is found, false passes the URL
     * to the listener instead.
     */
    private boolean mIsNeedShowDialog;
    private UpdateStatusListener mUpdateStatusListener;
    /**
     * Reset to false on every server reply and set to true only when the reply offers a newer
     * version with a non-empty aurl.
     */
    public boolean hasUpdate;

    public static UpdateManager getInstance() {

        if (null == sInstance) {
            createInstance();
        }

        return sInstance;
    }

    private synchronized static void createInstance() {
        if (null == sInstance) {
            sInstance = new UpdateManager();
        }

    }

    public void checkUpdate(final Activity activity, boolean isNeedShowDialog, UpdateStatusListener updateStatusListener) {
        this.mIsNeedShowDialog = isNeedShowDialog;
        this.mUpdateStatusListener = updateStatusListener;
        // When the device returns an empty MAC, the previous value is kept, so a first check sends
        // the default.
        if (!TextUtils.isEmpty(DeviceUtil.getMac(getContext())))
            mac = DeviceUtil.getMac(getContext());
        Map<String, String> params = new HashMap<String, String>();
        String uid = DeviceUtils.getUid();
        params.put("uid", uid);
        params.put("mac", Utils.getMacMd5(mac));
        String appid = ChannelUtil.getSpecificChannelID();
        params.put("appid", appid);
        params.put("api_version", "10210");
        params.put("bu_version", "");
        params.put("version", "2.1");
        params.put("model", Build.MODEL);
        params.put("tid", AppConst.TID);
        String updateUrl = AppUrl.getUpdateUrl();
        // Utils.getMapParams turns params into the query string appended after the update URL.
        String mergeurl = updateUrl + "?" + Utils.getMapParams(params);
        Logger.i(TAG, "checkUpdate mergeurl updateUrl: " + mergeurl);
        AsyncHttpParameter httpPara = new AsyncHttpParameter(mergeurl, null);
        httpPara.in.tryCount = 1;
        AsyncHttpRequestListener updateListener = new AsyncHttpRequestListener() {

            @Override
            public void onRequestResult(AsyncHttpParameter parameter) {
                Logger.i(TAG, "checkUpdate onRequestResult = " + parameter.out.result);
                hasUpdate = false;
                // A non-zero resultType is treated as a failed request and reported as no update.
                if (parameter.out.resultType != 0) {
                    notifyNoUpdate();
                } else if (TextUtils.isEmpty(String.valueOf(parameter.out.result))) {
                    notifyNoUpdate();
                } else {
                    UpdateBean updateResuslt = GsonUtil.fromJson(String.valueOf(parameter.out.result), UpdateBean.class);
                    if (updateResuslt != null && updateResuslt.status == 200 && updateResuslt.data != null) {
                        mUpdate = updateResuslt.data;
                        // The built-in version compared with aversion. An aversion of 10211 or
                        // more with a non-empty aurl counts as an update, while 10210 or less does
                        // not.
                        int currentVersion = 10210;
                        if (currentVersion < mUpdate.aversion && !TextUtils.isEmpty(mUpdate.aurl)) {
                            hasUpdate = true;
                            if (mIsNeedShowDialog) {
                                // In dialog mode the listener is not called here; it hears back
                                // later through updateFinish or a no-update result.
                                showNoticeDialog(activity, mUpdate.aurl);
                            } else {
                                // Without a dialog the URL goes straight to the listener, which
                                // stays registered afterwards.
                                mUpdateStatusListener.update(mUpdate.aurl);
                            }
                        } else {
                            notifyNoUpdate();
                        }
                    } else {
                        notifyNoUpdate();
                    }
                }
            }
        };
        AsyncManager.getInstance().exeHttpTask(httpPara, updateListener);
    }

    /**
     * Reports no update with a null URL and drops the listener, so later paths that check for null
     * do not notify it again.
     */
    private void notifyNoUpdate() {
        if (mUpdateStatusListener != null) {
            mUpdateStatusListener.update(null);
            mUpdateStatusListener = null;
        }
    }

    private Context getContext() {
        return EasyApplication.getInstance();
    }

    /**
     * Uses mUpdate.aurl, so it needs a successful checkUpdate first.
     */
    public void showNoticeDialog(Activity activity) {
        showNoticeDialog(activity, mUpdate.aurl);
    }

    public void showNoticeDialog(final Activity activity, final String url) {
        if (activity.isFinishing())
            return;

        // Optional updates are shown at most once per 24 hours. If the last showing was 23 hours
        // ago, the call returns silently; if it was 25 hours ago, the dialog shows and the new
        // time is stored. Forced updates (forceup 1) skip this check.
        if (mUpdate.forceup != 1) {
            long lastUpdateTime = Preference.Companion.getInstance().getLastUpdateTime();
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastUpdateTime < 24 * 60 * 60 * 1000L) {
                return;
            }
            Preference.Companion.getInstance().setLastUpdateTime(currentTimeMillis);
        }

        // Only one update dialog is kept: an open one is dismissed before the new one replaces the
        // field.
        if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }

        View view = View.inflate(activity, R.layout.dialog_update, null);
        mUpdateDialog = DialogFactory.createCustomDialog(activity, view);

        TextView tvNewApkVersion = view.findViewById(R.id.beta_title);
        TextView tvUpdateInfo = view.findViewById(R.id.beta_upgrade_info);
        TextView tvUpdateFeature = view.findViewById(R.id.beta_upgrade_feature);
        Button btnUpdate = view.findViewById(R.id.beta_confirm_button);

        // Empty notes or version text hide their views instead of leaving blank lines.
        if (!TextUtils.isEmpty(mUpdate.upNotes)) {
            tvUpdateFeature.setText(mUpdate.upNotes);
        } else {
            tvUpdateFeature.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mUpdate.cversion)) {
            tvUpdateInfo.setText(String.format(Locale.getDefault(), "%s：%s", Utils.getString(R.string.current_version), mUpdate.cversion));
        } else {
            tvUpdateInfo.setVisibility(View.GONE);
        }


        // Confirm calls checkApkFile with this manager as the download listener, so download
        // callbacks come back to the methods below.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "onClick v = " + v);
                if (v.getId() == R.id.beta_confirm_button) {
                    checkApkFile(url, UpdateManager.this);
                } else
                    mUpdateDialog.dismiss();
            }
        };
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                Logger.d(TAG, "onKey view: " + v + " -- i: " + i + " -- keyEvent: " + keyEvent);
                // Acts on key down only; key up and other keys return false and are left to the
                // system.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                int keyCode = keyEvent.getKeyCode();
                // On key down, D-pad center and Enter trigger the same action as a click and
                // consume the event.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (v.getId() == R.id.beta_confirm_button) {
                        checkApkFile(url, UpdateManager.this);
                    } else {
                        mUpdateDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        };

        btnUpdate.setOnClickListener(listener);
        btnUpdate.setOnKeyListener(keyListener);

        // A forced update cannot be cancelled by the dialog's default handling; Back is handled by
        // the key listener below.
        if (mUpdate.forceup == 1) {
            mUpdateDialog.setCancelable(false);
        }
        mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Logger.d(TAG, "onKey dialog: " + dialog + " -- event: " + event);
                // Unlike the button's key listener, this one acts on key up: key down is left to
                // the system, and only a Back key up is handled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return false;// 让系统自己处理
                }

                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back closes an optional update dialog. For a forced one the dialog stays up and
                // MainActivity.back is called when the host is a MainActivity; otherwise the key
                // is only consumed.
                if (mUpdate.forceup != 1) { // can cancel
                    mUpdateDialog.dismiss();
                } else {
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.back();
                    }
                }
                return true;// 消费 掉事件
            }
        });

        mUpdateDialog.show();

    }

    /**
     * Looks for the APK at the same MD5-of-URL path that DownloadManager uses. A copy matching
     * amd5 is installed directly, a mismatching copy is deleted, and in both the mismatch and
     * missing cases a download starts.
     */
    public void checkApkFile(String url, DownloadStatusListener downloadStatusListener) {
        String dirPath = Utils.getApkDir();
        String fileName = Utils.getStringMd5(url);
        String path = ContextPath.jointPath(dirPath, fileName);
        File file = new File(path);
        if (file.exists()) {
            String md5 = Utils.getMd5ByFile(path);
            if (!TextUtils.isEmpty(md5) && md5.equals(mUpdate.amd5)) {
                // apk上次已经下载好了，但是未安装，这里取出来安装
                if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
                    mUpdateDialog.dismiss();
                }
                if (mUpdateStatusListener != null) {
                    mUpdateStatusListener.updateFinish();
                    // Cleared after updateFinish so that no later result reaches this listener.
                    mUpdateStatusListener = null;
                }
                Utils.install(path);
                return;
            } else {
                Utils.deleteFile(file);
            }
        }
        download(url, downloadStatusListener);
    }

    /**
     * Clears the APK directory on a background task and starts the download only in its completion
     * callback, so the deletion cannot remove the file being written.
     */
    private void download(final String url, final DownloadStatusListener dwnloadStatusListener) {
        AsyncManager.getInstance().exeRunnable(new Runnable() {

            @Override
            public void run() {
                // remove previous apks;
                Utils.deleteAllChildFile(new File(Utils.getApkDir()));
            }

        }, new AsyncRunnableListener() {

            @Override
            public void onRunResult(int result) {
                DownloadManager.getInstance().downloadApk(url, dwnloadStatusListener);
            }
        });
    }

    /**
     * 检查APK的MD5，相等则安装。
     *
     * @param path
     */
    public void chackAndInstall(String path) {
        // A missing file does nothing: there is no install, no error and no listener call.
        if (new File(path).exists()) {
            String md5 = Utils.getMd5ByFile(path);

            if (!TextUtils.isEmpty(md5) && md5.equals(mUpdate.amd5)) {
                Utils.install(path);
            } else {
                // A mismatch shows the download error toast, dismisses any open dialog and reports
                // no update.
                onDownloadError();
                notifyNoUpdate();
            }
        }
    }

    // 下载完成监听器（DownloadStatusListener）

    @Override
    public void onDownloadFinish(String filePath) {
        // DownloadManager passes a path on success; an empty path is treated as a failed download.
        if (TextUtils.isEmpty(filePath)) {
            onDownloadError();
        } else {
            if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
            chackAndInstall(filePath);
        }

    }

    private MProgressbar mUpdateProgress;

    @Override
    public void onDownloadUpdate(String url, long currentSize, long totalSize) {
        // Progress is shown only while a progress bar is set and the dialog is open. totalSize
        // becomes the bar's maximum and is -1 when the server sent no length.
        if (null != mUpdateProgress && null != mUpdateDialog && mUpdateDialog.isShowing()) {
            mUpdateProgress.setMaxValue(totalSize);
            mUpdateProgress.setProgress(currentSize);
        }
    }

    @Override
    public void onDownloadError() {
        // Every download failure shows a toast, even when no dialog is open.
        ToastUtil.show(R.string.download_error);
        if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
    }

    /**
     * Dismisses and drops the dialog, so the next showNoticeDialog builds one for its own
     * activity.
     */
    public void releaseDialog() {
        if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        mUpdateDialog = null;
    }

    /**
     * The next getInstance builds a fresh manager, without the previous mUpdate, hasUpdate or
     * listener.
     */
    public static void clearInstance() {
        if (null != sInstance) {
            sInstance = null;
        }
    }
}
