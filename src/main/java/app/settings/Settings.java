/*
 * Caches integer, string and boolean settings read from the shared Preferences file, and keeps
 * three copies in step on each change: the cached field, the stored key and the live option passed
 * on through ZenlerenHelper. A synchronized Kotlin lazy holder builds the single instance, so the
 * constructor runs once and reads every key then. Later edits to the file made outside these
 * setters never reach the fields. Every setter updates the field first, then persists the value,
 * then pushes the option, so a failure in the push still leaves the new value stored.
 */
package app.settings;

import app.zenleren.helper.ZenlerenHelper;

import com.elrotor.cast.sink.utils.DeviceNameUtil;
import com.hpplay.sdk.sink.api.IAPI;

import app.ui.res.Logger;

import app.util.AppUtils;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class Settings {

    public static final Lazy instance;

    // Companion holder; left unassigned, all access goes through static methods.
    public static final Companion companion;
    /**
     * When a key is absent, keyCloud defaults to 4 and iphoneCast defaults to 1. Every other int
     * defaults to 0, and showFps defaults to false.
     */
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
        // SYNCHRONIZED makes concurrent first callers of getInstance wait for a single constructor
        // run, so only one Settings is ever built.
        instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SettingsInitializer.INSTANCE);
    }

    public Settings() {
        this.keyCloud = Preferences.getInstance().prefs.getInt("easy_key_cloud", 4);
        this.keyLocal = Preferences.getInstance().prefs.getInt("easy_key_local", 0);
        this.mirrorSource = Preferences.getInstance().prefs.getInt("easy_mirror_source", 0);
        this.mirrorSurface = Preferences.getInstance().prefs.getInt("easy_mirror_surface", 0);
        String string = Preferences.getInstance().prefs.getString("easy_mirror_res", "");
        // This guards the String before it is stored. If the check fails, the constructor throws a
        // NullPointerException and no Settings is built, so later keys are never read.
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

    public static final Settings getInstance() {
        return (Settings) instance.getValue();
    }

    /**
     * Returns the stored name. If none is stored, it falls back to DeviceNameUtil and saves that
     * value, so later calls read it from the file. The lookup is logged before the fallback, so
     * the first call logs null. A null fallback throws.
     */
    public final String getDeviceName() {
        Preferences preferences = Preferences.getInstance();
        String name = preferences.prefs.getString("easy_name", null);
        Logger.info("Preference", "getDeviceName " + name);
        if (name == null) {
            name = DeviceNameUtil.getDeviceName();
            if (name != null) {
                preferences.setDeviceName(name);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return name;
    }

    /**
     * The name is persisted before performAction tells the cast layer, so getDeviceName returns
     * the new name even if that action throws.
     */
    public final void setDeviceName(String name) {
        if (name != null) {
            Preferences.getInstance().setDeviceName(name);
            ZenlerenHelper.getInstance().zenlerenCast.performAction(IAPI.ACTION_CHANGEDEVICENAME, name);
            return;
        }
        Intrinsics.checkNotNullParameter(name, "name");
        throw null;
    }

    /**
     * The two preemption setters go through setIntOptionPair, passing the value first and the
     * option id second, which is the reverse order of the direct setOption calls below.
     */
    public final void setKeyCloud(int keyCloud) {
        this.keyCloud = keyCloud;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_key_cloud", keyCloud);
        ZenlerenHelper.getInstance().setIntOptionPair(keyCloud, IAPI.PREEMPT_CLOUD);
    }

    public final void setKeyLocal(int keyLocal) {
        this.keyLocal = keyLocal;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_key_local", keyLocal);
        ZenlerenHelper.getInstance().setIntOptionPair(keyLocal, IAPI.PREEMPT_LOCAL);
    }

    public final void setIphoneCast(int iphoneCast) {
        this.iphoneCast = iphoneCast;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_iphone_cast", iphoneCast);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_ZENLEREN_FP_ASSISTANT, iphoneCast);
    }

    public final void setMirrorDecoder(int mirrorDecoder) {
        this.mirrorDecoder = mirrorDecoder;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_decoder", mirrorDecoder);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_MIRROR_DECODER, mirrorDecoder);
    }

    public final void setMirrorFps(int mirrorFps) {
        this.mirrorFps = mirrorFps;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_fps", mirrorFps);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_MAXFPS, mirrorFps);
    }

    /**
     * The string is written with edit().apply() instead of AppUtils.saveInt. The helper's
     * setResolution applies it rather than a raw option call.
     */
    public final void setMirrorRes(String value) {
        if (value != null) {
            this.mirrorRes = value;
            Preferences.getInstance().prefs.edit().putString("easy_mirror_res", value).apply();
            ZenlerenHelper.getInstance().setResolution(value);
            return;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        throw null;
    }

    public final void setMirrorReset(int mirrorReset) {
        this.mirrorReset = mirrorReset;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_reset", mirrorReset);
        // Unlike the other setters, this one passes a literal option id instead of a named IAPI
        // constant.
        ZenlerenHelper.getInstance().zenlerenCast.setOption(7, mirrorReset);
    }

    /**
     * The boolean is stored with putBoolean and pushed through the boolean form of setOption.
     */
    public final void setShowFps(boolean showFps) {
        this.showFps = showFps;
        Preferences.getInstance().prefs.edit().putBoolean("easy_mirror_show_fps", showFps).apply();
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_SHOWFPS, showFps);
    }

    public final void setMirrorSource(int mirrorSource) {
        this.mirrorSource = mirrorSource;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_source", mirrorSource);
        // Mirror source goes through a dedicated helper method rather than zenlerenCast.setOption.
        ZenlerenHelper.getInstance().setMirrorSource(mirrorSource);
    }

    public final void setMirrorSurface(int mirrorSurface) {
        this.mirrorSurface = mirrorSurface;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_mirror_surface", mirrorSurface);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_SURFACE_TYPE, mirrorSurface);
    }

    public final void setPlayerType(int playerType) {
        this.playerType = playerType;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_player_type", playerType);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_PLAYER_TYPE, playerType);
    }

    public final void setVideoSurface(int videoSurface) {
        this.videoSurface = videoSurface;
        AppUtils.saveInt(Preferences.getInstance().prefs, "easy_video_surface", videoSurface);
        ZenlerenHelper.getInstance().zenlerenCast.setOption(IAPI.OPTION_VIDEO_SURFACE_TYPE, videoSurface);
    }

    // Used by the lazy initializer.
    public Settings(DefaultConstructorMarker marker) {
        // The marker argument is ignored, and all field loading happens in the no-argument
        // constructor.
        this();
    }

    /**
     * get reads the same lazy holder as Settings.getInstance, so both entry points return one
     * shared object.
     */
    public static final class Companion {
        public static final Settings get() {
            return (Settings) Settings.instance.getValue();
        }
    }
}
