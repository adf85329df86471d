/*
 * Persists the app's settings in the private SharedPreferences file "config-easy". Each setting is
 * exposed as a property or a get/set pair keyed by a string constant in the companion. Reads go
 * straight to SharedPreferences with no caching here, and most fall back to a DEFAULT_ constant
 * when a key is absent. Writes use apply and so finish asynchronously, except setMicro0Url, which
 * commits. Config caches most of these values when it is built, so a value written here directly
 * is not seen by Config's cached fields for the rest of the process.
 */
package com.elrotor.cast.sink.store

import android.content.Context
import android.content.SharedPreferences
import com.elrotor.cast.sink.EasyApplication
import com.elrotor.cast.sink.utils.DeviceNameUtil
import com.elrotor.cast.sink.utils.Logger
import kotlin.LazyThreadSafetyMode

/**
 * 基于 SharedPreferences 的持久化配置
 */
class Preference private constructor() {
    /**
     * The file is opened once, when the singleton is built, and every accessor below shares this
     * instance. MODE_PRIVATE limits the file to this app.
     */
    private val mPreference: SharedPreferences = EasyApplication.getInstance().getSharedPreferences("config-easy", Context.MODE_PRIVATE)

    init {
        // This overwrites the companion's CHANNEL_NAME when the singleton is first built, so the
        // initial "lbtp" value holds only before then.
        CHANNEL_NAME = "dangbei"
    }

    fun setAgreeProtocol(agree: Boolean) {
        mPreference.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply()
    }

    fun getAgreeProtocol(): Boolean {
        // Returns false until setAgreeProtocol has stored a value.
        return mPreference.getBoolean(KEY_AGREE_PROTOCOL, false)
    }

    var agreeProtocolVersion: Int
        get() = mPreference.getInt(KEY_AGREE_PROTOCOL_VERSION, 0)
        set(version) {
            mPreference.edit().putInt(KEY_AGREE_PROTOCOL_VERSION, version).apply()
        }

    var deviceName: String
        get() {
            // A null here means no name has been stored yet, and that triggers the fallback below.
            var name: String? = mPreference.getString(KEY_DEVICENAME, null)
            Logger.i(TAG, "getDeviceName $name")
            if (name == null) {
                // The fallback name is written back through this property's own setter, so later
                // reads return the stored name without calling DeviceNameUtil again. The !! throws
                // if DeviceNameUtil returns null.
                name = DeviceNameUtil.getDeviceName()
                deviceName = name!!
            }
            return name
        }
        set(name) {
            mPreference.edit().putString(KEY_DEVICENAME, name).apply()
            Logger.i(TAG, "setDeviceName $name")
        }

    var harassCloud: Int
        get() = mPreference.getInt(KEY_HARASS_CLOUD, DEFAULT_HARASS_CLOUD)
        set(type) {
            mPreference.edit().putInt(KEY_HARASS_CLOUD, type).apply()
        }

    var harassLocal: Int
        get() = mPreference.getInt(KEY_HARASS_LOCAL, DEFAULT_HARASS_LOCAL)
        set(type) {
            mPreference.edit().putInt(KEY_HARASS_LOCAL, type).apply()
        }

    var mirrorSource: Int
        get() = mPreference.getInt(KEY_MIRROR_SOURCE, DEFAULT_MIRROR_SOURCE)
        set(type) {
            mPreference.edit().putInt(KEY_MIRROR_SOURCE, type).apply()
        }

    var mirrorSurface: Int
        get() = mPreference.getInt(KEY_MIRROR_SURFACE, DEFAULT_MIRROR_SURFACE)
        set(type) {
            mPreference.edit().putInt(KEY_MIRROR_SURFACE, type).apply()
        }

    var mirrorRes: String
        get() = mPreference.getString(KEY_MIRROR_RES, DEFAULT_MIRROR_RES)!!
        set(res) {
            mPreference.edit().putString(KEY_MIRROR_RES, res).apply()
        }

    var mirrorMaxFps: Int
        get() = mPreference.getInt(KEY_MIRROR_FPS, DEFAULT_MIRROR_FPS)
        set(maxFps) {
            mPreference.edit().putInt(KEY_MIRROR_FPS, maxFps).apply()
        }

