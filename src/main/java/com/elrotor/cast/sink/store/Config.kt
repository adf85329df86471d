/*
 * Keeps an in-memory copy of the cast settings and is the path through which callers change them.
 * Reading a property returns the cached value, while assigning one stores it through the
 * Preference singleton and then pushes it to ZenlerenHelper. The cache is filled from Preference
 * once, when getInstance first builds the singleton, so Preference must be usable by then.
 * deviceName is the exception: it always reads through to Preference. setDefaultSetting reuses the
 * same setters, so a reset is stored and applied in one pass, and a fixed channel name is checked
 * against three known constants.
 */
package com.elrotor.cast.sink.store

import com.elrotor.cast.sink.api.ZenlerenHelper
import com.elrotor.cast.sink.utils.Logger
import kotlin.LazyThreadSafetyMode

/**
 * 内存配置，可直接获取某个配置
 */
class Config private constructor() {
    /**
     * While this is 0, maxSupportScreen returns 0 and the multiScreen setter can only forward the
     * off value. Any nonzero count is saved but never sent to ZenlerenHelper.
     */
    private val MAX_SCREEN = 0
    private val TAG = "Config"

    val maxSupportScreen: Int
        get() = MAX_SCREEN
    /**
     * This is a fixed value with no setter. channelName returns it and isLbtpbus compares it, so
     * both results are settled when the class is built.
     */
    private val CHANNEL_NAME = "dangbei"

    /**
     * These public constants are compared against channelName by isLbtpbus, exactly and
     * case-sensitively.
     */
    val CHANNEL_LBTP_BUS = "lbtp_bus"
    val CHANNEL_GUANGFENG = "guangfeng"
    val CHANNEL_GUANGFENGETH = "guangfengeth"

    /**
     * Each property below is read once from Preference when the singleton is built. Its setter
     * updates the cached field, persists the value, then applies it to ZenlerenHelper. Writes made
     * directly to Preference are not seen here.
     */
    var harassCloud = Preference.getInstance().harassCloud
        set(type) {
            // The setter does not check the old value, so assigning the current value again still
            // writes to Preference and calls ZenlerenHelper. If that call throws, the cache and
            // the stored value already hold the new value.
            field = type
            Preference.getInstance().harassCloud = type
            // This is the same call as in harassLocal's setter, except for the second argument:
            // 100 here and 101 there.
            ZenlerenHelper.getInstance().setHarass(type, 100)
        }

    var harassLocal = Preference.getInstance().harassLocal
        set(type) {
            field = type
            Preference.getInstance().harassLocal = type
            ZenlerenHelper.getInstance().setHarass(type, 101)
        }

    var mirrorSource = Preference.getInstance().mirrorSource
        set(type) {
            field = type
            Preference.getInstance().mirrorSource = type
            ZenlerenHelper.getInstance().setMirrorSource(type)
        }

    var mirrorSurface = Preference.getInstance().mirrorSurface
        set(type) {
            field = type
            Preference.getInstance().mirrorSurface = type
            ZenlerenHelper.getInstance().setMirrorSurfaceType(type)
        }

    var mirrorRes = Preference.getInstance().mirrorRes
        set(res) {
            // The resolution is a String, such as the default "1920*1080", and it is passed on as
            // given.
            field = res
            Preference.getInstance().mirrorRes = res
            ZenlerenHelper.getInstance().setMirrorRes(res)
        }

    var mirrorMaxFps = Preference.getInstance().mirrorMaxFps
        set(maxFps) {
            field = maxFps
            Preference.getInstance().mirrorMaxFps = maxFps
            ZenlerenHelper.getInstance().setMaxFps(maxFps)
        }

    var mirrorReset = Preference.getInstance().mirrorReset
        set(reset) {
            field = reset
            Preference.getInstance().mirrorReset = reset
            ZenlerenHelper.getInstance().setResetPlayer(reset)
        }

    var mirrorDecoder = Preference.getInstance().mirrorDecoder
        set(t) {
            field = t
            Preference.getInstance().mirrorDecoder = t
            ZenlerenHelper.getInstance().setMirrorDecoder(t)
        }

    var mirrorShowFps = Preference.getInstance().mirrorShowFps
        set(showFps) {
            field = showFps
            Preference.getInstance().mirrorShowFps = showFps
            ZenlerenHelper.getInstance().showFps(showFps)
        }

    var videoPlayerType = Preference.getInstance().videoPlayerType
        set(videoPlayerType) {
            field = videoPlayerType
            Preference.getInstance().videoPlayerType = videoPlayerType
            ZenlerenHelper.getInstance().setPlayerType(videoPlayerType)
        }

    var iphoneCast = Preference.getInstance().iphoneCast
        set(iphoneCast) {
            field = iphoneCast
            Preference.getInstance().iphoneCast = iphoneCast
            ZenlerenHelper.getInstance().setAirplayHelperStatus(iphoneCast)
        }

    var videoSurface = Preference.getInstance().videoSurface
        set(videoSurface) {
            field = videoSurface
            Preference.getInstance().videoSurface = videoSurface
            ZenlerenHelper.getInstance().setVideoViewType(videoSurface)
        }

