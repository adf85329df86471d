/*
 * Loads a plugin APK and a separate sink SDK archive into dex class loaders, builds a Resources
 * object over the APK, and launches a proxy activity that hosts the APK's first declared activity.
 * A lazily created singleton keeps the context, loaders, resources and package info. setContext
 * must come first, because the load and start methods read mContext. loadApk must succeed before
 * startPlugin or attachPluginService, which read the package info and dex loader it sets. The
 * manager also tracks live plugin activities so closePlugin can finish them together, and passes
 * data to registered receivers.
 */
package com.hpplay.component.plugin.Manager;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.component.plugin.proxy.ICustomDataReceiver;
import com.hpplay.component.plugin.proxy.ProxyActivity;
import com.hpplay.component.plugin.proxy.ProxyActivityInterface;
import com.hpplay.component.plugin.proxy.ProxyServiceInterface;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class ZenlerenPluginManager {
    public static final String PLUGIN_DIR = "leplugins";
    public static final String KEY_CLASS_NAME = "className";
    public static final String KEY_SERVICE_NAME = "serviceName";
    public final static String MODULE_LINKER_PTAH = "com.hpplay.component.modulelinker.api.ModuleLinker";
    private static final String TAG = "LePluginManager";
    private static ZenlerenPluginManager sLePluginManager;
    private Resources mResources;
    private PackageInfo mPackageInfo;
    private Context mContext;
    private DexClassLoader mDexClassLoader;
    private ClassLoader mSinkPluginLoader;
    private LinkedList<Activity> mActivities = new LinkedList<Activity>();
    private ICustomDataReceiver mCustomDataReceiver;
    private LinkedList<ICustomDataReceiver> mCustomDataReceivers = new LinkedList<>();
    private String mSinkDexPath;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ZenlerenPluginManager getInstance() {
        if (sLePluginManager == null) {
            sLePluginManager = new ZenlerenPluginManager();
        }
        return sLePluginManager;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public String getSinkDexPath() {
        return mSinkDexPath;
    }

    /**
     * Loads the archive at sinkSoPath as code and stores that path as the sink dex path, while
     * sinkDexPath becomes the loader's native library search path. It returns false before
     * creating any loader when that archive is missing, though the stored path has already
     * changed. The loader's parent is this class's own loader, and its optimized output sits under
     * the app-private "dex" directory.
     */
    public boolean loadSinkSdkPlugin(String sinkSoPath, String sinkDexPath) {
        File dir = mContext.getDir("dex", Context.MODE_PRIVATE);
        this.mSinkDexPath = sinkSoPath;
        File des = new File(dir.getAbsoluteFile() + File.separator + "plugin_dex");
        if (!des.exists()) {
            des.mkdirs();
        }

        File sourceFile = new File(mSinkDexPath);
        if (!sourceFile.exists()) {
            return false;
        }
        mSinkPluginLoader = new DexClassLoader(sinkSoPath, des.getAbsolutePath(), sinkDexPath, this.getClass().getClassLoader());
        ModuleLinker.getInstance().init(mContext, mSinkPluginLoader, sinkSoPath, new String[0]);
        return true;
    }

    public ClassLoader getSinkPluginLoader() {
        return mSinkPluginLoader;
    }

    /**
     * True when the ModuleLinker class resolves through the caller's class loader; a
     * ClassNotFoundException is logged and gives false.
     */
    public boolean isMount() {
        try {
            Class<?> moduleLinkerFactoryClass = Class.forName(MODULE_LINKER_PTAH);
            if (moduleLinkerFactoryClass != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * Copies the APK to files/leplugins/plugin.apk, replacing any earlier copy. It then reads the
     * APK's activity list, builds a class loader whose parent is the host context's loader, and
     * wraps the APK's assets in Resources that use the host's display metrics and configuration.
     * Any exception is logged and gives false, and fields assigned before the failure keep their
     * new values.
     */
    public boolean loadApk(String pluginApkPath) {
        try {
            String fileDir = mContext.getFilesDir().getAbsoluteFile() + File.separator + PLUGIN_DIR;
            File fileDirs = new File(fileDir);
            if (!fileDirs.exists()) {
                fileDirs.mkdirs();
            }

            File pluginFile = new File(fileDir + File.separator + "plugin.apk");
            InputStream is = new FileInputStream(new File(pluginApkPath));
            FileOutputStream os = new FileOutputStream(pluginFile);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();
            // A null result here, or an APK with no listed activities, makes startPlugin throw and
            // return false.
            mPackageInfo = mContext.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            File dexDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            mDexClassLoader = new DexClassLoader(pluginFile.getAbsolutePath(), dexDir.getAbsolutePath(), null,
                    mContext.getClassLoader());
            AssetManager am = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            // addAssetPath is invoked reflectively to register the copied APK with the new
            // AssetManager.
            addAssetPath.invoke(am, pluginFile.getAbsolutePath());
            mResources = new Resources(am, mContext.getResources().getDisplayMetrics(),
                    mContext.getResources().getConfiguration());
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Builds resources through PackageManager; publicSourceDir is pointed at the archive so its
     * resources resolve from that file, and NameNotFoundException is rethrown unchecked.
     */
    private void createResources(String apkPath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        packageArchiveInfo.applicationInfo.publicSourceDir = apkPath;
        try {
            mResources = pm.getResourcesForApplication(packageArchiveInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the delegate named by the intent's className extra, loaded through the activity's own
     * class loader with a public no-argument constructor. A missing or empty name returns null,
     * and other failures are logged. If attach throws, the already built delegate is still
     * returned, unattached.
     */
    public ProxyActivityInterface attachPluginActivity(Activity activity) {
        ProxyActivityInterface delegate = null;
        try {
            Intent intent = activity.getIntent();
            String className = intent.getStringExtra(KEY_CLASS_NAME);
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            Class clazz = activity.getClassLoader().loadClass(className);
            Constructor construction = clazz.getConstructor();
            delegate = (ProxyActivityInterface) construction.newInstance();
            delegate.attach(activity);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return delegate;
    }

    /**
     * Loads the serviceName class through the plugin APK loader, so loadApk must have succeeded
     * first; otherwise the failure is logged and null returned.
     */
    public ProxyServiceInterface attachPluginService(Service service, Intent intent) {
        ProxyServiceInterface delegate = null;
        try {
            String className = intent.getStringExtra(KEY_SERVICE_NAME);
            Class clazz = getDexClassLoader().loadClass(className);
            Constructor construction = clazz.getConstructor();
            delegate = (ProxyServiceInterface) construction.newInstance();
            delegate.attach(service);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return delegate;
    }

    public boolean startPlugin(String appInfos) {
        try {
            Intent i = new Intent(mContext, ProxyActivity.class);
            // The new-task flag is needed because mContext may be the application context rather
            // than an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("app_infos", appInfos);
            i.putExtra(KEY_CLASS_NAME, getPackageInfo().activities[0].name);
            mContext.startActivity(i);
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * addAct, removeAct and closePlugin share the manager's lock, so the list cannot change while
     * closePlugin iterates it.
     */
    public synchronized void addAct(Activity act) {
        mActivities.add(act);
    }

    public synchronized void removeAct(Activity act) {
        try {
            mActivities.remove(act);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * If one finish call throws, the loop stops and later activities stay open, yet the list is
     * still cleared.
     */
    public synchronized void closePlugin() {
        try {
            for (Activity activity : mActivities) {
                activity.finish();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        mActivities.clear();
    }

    public Resources getResources() {
        return mResources;
    }

    public DexClassLoader getDexClassLoader() {
        return mDexClassLoader;
    }

    /**
     * This single receiver is kept apart from the list and is not called by sendDataToPluginApp.
     */
    public void setCustomDataReceiver(ICustomDataReceiver dataReceiver) {
        mCustomDataReceiver = dataReceiver;
    }

    public void addPluginAppCustomDataReceiver(ICustomDataReceiver dataReceiver) {
        mCustomDataReceivers.add(dataReceiver);
    }

    public void removePluginAppCustomDataReceiver(ICustomDataReceiver dataReceiver) {
        try {
            mCustomDataReceivers.remove(dataReceiver);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public ICustomDataReceiver getCustomDataReceiver() {
        return mCustomDataReceiver;
    }

    /**
     * Calls each registered receiver in order; an exception from one is logged and the receivers
     * after it are skipped.
     */
    public void sendDataToPluginApp(int code, String data) {
        try {
            if (mCustomDataReceivers.size() > 0) {
                for (ICustomDataReceiver pluginApp : mCustomDataReceivers) {
                    pluginApp.onReceiver(code, data);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