    var mirrorReset: Int
        get() = mPreference.getInt(KE_MIRROR_RESET, DEFAULT_MIRROR_RESET)
        set(reset) {
            mPreference.edit().putInt(KE_MIRROR_RESET, reset).apply()
        }

    var mirrorDecoder: Int
        get() = mPreference.getInt(KEY_MIRROR_DECODER, DEFAULT_MIRROR_DECODER)
        set(t) {
            mPreference.edit().putInt(KEY_MIRROR_DECODER, t).apply()
        }

    var mirrorShowFps: Boolean
        get() = mPreference.getBoolean(KEY_MIRROR_SHOW_FPS, DEFAULT_MIRROR_SHOW_FPS)
        set(showFps) {
            mPreference.edit().putBoolean(KEY_MIRROR_SHOW_FPS, showFps).apply()
        }

    var videoPlayerType: Int
        get() = mPreference.getInt(KEY_PLAYER_TYPE, DEFAULT_PLAYER_TYPE)
        set(videoPlayerType) {
            mPreference.edit().putInt(KEY_PLAYER_TYPE, videoPlayerType).apply()
        }

    var iphoneCast: Int
        get() = mPreference.getInt(KEY_IPOHE_CAST, DEFAULT_IPHONE_CAST)
        set(iphoneCast) {
            mPreference.edit().putInt(KEY_IPOHE_CAST, iphoneCast).apply()
        }

    var videoSurface: Int
        get() = mPreference.getInt(KEY_VIDEO_SURFACE, DEFAULT_VIDEO_SURFACE)
        set(videoSurface) {
            mPreference.edit().putInt(KEY_VIDEO_SURFACE, videoSurface).apply()
        }


    fun setMicro0Url(url: String) {
        // commit writes synchronously on the calling thread and returns whether it succeeded, but
        // that result is dropped. The key is a literal, not a companion constant.
        mPreference.edit().putString("micro0", url).commit()
    }

    fun getMicro0Url(): String? {
        // Returns an empty string, not null, when nothing is stored.
        return mPreference.getString("micro0", "")
    }

    var castcodeRefreshTime: Int
        get() = mPreference.getInt(KEY_CASTCODE_REFRESH_TIME, DEFAULT_CASTCODE_REFRESH_TIME)
        set(time) {
            mPreference.edit().putInt(KEY_CASTCODE_REFRESH_TIME, time).apply()
        }

    var floatWindowPlace: Int
        get() = mPreference.getInt(KEY_FLOAT_WINDOW_PLACE, DEFAULT_FLOAT_WINDOW_PLACE)
        set(place) {
            mPreference.edit().putInt(KEY_FLOAT_WINDOW_PLACE, place).apply()
        }

    var searchService: Int
        get() = mPreference.getInt(KEY_SEARCH_SERVICE, DEFAULT_SEARCH_SERVICE_OPEN)
        set(status) {
            mPreference.edit().putInt(KEY_SEARCH_SERVICE, status).apply()
        }

    var preemptMode: Int
        get() = mPreference.getInt(KEY_PREEMPT_MODE, DEFAULT_PREEMPT_MODE)
        set(mode) {
            mPreference.edit().putInt(KEY_PREEMPT_MODE, mode).apply()
        }

    var multiScreen: Int
        get() = mPreference.getInt(KEY_MULTI_SCREEN, DEFAULT_MULTI_SCREEN)
        set(type) {
            mPreference.edit().putInt(KEY_MULTI_SCREEN, type).apply()
        }

    var developerOption: Boolean
        get() = mPreference.getBoolean(KEY_DEVELOPER_OPTION, DEFAULT_DEVELOPER_OPTION)
        set(e) {
            mPreference.edit().putBoolean(KEY_DEVELOPER_OPTION, e).apply()
        }

    fun setWirelessName(wirelessName: String) {
        mPreference.edit().putString(KEY_WIRELESS_NAME, wirelessName).apply()
    }

    fun getWirelessName(): String? {
        // Returns null when unset, unlike getDeviceMac and getMicro0Url, which return an empty
        // string.
        return mPreference.getString(KEY_WIRELESS_NAME, null)
    }

    fun getLastUpdateTime(): Long? {
        // Never null despite the Long? type, because an unset key reads as 0.
        return mPreference.getLong(KEY_UPDATE_TIME, 0)
    }

    fun setLastUpdateTime(time: Long) {
        mPreference.edit().putLong(KEY_UPDATE_TIME, time).apply()
    }