    var castcodeRefreshTime = Preference.getInstance().castcodeRefreshTime
        set(time) {
            field = time
            Preference.getInstance().castcodeRefreshTime = time
            ZenlerenHelper.getInstance().performRefreshCode(time)
        }

    var floatWindowPlace = Preference.getInstance().floatWindowPlace
        set(floatWindowPlace) {
            field = floatWindowPlace
            Preference.getInstance().floatWindowPlace = floatWindowPlace
            ZenlerenHelper.getInstance().setFloatWindowPlace(floatWindowPlace)
        }

    var searchService = Preference.getInstance().searchService
        set(status) {
            field = status
            Preference.getInstance().searchService = status
            ZenlerenHelper.getInstance().setSearchService(status)
        }

    var preemptMode = Preference.getInstance().preemptMode
        set(mode) {
            field = mode
            Preference.getInstance().preemptMode = mode
            ZenlerenHelper.getInstance().setPreemptMode(mode)
        }

    /**
     * 为0时关闭多投，否则在不超过最大屏数时开启多投
     */
    var multiScreen = Preference.getInstance().multiScreen
        set(type) {
            field = type
            Preference.getInstance().multiScreen = type
            // With MAX_SCREEN at 0, type 0 sends 0. Type 2 is cached and stored, but the else-if
            // fails on MAX_SCREEN > 0, so whatever mode ZenlerenHelper last received stays in
            // force.
            if (type == 0) {
                ZenlerenHelper.getInstance().setMultipleCast(0)
            } else if (MAX_SCREEN > 0 && type <= MAX_SCREEN) {
                ZenlerenHelper.getInstance().setMultipleCast(2)
            }
        }

    /**
     * Only stored; nothing is pushed to ZenlerenHelper.
     */
    var developerOption = Preference.getInstance().developerOption
        set(e) {
            field = e
            Preference.getInstance().developerOption = e
        }

    /**
     * This is cached like the other settings but exposed through explicit get/set functions. It
     * stays null until a name is stored, either earlier in Preference or through setWirelessName.
     * Nothing is pushed to ZenlerenHelper.
     */
    private var wirelessName: String? = Preference.getInstance().getWirelessName()

    fun setWirelessName(wirelessName: String) {
        this.wirelessName = wirelessName
        Preference.getInstance().setWirelessName(wirelessName)
    }

    fun getWirelessName(): String? {
        return wirelessName
    }

    /**
     * This property is not cached: every read goes to Preference, which on a first read creates
     * and stores a name from DeviceNameUtil. The setter writes Preference before it calls
     * changeDeviceName.
     */
    var deviceName: String
        get() = Preference.getInstance().deviceName
        set(name) {
            Preference.getInstance().deviceName = name
            ZenlerenHelper.getInstance().changeDeviceName(name)
        }

    /**
     * Each assignment runs its setter, so defaults are persisted and applied. castcodeRefreshTime,
     * floatWindowPlace, searchService, preemptMode, multiScreen, developerOption and both names
     * are left unchanged.
     */
    fun setDefaultSetting() {
        // The twelve assignments make twelve ZenlerenHelper calls, one per setter, in the order
        // listed.
        harassCloud = Preference.DEFAULT_HARASS_CLOUD
        harassLocal = Preference.DEFAULT_HARASS_LOCAL
        mirrorSource = Preference.DEFAULT_MIRROR_SOURCE
        mirrorSurface = Preference.DEFAULT_MIRROR_SURFACE
        mirrorRes = Preference.DEFAULT_MIRROR_RES
        mirrorMaxFps = Preference.DEFAULT_MIRROR_FPS
        mirrorReset = Preference.DEFAULT_MIRROR_RESET
        mirrorDecoder = Preference.DEFAULT_MIRROR_DECODER
        mirrorShowFps = Preference.DEFAULT_MIRROR_SHOW_FPS
        videoPlayerType = Preference.DEFAULT_PLAYER_TYPE
        iphoneCast = Preference.DEFAULT_IPHONE_CAST
        videoSurface = Preference.DEFAULT_VIDEO_SURFACE
    }

    val channelName: String
        get() {
            // The getter logs on every read, so one isLbtpbus call can write up to three log
            // lines.
            Logger.i(TAG, "getChannelName $CHANNEL_NAME")
            return CHANNEL_NAME
        }

    fun isLbtpbus(): Boolean {
        // The comparisons are exact. CHANNEL_NAME is fixed and equals none of the three constants,
        // so this returns false.
        return channelName.equals(CHANNEL_LBTP_BUS, ignoreCase = false) || channelName.equals(CHANNEL_GUANGFENG, ignoreCase = false) || channelName.equals(CHANNEL_GUANGFENGETH, ignoreCase = false)
    }

    companion object {
        /**
         * The singleton is built at most once, even when the first calls come concurrently.
         * Building it reads every cached setting from Preference.
         */
        private val sInstance: Config by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Config()
        }

        @JvmStatic
        fun getInstance(): Config {
            return sInstance
        }
    }


}
