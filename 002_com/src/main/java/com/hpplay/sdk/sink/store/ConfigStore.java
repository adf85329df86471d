package com.hpplay.sdk.sink.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Switches of the SDK, given by the app or the cloud; unset ones keep their defaults.
 */
public class ConfigStore {
    private static final Map<Integer, Integer> VALUES = new ConcurrentHashMap<>();
    private static volatile long netDelay;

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

    public static boolean isShowMirrorStats() {
        return false;
    }

    public static int getPinCodeShowType() {
        return 0;
    }

    public static boolean isScaleTipEnabled() {
        return false;
    }

    public static int getMirrorMenuShowMode() {
        return 0;
    }
}
