package app.settings;

import app.zenleren.helper.ZenlerenHelper;

import com.elrotor.cast.sink.utils.DeviceNameUtil;

import app.ui.res.Logger;

import app.util.AppUtils;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide settings cache. The fields mirror stored preferences, and each setter keeps the
 * field, the storage and the cast engine in step.
 */
public final class Settings {

    public static final Lazy instance;

    // Companion holder; left unassigned, all access goes through static methods.
    public static final Companion companion;
    public int keyCloud;
    public int keyLocal;
    public int mirrorSource;
    public int mirrorSurface;
    public String mirrorRes;
    public int mirrorFps;
    public int mirrorReset;
    public int mirrorDecoder;
    public boolean showFps;
    public int playerType;
    public int iphoneCast;
    public int videoSurface;

    static {
        companion = null;
        // SYNCHRONIZED makes concurrent first callers share one construction, so the preferences
        // are read only once.
        instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SettingsInitializer.INSTANCE);
    }

    /**
     * Each value is read once here. Later changes made to the stored preferences outside these
     * setters are not seen by this instance.
     */
    public Settings() {
        this.keyCloud = Preferences.getInstance().prefs.getInt("easy_key_cloud", 4);
        this.keyLocal = Preferences.getInstance().prefs.getInt("easy_key_local", 0);
        this.mirrorSource = Preferences.getInstance().prefs.getInt("easy_mirror_source", 0);
        this.mirrorSurface = Preferences.getInstance().prefs.getInt("easy_mirror_surface", 0);
        // A missing key yields the default. A null result ends construction with a
        // NullPointerException before the remaining fields are set.
        String string = Preferences.getInstance().prefs.getString("easy_mirror_res", "");
        if (string != null) {
            this.mirrorRes = string;
            this.mirrorFps = Preferences.getInstance().prefs.getInt("easy_mirror_fps", 0);
            this.mirrorReset = Preferences.getInstance().prefs.getInt("easy_mirror_reset", 0);
            this.mirrorDecoder = Preferences.getInstance().prefs.getInt("easy_mirror_decoder", 0);
            this.showFps = Preferences.getInstance().prefs.getBoolean("easy_mirror_show_fps", false);
            this.playerType = Preferences.getInstance().prefs.getInt("easy_player_type", 0);
            this.iphoneCast = Preferences.getInstance().prefs.getInt("easy_iphone_cast", 1);
            this.videoSurface = Preferences.getInstance().prefs.getInt("easy_video_surface", 0);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Returns the same object as Companion.get().
     */
    public static final Settings getInstance() {
        return (Settings) instance.getValue();
    }

    /**
     * The first call with no stored name saves the device default, so later calls return that
     * saved name even if the default changes.
     */
    public final String getDeviceName() {
        String str;
        Preferences instance = Preferences.getInstance();
        String string = instance.prefs.getString("easy_name", null);
        Logger.info("Preference", "getDeviceName " + string);
        if (string == null) {
            // A null default name throws instead of being stored.
            string = DeviceNameUtil.getDeviceName();
            if (string != null) {
                instance.setDeviceName(string);
                str = string;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            str = string;
        }
        return str;
    }

    /**
     * The name is stored first and then sent to the cast engine. Null is rejected with a
     * NullPointerException naming "name".
     */
    public final void setDeviceName(String str) {
        if (str != null) {
            Preferences.getInstance().setDeviceName(str);
            ZenlerenHelper.getInstance().zenlerenCast.performAction(4100, str);
            return;
        }
        Intrinsics.checkNotNullParameter(str, "name");
        throw null;
    }

    /**
     * Each setter updates the cached field, persists it, then pushes it to the engine. If the
     * engine call throws, the new value is still stored.
     */
    public final void setKeyCloud(int i) {
        this.keyCloud = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_key_cloud", i);
        // The value comes first, then the option tag.
        ZenlerenHelper.getInstance().setIntOptionPair(i, 100);
    }

    public final void setKeyLocal(int i) {
        this.keyLocal = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_key_local", i);
        ZenlerenHelper.getInstance().setIntOptionPair(i, 101);
    }

    public final void setIphoneCast(int i) {
        this.iphoneCast = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_iphone_cast", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65592, i);
    }

    public final void setMirrorDecoder(int i) {
        this.mirrorDecoder = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_decoder", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65587, i);
    }

    public final void setMirrorFps(int i) {
        this.mirrorFps = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_fps", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65539, i);
    }

    /**
     * Null is rejected before any field, storage or engine state changes.
     */
    public final void setMirrorRes(String str) {
        if (str != null) {
            this.mirrorRes = str;
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            Preferences.getInstance().prefs.edit().putString("easy_mirror_res", str).apply();
            ZenlerenHelper.getInstance().setResolution(str);
            return;
        }
        Intrinsics.checkNotNullParameter(str, "value");
        throw null;
    }

    public final void setMirrorReset(int i) {
        this.mirrorReset = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_reset", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(7, i);
    }

    public final void setShowFps(boolean z) {
        this.showFps = z;
        Preferences.getInstance().prefs.edit().putBoolean("easy_mirror_show_fps", z).apply();
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65540, z);
    }

    public final void setMirrorSource(int i) {
        this.mirrorSource = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_source", i);
        ZenlerenHelper.getInstance().setDisplayMode(i);
    }

    public final void setMirrorSurface(int i) {
        this.mirrorSurface = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_surface", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65585, i);
    }

    public final void setPlayerType(int i) {
        this.playerType = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_player_type", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65584, i);
    }

    public final void setVideoSurface(int i) {
        this.videoSurface = i;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_video_surface", i);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(65600, i);
    }

    // Used by the lazy initializer.
    public Settings(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        /**
         * Returns the same lazily built instance as Settings.getInstance().
         */
        public static final Settings get() {
            return (Settings) Settings.instance.getValue();
        }
    }
}