    fun setDeviceMac(mac: String) {
        mPreference.edit().putString(KEY_DEVICE_MAC, mac).apply()
    }

    fun getDeviceMac(): String? {
        return mPreference.getString(KEY_DEVICE_MAC, "")
    }



    companion object {
        private const val TAG = "Preference"

        private var CHANNEL_NAME = "lbtp"

        /**
         * The instance is created on the first getInstance call, at most once even under
         * concurrent calls. That first call needs EasyApplication.getInstance() to return a usable
         * context for the constructor.
         */
        private val sInstance: Preference by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            Preference()
        }

        @JvmStatic
        fun getInstance(): Preference {
            return sInstance
        }

        /**
         * These strings, not the constant names, are the keys actually stored. Editing one orphans
         * values already saved under it, and reads then fall back to defaults.
         */
        private const val KEY_WIRELESS_NAME = "easy_wireless_name"
        private const val KEY_AGREE_PROTOCOL = "easy_agree_protocol"
        private const val KEY_AGREE_PROTOCOL_VERSION = "easy_agree_protocol_version"
        private const val KEY_DEVICENAME = "easy_name"
        private const val KEY_UPDATE_TIME = "easy_update_time"

        private const val KEY_HARASS_CLOUD = "easy_key_cloud"
        private const val KEY_HARASS_LOCAL = "easy_key_local"
        private const val KEY_MIRROR_SOURCE = "easy_mirror_source"
        private const val KEY_MIRROR_SURFACE = "easy_mirror_surface"
        private const val KEY_MIRROR_RES = "easy_mirror_res"
        private const val KEY_MIRROR_FPS = "easy_mirror_fps"
        private const val KE_MIRROR_RESET = "easy_mirror_reset"
        private const val KEY_MIRROR_DECODER = "easy_mirror_decoder"
        private const val KEY_MIRROR_SHOW_FPS = "easy_mirror_show_fps"
        private const val KEY_PLAYER_TYPE = "easy_player_type"
        private const val KEY_IPOHE_CAST = "easy_iphone_cast"
        private const val KEY_VIDEO_SURFACE = "easy_video_surface"
        private const val KEY_CASTCODE_REFRESH_TIME = "easy_castcode_refresh_time"
        private const val KEY_FLOAT_WINDOW_PLACE = "easy_float_window_place"
        private const val KEY_SEARCH_SERVICE = "easy_search_service"
        private const val KEY_PREEMPT_MODE = "easy_preept_mode"
        private const val KEY_MULTI_SCREEN = "easy_multi_srceen"
        private const val KEY_DEVELOPER_OPTION = "easy_developer_option"
        private const val KEY_DEVICE_MAC = "east_device_mac"

        // 默认值
        const val DEFAULT_HARASS_CLOUD = 4
        /**
         * These values serve as read fallbacks here, and the ones above castcodeRefreshTime's are
         * also what Config.setDefaultSetting writes. Changing such a value therefore changes both
         * what a missing key reads as and what a reset applies.
         */
        const val DEFAULT_HARASS_LOCAL = 0
        const val DEFAULT_MIRROR_SOURCE = 0
        const val DEFAULT_MIRROR_SURFACE = 0
        const val DEFAULT_MIRROR_RES = "1920*1080"
        const val DEFAULT_MIRROR_FPS = 0
        const val DEFAULT_MIRROR_RESET = 0
        const val DEFAULT_MIRROR_DECODER = 0
        const val DEFAULT_MIRROR_SHOW_FPS = false
        const val DEFAULT_PLAYER_TYPE = 2
        const val DEFAULT_IPHONE_CAST = 1
        const val DEFAULT_VIDEO_SURFACE = 0
        /**
         * Config.setDefaultSetting does not write any of the defaults from here down, so they only
         * act as fallbacks for missing keys.
         */
        const val DEFAULT_CASTCODE_REFRESH_TIME = 0
        const val DEFAULT_FLOAT_WINDOW_PLACE = 0
        const val DEFAULT_SEARCH_SERVICE_OPEN = 1
        const val DEFAULT_SEARCH_SERVICE_CLOSE = 0
        const val DEFAULT_PREEMPT_MODE = 0
        const val DEFAULT_MULTI_SCREEN = 0
        const val DEFAULT_DEVELOPER_OPTION = false
    }


}
