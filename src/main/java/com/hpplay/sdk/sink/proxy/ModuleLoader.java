/*
 * Finds or unpacks a module made of bu.dex plus an optional native library, loads it through a
 * DexClassLoader and publishes four instantiated entry objects on the shared ZenlerenManager.
 * load() runs checkDex on a background executor; checkDex validates update folders with
 * cleanUpdateFolders, falls back to copying assets, and posts the chosen folder to a main-looper
 * Handler. The handler then drives loadBu, which runs loadDex, and setBuPath, which hands the
 * paths to iBPI off the main thread. Each stage reports back by message, and the final
 * MSG_LOAD_SUCCESS or a load failure reaches the LoadListener.
 */
package com.hpplay.sdk.sink.proxy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.sdk.sink.bpi.IActivity;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.bpi.IService;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.util.APIConstants;
import com.hpplay.sdk.sink.util.APIFileUtil;
import com.hpplay.sdk.sink.util.APIPreference;
import com.hpplay.sdk.sink.util.ContextPath;
import com.hpplay.sdk.sink.util.SinkLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ModuleLoader implements SdkLoader {
    private static final String TAG = "ModuleLoader";
    /**
     * API_VERSION forms the first-run marker key and a path segment of the asset folder;
     * BU_VERSION is the folder name that cleanUpdateFolders compares numerically.
     */
    private static final int API_VERSION = 60037;
    private static final int BU_VERSION = 24302;
    /**
     * Fully qualified names looked up in the loaded dex; loadDex casts them to IActivity,
     * IActivity, IService and IBPI, so a missing or wrongly typed class makes the whole load fail.
     */
    private static final String BUSINESS_ACTIVITY_CLASS_NAME = "com.hpplay.sdk.sink.business.BusinessActivityEntity";
    private static final String TIP_ACTIVITY_CLASS_NAME = "com.hpplay.sdk.sink.business.TipActivityEntity";
    private static final String DAEMON_SERVICE_CLASS_NAME = "com.hpplay.sdk.sink.service.DaemonServiceEntity";
    private static final String ZENLEREN_CAST_CLASS_NAME = "com.hpplay.sdk.sink.service.ZenlerenCastImpl";
    /**
     * Message codes for the main-looper handler; the stages run in the order prepare folder, load
     * dex, load success.
     */
    private final int MSG_PREPARE_FOLDER = 1;
    private final int MSG_LOAD_SUCCESS = 2;
    private final int MSG_LOAD_DEX = 3;
    private Context context;
    private Handler handler;
    private LoadListener listener;
    /**
     * Shared singleton: loadDex fills its fields, and loadClass skips all work when the activity,
     * service and iBPI fields are already set.
     */
    private ZenlerenManager zenlerenManager = ZenlerenManager.getInstance();
    private MessageBuilder logger;
    private AirPlayResponseBuilder proxyHelper;
    private RtspRequest request;
    private byte[] buffer = new byte[64];
    private APIPreference preference;
    /**
     * Allows one cleanup-and-restart after a loadDex failure; it is cleared on first use, so a
     * second failure only reports false.
     */
    private boolean canRetry = true;
    /**
     * True until the first retry; selects whether loadBu runs loadDex on a background executor or
     * directly on the calling thread.
     */
    private boolean isFirstLoadBuDex = true;
    private String soPath;

    public ModuleLoader(Context context, String soPath) {
        // Bound to the main looper, so message handling and the listener callbacks it makes run on
        // the main thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SinkLog.i(TAG, "handleMessage what: " + msg.what);
                switch (msg.what) {
                    case MSG_PREPARE_FOLDER:
                        String folder = msg.obj.toString();
                        loadBuOf(ModuleLoader.this, new File(folder));
                        break;
                    case MSG_LOAD_SUCCESS:
                        if (listener != null) {
                            listener.onLoad(true);
                        }
                        break;
                    case MSG_LOAD_DEX:
                        String path = msg.obj.toString();
                        // arg1 carries loadDex's result: 1 for success, 0 for failure.
                        boolean isLoadSuccess = msg.arg1 == 1;
                        if (isLoadSuccess) {
                            SinkLog.i(TAG, "mSoPath: " + getSoPath(ModuleLoader.this));
                            // A null soPath passes a null library folder through to setPath.
                            setBuPathOf(ModuleLoader.this, new File(path), getSoPath(ModuleLoader.this) == null ? null : new File(getSoPath(ModuleLoader.this)));
                        } else {
                            if (listener != null) {
                                listener.onLoad(false);
                            }
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        this.context = context;
        this.preference = APIPreference.of(context);
        this.soPath = soPath;
    }

    /**
     * Picks the native library directory: the module folder if it holds the library file, then the
     * BU_VERSION folder under the data update home, otherwise the context's lib path, which is
     * returned without an existence check.
     */
    private String resolveLibPath(String libPath) {
        String libLe = ContextPath.jointPath(libPath, "liblelink.so");
        if (new File(libLe).exists()) {
            return libPath;
        }
        String tempLibPath = ContextPath.jointPath(APIFileUtil.UPDATE_API_HOME_PATH_IN_DATA, BU_VERSION);
        libLe = ContextPath.jointPath(tempLibPath, "liblelink.so");
        if (new File(libLe).exists()) {
            return tempLibPath;
        }
        return ContextPath.getPath("lib");
    }

    /**
     * On the first load, loadDex moves to a background runnable that posts its result; after a
     * retry it runs inline on the calling thread, which in this class is the handler's.
     */
    private void loadBu(final File folder) {
        SinkLog.i(TAG, "loadBu,isFirstLoadBuDex:" + isFirstLoadBuDex);
        if (isFirstLoadBuDex) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    boolean isLoadSuccess = loadDex(folder);
                    if (handler == null) {
                        SinkLog.w(TAG, "loadBu ignore, invalid handler");
                        return;
                    }
                    Message msg = handler.obtainMessage(MSG_LOAD_DEX, isLoadSuccess ? 1 : 0, -1, folder.getAbsolutePath());
                    msg.sendToTarget();
                }
            };
            AsyncManager.getInstance().exeRunnable(r, null);
        } else {
            boolean isLoadSuccess = loadDex(folder);
            Message msg = handler.obtainMessage(MSG_LOAD_DEX, isLoadSuccess ? 1 : 0, -1, folder.getAbsolutePath());
            msg.sendToTarget();
        }
    }

    /**
     * Reached only after a successful loadDex, so iBPI is set; setPath runs on a non-parallel
     * executor, and MSG_LOAD_SUCCESS is posted only after it returns, so the listener hears
     * success once the paths are applied.
     */
    private void setBuPath(final File buFolder, final File soFolder) {
        SinkLog.i(TAG, "liblelink commit id api:d9388533b67b0e72a20368ca4a2784d09903ec48");
        Callable<Void> task = new Callable<Void>() {
            @Override
            public Void call() {
                zenlerenManager.iBPI.setPath(context, buFolder.getAbsolutePath(), soFolder == null ? null : soFolder.getAbsolutePath());
                handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
                return null;
            }
        };
        AsyncManager.getInstance().exeCallableWithoutParallel(task, null);
    }

    // Returns true when the stored version code is missing or differs from the current one, storing the current one
    private boolean isSameVersion(Context context) {
        boolean ret;
        int saved = preference.getAppVersionCode();
        int version = getVersionCode(context);
        if (saved == 0) {
            ret = false;
        } else {
            ret = saved == version;
        }
        // Example: stored 5 and current 6 give ret false, so 6 is saved and true is returned; the
        // next call with 6 returns false.
        if (!ret) {
            preference.setAppVersionCode(version);
        }
        return !ret;
    }

    /**
     * bu.dex must hash to a non-empty MD5 equal to the map's entry, so a missing file or entry
     * fails; the library is compared only when both its map entry and its file hash are non-empty,
     * so a folder without the library still passes.
     */
    private boolean isValidFiles(HashMap<String, String> dat, String dir) {
        String buMD5 = APIFileUtil.fileMd5(ContextPath.jointPath(dir, "bu.dex"));
        String datBuMD5 = dat.get("bu.dex");
        if (TextUtils.isEmpty(buMD5) || !TextUtils.equals(buMD5, datBuMD5)) {
            SinkLog.e(TAG, "isValidFiles bu false file:" + buMD5);
            return false;
        }
        String soMD5 = APIFileUtil.fileMd5(ContextPath.jointPath(dir, "liblelink.so"));
        String datSoMD5 = dat.get("liblelink.so");
        if (!TextUtils.isEmpty(datSoMD5) && !TextUtils.isEmpty(soMD5)) {
            if (!TextUtils.equals(soMD5, datSoMD5)) {
                SinkLog.e(TAG, "isValidFiles so false file:" + soMD5);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    private int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        SinkLog.i(TAG, "getVersionCode version:" + version);
        return version;
    }

    /**
     * Mirrors a module folder between the data and sdcard update homes: a source under data is
     * copied to sdcard, one under sdcard to data, and anything else is ignored. A missing target
     * gets the whole folder; an existing one only gets bu.dex and config.dat where they are
     * absent, so its library is left as it is. Errors are logged, not thrown.
     */
    private void relocateFolder(String source) {
        try {
            String toRoot = APIFileUtil.UPDATE_API_HOME_PATH_IN_DATA;
            if (source.contains(toRoot)) {
                toRoot = APIFileUtil.UPDATE_API_HOME_PATH_IN_SDCARD;
            } else if (!source.contains(APIFileUtil.UPDATE_API_HOME_PATH_IN_SDCARD)) {
                return;
            }
            String to = ContextPath.jointPath(toRoot, new File(source).getName());
            File toFile = new File(to);
            if (!toFile.exists()) {
                APIFileUtil.copyFolder(source, to);
                return;
            }
            File toBu = new File(toFile, "bu.dex");
            if (!toBu.exists()) {
                APIFileUtil.copyFile(new File(source, "bu.dex"), toBu);
            }
            File toProp = new File(toFile, "config.dat");
            if (!toProp.exists()) {
                APIFileUtil.copyFile(new File(source, "config.dat"), toProp);
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    /**
     * Builds a DexClassLoader over folder/bu.dex with optimized output in folder/dex and this
     * class's loader as parent, registers it with ModuleLinker, then creates the four entry
     * objects through their no-argument constructors.
     */
    private boolean loadDex(final File folder) {
        File opt = new File(folder, "dex");
        if (!opt.exists()) {
            opt.mkdirs();
        }
        String dex = ContextPath.jointPath(folder.getAbsolutePath(), "bu.dex");
        boolean isSuccess = true;
        try {
            String libraryPath = resolveLibPath(folder.getAbsolutePath());
            SinkLog.i(TAG, "loadDex path: " + dex + " library: " + libraryPath);
            DexClassLoader classLoader = new DexClassLoader(dex, opt.getAbsolutePath(), libraryPath, getClass().getClassLoader());
            ModuleLinker.getInstance().init(context.getApplicationContext(), classLoader, dex, new String[0]);
            Class<?> businessActivityClass = classLoader.loadClass(BUSINESS_ACTIVITY_CLASS_NAME);
            IActivity activity = (IActivity) businessActivityClass.newInstance();
            // Each field is assigned as soon as its object exists, so an exception at a later step
            // leaves the earlier ones set on the manager.
            zenlerenManager.iActivity = activity;
            Class<?> tipClass = classLoader.loadClass(TIP_ACTIVITY_CLASS_NAME);
            IActivity tipActivity = (IActivity) tipClass.newInstance();
            zenlerenManager.iTipActivity = tipActivity;
            Class<?> daemonServiceClass = classLoader.loadClass(DAEMON_SERVICE_CLASS_NAME);
            IService service = (IService) daemonServiceClass.newInstance();
            zenlerenManager.iService = service;
            Class<?> zenlerenCastClass = classLoader.loadClass(ZENLEREN_CAST_CLASS_NAME);
            IBPI bpi = (IBPI) zenlerenCastClass.newInstance();
            zenlerenManager.iBPI = bpi;
            APIConstants.sClassLoader = classLoader;
        } catch (Exception e) {
            isSuccess = false;
            SinkLog.w(TAG, e);
            // On the first failure only, invalid update folders are deleted and loadClass is
            // called again, and isFirstLoadBuDex false makes the restarted loadBu run loadDex
            // inline. This call still returns false, so the listener gets onLoad(false) first and
            // may later get a second result from the restarted load.
            if (canRetry) {
                canRetry = false;
                isFirstLoadBuDex = false;
                try {
                    cleanUpdateFolders(APIFileUtil.listUpdateFolders());
                    loadClass();
                } catch (Exception ex) {
                    SinkLog.w(TAG, ex);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Runs on the background executor. Clears the update homes on the first run of this
     * API_VERSION or when the app version code changed, then uses the first folder that survives
     * cleanUpdateFolders or, when none does, the folder unpacked from assets.
     */
    private void checkDex() {
        SinkLog.i(TAG, "checkDex API_VERSION:" + API_VERSION + ", BU_VERSION:" + BU_VERSION);
        boolean isFirstLoadSDK = preference.isUnmarked("api_" + API_VERSION);
        // Called on every check, before the marker is set, so the current version code is stored
        // even on a first run.
        boolean isSameVersion = isSameVersion(context);
        if (isFirstLoadSDK) {
            preference.mark("api_" + API_VERSION);
        }

        if (isFirstLoadSDK || isSameVersion) {
            SinkLog.i(TAG, "checkDex isFirstLoadSDK:" + isFirstLoadSDK);
            SinkLog.i(TAG, "checkDex isSameVersion:" + isSameVersion);
            APIFileUtil.clearUpdateHomes();
        }
        List<File> dirs = APIFileUtil.listUpdateFolders();
        List<File> filteredDirs = cleanUpdateFolders(dirs);
        SinkLog.i(TAG, "checkDex cleanedFolders size:" + filteredDirs.size());
        String preparedFolder;
        if (filteredDirs.size() > 0) {
            preparedFolder = filteredDirs.get(0).getAbsolutePath();
            relocateFolder(preparedFolder);
        } else {
            boolean has = hasBuAsset();
            if (!has) {
                // Returning here posts no message, so the listener gets no result.
                SinkLog.e(TAG, "no crash, INVALID ASSETS! EXIT APPLICATION!");
                return;
            }
            preparedFolder = prepareUpdateFolder();
        }
        // A folder found under sdcard is swapped for the same-named folder under the data home,
        // which relocateFolder copies to.
        if (preparedFolder.contains(APIFileUtil.UPDATE_API_HOME_PATH_IN_SDCARD)) {
            preparedFolder = ContextPath.jointPath(APIFileUtil.UPDATE_API_HOME_PATH_IN_DATA, new File(preparedFolder).getName());
        }
        SinkLog.i(TAG, "checkDex preparedFolder:" + preparedFolder);
        Message msg = handler.obtainMessage(MSG_PREPARE_FOLDER, preparedFolder);
        msg.sendToTarget();
    }

    /**
     * The folder is data_update/API_VERSION/BU_VERSION; if bu.dex already exists there it is
     * reused as is, otherwise the asset bu.dat is copied in as bu.dex alongside config.dat.
     */
    private String prepareUpdateFolder() {
        String path = ContextPath.jointPath(ContextPath.getPath("data_update"), API_VERSION, BU_VERSION);
        String bu = ContextPath.jointPath(path, "bu.dex");
        String prop = ContextPath.jointPath(path, "config.dat");
        if (new File(bu).exists()) {
            return path;
        }
        File opt = new File(path);
        opt.mkdirs();
        APIFileUtil.copyAsset(context, bu, "bu.dat");
        APIFileUtil.copyAsset(context, prop, "config.dat");
        return path;
    }

    /**
     * Returns the input folders that pass every check, in input order, and deletes each one that
     * fails; it loops over the original list and removes from a copy so removal does not disturb
     * the loop. Names must parse as integers: a name below BU_VERSION is deleted, one equal to it
     * must match the asset config's hashes, and one above needs both bu.dex and the library
     * present. Survivors also need a non-empty config.dat whose versions match the parent and
     * folder names and whose hashes match the files.
     */
    public List<File> cleanUpdateFolders(List<File> resultList) {
        List<File> newList = new ArrayList<>();
        newList.addAll(resultList);
        String soMD5, buMD5;
        boolean isValidDir;
        for (File info : resultList) {
            isValidDir = false;
            if (!info.isDirectory()) {
                APIFileUtil.deleteRecursively(info);
                newList.remove(info);
                continue;
            }
            try {
                SinkLog.i(TAG, "cleanUpdateFolders info.getAbsolutePath():" + info.getAbsolutePath());
                // A non-numeric name throws here; the catch leaves isValidDir false, so the folder
                // is deleted below.
                int fileVersion = Integer.parseInt(info.getName());
                SinkLog.i(TAG, "cleanUpdateFolders version:" + fileVersion + ",BU_VERSION_CODE:" + BU_VERSION);
                if (fileVersion < BU_VERSION) {
                    APIFileUtil.deleteRecursively(info);
                    newList.remove(info);
                    continue;
                } else if (fileVersion == BU_VERSION) {
                    HashMap<String, String> savedProp = APIFileUtil.readAssetConfig(context);
                    isValidDir = isValidFiles(savedProp, info.getAbsolutePath());
                    if (!isValidDir) {
                        SinkLog.i(TAG, "cleanUpdateFolders deleteDir:" + info.getAbsolutePath());
                        APIFileUtil.deleteRecursively(info);
                        newList.remove(info);
                        continue;
                    }
                } else {
                    soMD5 = APIFileUtil.fileMd5(ContextPath.jointPath(info.getAbsolutePath(), "liblelink.so"));
                    buMD5 = APIFileUtil.fileMd5(ContextPath.jointPath(info.getAbsolutePath(), "bu.dex"));
                    if (TextUtils.isEmpty(soMD5) || TextUtils.isEmpty(buMD5)) {
                        SinkLog.w(TAG, "isValidDir soMd5:" + soMD5 + ", buMd5:" + buMD5);
                        APIFileUtil.deleteRecursively(info);
                        newList.remove(info);
                        continue;
                    }
                    isValidDir = true;
                }
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            }
            if (!isValidDir) {
                APIFileUtil.deleteRecursively(info);
                newList.remove(info);
            } else {
                HashMap<String, String> map = APIFileUtil.readConfig(ContextPath.jointPath(info.getAbsolutePath(), "config.dat"));
                if (map == null || map.size() == 0) {
                    APIFileUtil.deleteRecursively(info);
                    newList.remove(info);
                    continue;
                }
                // For example, a folder .../60037/24302 passes "60037" and "24302" to
                // matchesVersions.
                String versionCode = info.getParentFile().getName();
                String buVersionCode = info.getName();
                boolean isValid = APIFileUtil.matchesVersions(map, versionCode, buVersionCode);
                if (!isValid) {
                    APIFileUtil.deleteRecursively(info);
                    newList.remove(info);
                    continue;
                }
                isValid = isValidFiles(map, info.getAbsolutePath());
                if (!isValid) {
                    APIFileUtil.deleteRecursively(info);
                    newList.remove(info);
                }
            }
        }
        return newList;
    }

    /**
     * Returns at once with onLoad(true), on the calling thread, when the manager already holds the
     * activity, service and iBPI objects; the tip activity is not checked. Otherwise checkDex is
     * queued on a non-parallel executor and the result arrives later through the handler.
     */
    public void loadClass() {
        SinkLog.i(TAG, "loadClass");
        if (zenlerenManager.iActivity != null && zenlerenManager.iService != null && zenlerenManager.iBPI != null) {
            SinkLog.i(TAG, "load from memory");
            if (listener != null) {
                listener.onLoad(true);
            }
            return;
        }
        Callable<Void> createTask = new Callable<Void>() {
            @Override
            public Void call() {
                checkDex();
                return null;
            }
        };
        AsyncManager.getInstance().exeCallableWithoutParallel(createTask, null);
        // Built on the calling thread while checkDex may already be running; with length 0 the
        // RtspRequest bounds check cannot pass, so that request is marked invalid.
        logger = new MessageBuilder("ModuleLoader");
        proxyHelper = new AirPlayResponseBuilder();
        request = new RtspRequest(buffer, 0);
    }

    /**
     * The handler reads listener when each message is handled, so a listener set after load()
     * still receives later results.
     */
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        setListener(listener);
    }

    @Override
    public void load() {
        loadClass();
    }

    /**
     * Returns true only if the asset directory lists a file named bu.dat; an exception from the
     * asset listing yields false.
     */
    public boolean hasBuAsset() {
        try {
            String files[] = context.getAssets().list("hpplay/dat");
            for (String file : files) {
                if (TextUtils.equals("bu.dat", file)) {
                    return true;
                }
            }
        } catch (Exception e) {
            SinkLog.W(TAG, e);
        }
        return false;
    }

    /**
     * Static pass-throughs to private members; the handler callback uses them for loadBu,
     * setBuPath and soPath.
     */
    public static void loadBuOf(ModuleLoader moduleLoader, File file) {
        moduleLoader.loadBu(file);
    }

    public static void setBuPathOf(ModuleLoader moduleLoader, File file, File file2) {
        moduleLoader.setBuPath(file, file2);
    }

    public static String getSoPath(ModuleLoader moduleLoader) {
        return moduleLoader.soPath;
    }

    public static boolean loadDexOf(ModuleLoader moduleLoader, File file) {
        return moduleLoader.loadDex(file);
    }

    public static LoadListener getListener(ModuleLoader moduleLoader) {
        return moduleLoader.listener;
    }

    public static void checkDexOf(ModuleLoader moduleLoader) {
        moduleLoader.checkDex();
    }

    public static Handler getHandler(ModuleLoader moduleLoader) {
        return moduleLoader.handler;
    }

    public static Context getContext(ModuleLoader moduleLoader) {
        return moduleLoader.context;
    }

    public static ZenlerenManager getZenlerenManager(ModuleLoader moduleLoader) {
        return moduleLoader.zenlerenManager;
    }

}
