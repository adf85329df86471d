package com.hpplay.sdk.sink.store;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.util.APIFileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Switches of the SDK, given by the app or the cloud; unset ones keep their defaults.
 */
public class ConfigStore {
    private static final Map<Integer, Integer> VALUES = new ConcurrentHashMap<>();
    private static volatile long netDelay;
    private static final String SESSION_ID = java.util.UUID.randomUUID().toString();

    public static int getInt(int key) {
        Integer value = VALUES.get(key);
        return value == null ? 0 : value;
    }

    /**
     * 1: audio casts get the music screen; 0: they play without one.
     */
    public static int getAudioControllerSwitch() {
        return 1;
    }

    public static long getHeartbeatInterval() {
        return 30 * 1000L;
    }

    public static int getSourceDeviceTipSwitch() {
        return 1;
    }

    public static boolean isHideMirrorWatermark() {
        return false;
    }

    public static void setNetDelay(long delay) {
        netDelay = delay;
    }

    public static boolean isOrientationFixed() {
        return true;
    }

    public static int getDisplayProtocol() {
        return 0;
    }

    /**
     * 1 the system player, 2 ijk.
     */
    public static int getPlayerChoice() {
        return 1;
    }

    public static int getRetryEnable() {
        return 1;
    }

    public static boolean isPauseControllerKept() {
        return true;
    }

    public static int getDisplayMode() {
        return 0;
    }

    public static int getVideoFrameType() {
        return 0;
    }

    /**
     * The app's "show fps" (65540): the mirror shows its decode stats.
     */
    public static boolean isShowMirrorStats() {
        return APIFileUtil.toInt(coreOption(IAPI.OPTION_SHOWFPS)) == 1;
    }

    public static int getPinCodeShowType() {
        return getPinCodeType();
    }

    public static boolean isScaleTipEnabled() {
        return false;
    }

    public static int getMirrorMenuShowMode() {
        return 0;
    }

    /**
     * The URL player: 0 automatic, 1 the system player, 2 the SDK's own.
     */
    public static int getPlayerType() {
        return Preference.getInstance().getInt("player_type", 0);
    }

    /**
     * 1 hardware, 2 software decoding.
     */
    public static int getDefaultVideoDecoder() {
        return 1;
    }

    public static int getRenderType() {
        return Preference.getInstance().getRenderMode();
    }

    public static int getSurfaceType() {
        return Preference.getInstance().getSurfaceType();
    }

    /**
     * The mirror resolution asked of senders: the one set on the core (65537, "W*H"), else by the
     * screen: 1920x1080 from a 1080 screen on.
     */
    public static int[] getMirrorResolution(android.content.Context context) {
        Object resolution = coreOption(IAPI.OPTION_RESOLUTION);
        String[] size = resolution instanceof String ? ((String) resolution).split("\\*") : new String[0];
        if (size.length == 2 && APIFileUtil.toInt(size[0]) > 0 && APIFileUtil.toInt(size[1]) > 0) {
            return new int[]{APIFileUtil.toInt(size[0]), APIFileUtil.toInt(size[1])};
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) >= 1080 ? new int[]{1920, 1080} : new int[]{1280, 720};
    }

    /**
     * The mirror frame rate asked of senders (the core's 65539): 0 automatic, 30 or 60.
     */
    public static int getFrameRate() {
        return Math.max(0, APIFileUtil.toInt(coreOption(IAPI.OPTION_MAXFPS)));
    }

    /**
     * How the mirror fills the screen: 0 fit, 1 full, 2 top, 3 centre, 4 bottom, 8 full (URL).
     */
    public static int getScreenFitMode() {
        return Preference.getInstance().getInt("screen_fit_mode", 0);
    }

    /**
     * Resetting the mirror player (the core's 65553): IAPI.MIRROR_RESET_AUTO, _OPEN or _CLOSE.
     */
    public static int getMirrorResetMode() {
        Object info = coreOption(IAPI.OPTION_SERVERINFO);
        return info instanceof ServerInfo ? ((ServerInfo) info).forceResetMirrorPlayer : IAPI.MIRROR_RESET_AUTO;
    }

    public static int getMirrorResetSwitch() {
        return Preference.getInstance().getInt("mirror_reset_switch", 0);
    }

    /**
     * -1 unset; else the pin code's show type.
     */
    public static int getPinCodeType() {
        return Preference.getInstance().getInt("pin_code_type", -1);
    }

    /**
     * The anti-harass setting of the cloud (100) or the local network (101).
     */
    public static int getPreemptConfig(int type) {
        return getInt(type);
    }

    /**
     * Which mirror fit modes the menu offers (fit, top, centre, bottom), as "1111".
     */
    public static String getDisplayModeMask() {
        return "1111";
    }

    /**
     * Attempts of a pre-roll ad request; 0: the request's own default.
     */
    public static int getAdRetryCount() {
        return 0;
    }

    /**
     * Milliseconds an ad request waits for its answer; 0: the request's own default.
     */
    public static int getAdConnectTimeout() {
        return 0;
    }

    /**
     * This device's id towards the cloud: the core's uid, or "" before the core has a context.
     */
    public static String getUuid() {
        return SinkStore.getInstance().getUid();
    }

    /**
     * What the app or the mirror menu set on the SDK core for that option, or null.
     */
    private static Object coreOption(int id) {
        IBPI bpi = ZenlerenManager.getInstance().iBPI;
        return bpi == null ? null : bpi.getOption(id);
    }

    /**
     * Made once for each run of the SDK.
     */
    public static String getSessionId() {
        return SESSION_ID;
    }
}
