/*
 * Loads a mirroring implementation from a plugin package at runtime and forwards mirror-control
 * calls to it. loadDing makes sure the jar exists under the DINGDING plugin home, unpacking
 * ding.dat when needed, opens it with a DexClassLoader, wraps the created implementation in a
 * MirrorProxy, runs init and reports the outcome to the registered server callback. isLoaded and
 * mMirrorProxy are the shared state. init, startRender, stopRender, getCastCode and release check
 * isLoaded before delegating, while startServer, stopServer and getFrameSize call the proxy
 * directly, so a successful load must come first. enterDingModel and quitDingModel toggle the
 * static isEnableDingModel flag and reset server tasks around starting or stopping the server.
 */
package com.hpplay.sdk.sink.mirror.ding;

import android.content.Context;

import com.hpplay.common2.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.capability.MirrorSupportChecker;
import com.hpplay.sdk.sink.feature.IDingServerCallback;
import com.hpplay.sdk.sink.mirror.IMirrorControl;
import com.hpplay.sdk.sink.mirror.MirrorProxy;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ServerTaskManager;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.upgrade.support.ApiSupport;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.APIConstants;
import com.hpplay.sdk.sink.util.BPIFileUtil;
import com.hpplay.support.ISupport;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DingEntrance implements IMirrorControl {
    private static final String TAG = "DingEntrance";
    /**
     * File name of the jar expected inside the unpacked "ding" folder; unZipSDK and loadDing both
     * build the same path from it.
     */
    private static final String NAME_JAR = "hpplay-ding-dex.jar";
    /**
     * Static, so it is shared by every instance; enterDingModel's background task sets it only
     * when the plugin is enabled and loaded, and quitDingModel clears it.
     */
    public static boolean isEnableDingModel = false;
    /**
     * Loaded from the plugin jar and created with newInstance, so it needs an accessible
     * no-argument constructor and must implement ISupport or the cast fails.
     */
    private static final String IMPLCLASS = "com.hpplay.sdk.sink.mirror.ding.DingImpl";
    /**
     * Set from loadDingSDK's result; release clears it, after which the guarded methods ignore
     * their calls.
     */
    boolean isLoaded = false;
    private MirrorProxy mMirrorProxy;
    /**
     * Non-null once a load has succeeded; loadDingSDK then skips building a new loader and proxy
     * and simply reports success.
     */
    private DexClassLoader mClassLoader = null;
    private IDingServerCallback mServerCallback = null;

    public DingEntrance() {
    }

    /**
     * Returns 0 at once; the plugin check and server start run inside a Runnable handed to
     * AsyncManager, so the result does not say whether Ding mode was entered. Nothing happens if
     * the DINGDING plugin's PLUGIN_MIRROR switch is off or loadDing has not succeeded.
     */
    public int enterDingModel() {
        AsyncManager.getInstance().exeRunnable(new Runnable() {
            @Override
            public void run() {
                boolean isMirrorShow = Session.getInstance().getPluginStore().isPluginEnabled("DINGDING", "PLUGIN_MIRROR");
                SinkLog.i(TAG, "load " + isMirrorShow + " ,onLoaded " + isLoaded);
                if (isMirrorShow && isLoaded) {
                    isEnableDingModel = true;
                    // Cancels and resets the ServerTaskManager tasks before starting the Ding
                    // server; quitDingModel does the same before stopping it.
                    ServerTaskManager.getInstance().cancelTasks();
                    ServerTaskManager.getInstance().resetTasks();
                    startServer();
                }
            }
        }, null);
        return 0;
    }

    /**
     * Returns -1 without touching the flag or tasks when nothing is loaded; otherwise clears
     * isEnableDingModel, resets server tasks, stops the server and returns 0.
     */
    public int quitDingModel() {
        SinkLog.i(TAG, "quitDingModel " + isLoaded);
        if (!isLoaded) {
            return -1;
        }
        isEnableDingModel = false;
        ServerTaskManager.getInstance().cancelTasks();
        ServerTaskManager.getInstance().resetTasks();
        stopServer();
        return 0;
    }

    @Override
    public boolean load(Context context) {
        return loadDing(context);
    }

    /**
     * Once loaded it just returns true; where MirrorSupportChecker reports no mirror support it
     * returns false without touching files. The server callback hears onLoaded only after a full
     * load attempt: the early return when the jar cannot be unpacked skips it.
     */
    public boolean loadDing(Context context) {
        if (isLoaded) {
            SinkLog.i(TAG, "init loadDing ignore, loaded already");
        } else if (!MirrorSupportChecker.isMirrorSupported()) {
            SinkLog.i(TAG, "init loadDing ignore, device nonsupport mirror");
            isLoaded = false;
        } else {
            SinkLog.i(TAG, "init loadDing 0");
            String homePath = Session.getInstance().getPluginStore().getHomePath("DINGDING");
            String zipPath = ContextPath.jointPath(homePath, "ding.dat");
            SinkLog.i(TAG, "homePath:" + homePath);
            // Locked on the class so instances do not unpack into the same plugin folder at once.
            // The first unZipSDK fails when neither jar nor ding.dat exists;
            // BPIFileUtil.assetsFile2dataNoPrint is then called for ding.dat and unpacking is
            // tried once more.
            synchronized (DingEntrance.class) {
                if (!unZipSDK()) {
                    BPIFileUtil.assetsFile2dataNoPrint(context, zipPath, "ding.dat");
                }
                if (!unZipSDK()) {
                    return false;
                }
            }
            String unZipJar = ContextPath.jointPath(homePath, "ding");
            String jarPath = ContextPath.jointPath(unZipJar, NAME_JAR); // dest+/hpplay-ding-dex.jar
            // The unpacked folder is passed on as the DexClassLoader's native library search path
            // and later as init's savePath.
            isLoaded = loadDingSDK(context, jarPath, unZipJar);
            SinkLog.i(TAG, "isLoaded=" + isLoaded);
            if (isLoaded) {
                init(context, unZipJar);
            }
            if (mServerCallback != null) {
                mServerCallback.onLoaded(isLoaded);
            }
        }
        return isLoaded;
    }


    /**
     * Returns true if the jar already exists. Otherwise it renames ding.dat to ding.zip and
     * extracts it into the "ding" folder, succeeding only if the jar appears. Example: with only
     * homePath/ding.dat present, it becomes homePath/ding.zip, is unpacked into homePath/ding, and
     * the result is whether homePath/ding/hpplay-ding-dex.jar now exists. After a successful
     * rename ding.dat no longer exists.
     */
    private boolean unZipSDK() {
        String homePath = Session.getInstance().getPluginStore().getHomePath("DINGDING");
        String unZipJar = com.hpplay.sdk.sink.util.ContextPath.jointPath(new Object[]{homePath, "ding"});
        String jarPath = com.hpplay.sdk.sink.util.ContextPath.jointPath(new Object[]{unZipJar, NAME_JAR});
        File file = new File(jarPath);
        if (!file.exists()) {
            try {
                new File(jarPath).delete();
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            String datPath = ContextPath.jointPath(homePath, "ding.dat");
            file = new File(datPath);
            if (file.exists()) {
                String zipPath = ContextPath.jointPath(homePath, "ding.zip");
                File zipFile = new File(zipPath);
                // renameTo's boolean result is ignored; success is judged by whether ding.zip
                // exists afterwards.
                file.renameTo(zipFile);
                if (zipFile.exists()) {
                    BPIFileUtil.unzipFileToPath(zipPath, unZipJar);
                    file = new File(jarPath);
                    if (!file.exists()) {
                        SinkLog.i(TAG, "unZipSDK ignore, upZip failed");
                        return false;
                    }
                } else {
                    SinkLog.i(TAG, "unZipSDK ignore, rename failed");
                    return false;
                }
            } else {
                SinkLog.i(TAG, "unZipSDK ignore, zip file not exists");
                return false;
            }
        } else {
            SinkLog.i(TAG, "jarPath ,soPath is existed");
        }
        return true;
    }


    /**
     * Builds the loader only when none exists. It takes the jar, the app's files directory as
     * optimized directory, the unpacked folder as library path and APIConstants.sClassLoader as
     * parent, but only after reflection confirms that field exists with DexClassLoader type. Any
     * exception, such as a missing class or a failed cast to ISupport, is logged and yields false.
     */
    private boolean loadDingSDK(Context context, String jarPath, String unZipJarPath) {
        try {
            if (mClassLoader == null) {
                String privateDir = context.getFilesDir().getAbsolutePath();
                if (ApiSupport.findClassByName("com.hpplay.sdk.sink.util.APIConstants")
                        && ApiSupport.findFiledByName(APIConstants.class, "sClassLoader", "class dalvik.system.DexClassLoader")) {
                    DexClassLoader dexClassLoader = new DexClassLoader(jarPath, privateDir, unZipJarPath, APIConstants.sClassLoader);
                    Class<?> clazz = dexClassLoader.loadClass(IMPLCLASS);
                    ISupport iSupport = (ISupport) clazz.newInstance();
                    mMirrorProxy = new MirrorProxy(104, 2, dexClassLoader);
                    mMirrorProxy.setImpl(iSupport);
                    // Assigned last, so any failure above leaves it null and the next load
                    // rebuilds everything.
                    mClassLoader = dexClassLoader;
                    SinkLog.i(TAG, "loadSDK success");
                    return true;
                } else {
                    SinkLog.i(TAG, "loadSDK false not support");
                    return false;
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            SinkLog.i(TAG, "loadSDK failed");
            return false;
        }
        return true;
    }

    @Override
    public void init(Context context, String savePath) {
        if (!isLoaded) {
            SinkLog.w(TAG, "init ignore");
            return;
        } else if (mMirrorProxy == null) {
            SinkLog.w(TAG, "init ignore 2");
            return;
        }
        SinkLog.i(TAG, "init");
        mMirrorProxy.init(context, savePath);
    }

    @Override
    public void startServer(Object... params) {
        mMirrorProxy.startServer(params);
    }

    /**
     * 设置投屏通道服务回调
     */
    public void setServerCallback(IDingServerCallback serverCallback) {
        mServerCallback = serverCallback;
    }

    /**
     * 获取投屏通道服务回调
     */
    public IDingServerCallback getDingServerCallback() {
        return mServerCallback;
    }

    /**
     * Null until loaded; otherwise whatever the proxy reports.
     */
    public String getCastCode() {
        if (!isLoaded) {
            SinkLog.w(TAG, "getCastCode ignore");
            return null;
        }

        return mMirrorProxy.getCastCode();
    }

    @Override
    public void startRender(MirrorPlayer player, OutParameters outParameters) {
        if (!isLoaded) {
            SinkLog.w(TAG, "startRender ignore");
            return;
        } else if (mMirrorProxy == null) {
            SinkLog.w(TAG, "startRender ignore 2");
            return;
        }
        SinkLog.i(TAG, "startRender");
        mMirrorProxy.setMirrorPlayer(player, outParameters.mimeType);
        mMirrorProxy.startMirror(outParameters.sessionID, outParameters.mimeType);
    }

    @Override
    public void stopRender(String advertId, int reason) {
        if (!isLoaded) {
            SinkLog.w(TAG, "stopRender ignore");
            return;
        } else if (mMirrorProxy == null) {
            SinkLog.w(TAG, "stopRender ignore 2");
            return;
        }
        SinkLog.i(TAG, "stopRender");
        mMirrorProxy.stopMirror(advertId, reason);
    }

    @Override
    public void stopServer(Object... params) {
        mMirrorProxy.stopServer(params);
    }

    @Override
    public long getFrameSize(int type) {
        return mMirrorProxy.getNewFrameSize(type);
    }

    @Override
    public String getRoomID() {
        // This channel always answers null.
        return null;
    }

    @Override
    public void release() {
        if (!isLoaded) {
            return;
        }
        if (mMirrorProxy == null) {
            return;
        }
        SinkLog.i(TAG, "release");
        isLoaded = false;
        mMirrorProxy.release();
    }


}
