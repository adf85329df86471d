/*
 * Wraps one ZenlerenCast receiver and a plugin runtime, turning SDK events into app actions: it
 * launches playback or script activities, shows toasts, caches the pin code and QR content, and
 * relays messages between a micro-app plugin and the remote sender. startServer must run first. It
 * registers the server, QR, pin, micro and pass callbacks, applies Config values, creates the
 * plugin once and then issues the start action, possibly only after a MAC address has been found.
 * The callbacks write shared fields (cached pin and QR, pass session, cast cache) that the getters
 * and the late-registering setters read back.
 */
package com.elrotor.cast.sink.api

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import com.hpplay.common.asyncmanager.AsyncFileParameter
import com.hpplay.common.asyncmanager.AsyncFileRequestListener
import com.hpplay.common.asyncmanager.AsyncManager
import com.hpplay.common.utils.DeviceUtil
import com.hpplay.component.plugin.ZenlerenPluginImpl
import com.hpplay.component.plugin.api.IPluginDataCallbackListener
import com.hpplay.component.plugin.api.ZenlerenPlugin
import com.hpplay.sdk.sink.api.CastInfo
import com.hpplay.sdk.sink.api.ClientInfo
import com.hpplay.sdk.sink.api.IAPI
import com.hpplay.sdk.sink.api.IMiniProgramQRListener
import com.hpplay.sdk.sink.api.IServerListener
import com.hpplay.sdk.sink.api.ZenlerenCast
import com.hpplay.sdk.sink.api.ServerInfo
import com.hpplay.sdk.sink.api.UploadLogBean
import com.hpplay.sdk.sink.feature.IMicroCallback
import com.hpplay.sdk.sink.feature.IPinCodeCallback
import com.hpplay.sdk.sink.feature.MicroBean
import com.hpplay.sdk.sink.feature.PinCodeSetting
import com.hpplay.sdk.sink.multiple.IMultipleActiveControl
import com.hpplay.sdk.sink.multiple.IMultipleLoader
import com.hpplay.sdk.sink.pass.IPassCallback
import com.hpplay.sdk.sink.pass.PassBean
import com.hpplay.sdk.sink.pass.PassErrorBean
import com.hpplay.sdk.sink.util.SinkLog
import com.elrotor.cast.apk.PluginLoadActivity
import com.elrotor.cast.sink.EasyApplication
import com.elrotor.cast.sink.MultipleCastPlayActivity
import com.elrotor.cast.sink.multiple.ICastListener
import com.elrotor.cast.sink.multiple.MultipleReverseControl
import com.elrotor.cast.sink.paipai.PairingManager
import com.elrotor.cast.sink.service.RefreshService
import com.elrotor.cast.sink.setting.DownloadStatusListener
import com.elrotor.cast.sink.store.Config
import com.elrotor.cast.sink.store.Preference
import com.elrotor.cast.sink.utils.Logger
import com.elrotor.cast.sink.utils.ToastUtil
import com.elrotor.cast.sink.utils.Utils
import com.elrotor.cast.weex.WeexActivity
import com.tencent.bugly.Bugly
import java.io.File
import java.net.URLEncoder
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Only one instance exists, reached through getInstance; the private constructor builds the SDK
 * object with the companion's key and secret when that instance is first requested.
 */
class ZenlerenHelper private constructor() {
    /**
     * Every option, action and query in this class goes through this one SDK object.
     */
    private var mZenlerenCast: ZenlerenCast = ZenlerenCast(EasyApplication.getInstance(), APP_KEY, APP_SECRET)
    private val mMultipleReverseControl = MultipleReverseControl()
    /**
     * Keyed by a caller-chosen name, so adding a listener under an existing key replaces the old
     * one; HashMap iteration gives no fixed notification order.
     */
    private val mUIListeners = HashMap<String, IUIUpdateListener>()
    /**
     * When set, cast start, stop and size events go to this listener instead of launching
     * MultipleCastPlayActivity or being cached.
     */
    private var mCastListener: ICastListener? = null
    /**
     * Created and initialised in startServer on its first call only; until then the micro
     * callbacks and startMicroApp skip every plugin call.
     */
    private var mZenlerenPlugin: ZenlerenPlugin? = null
    /**
     * Last pin code and QR content reported by the SDK; both are cleared on server stop and error,
     * so a subscriber registered afterwards is not handed a value from the stopped server.
     */
    private var mPinCode: String? = null
    private var mQRString: String? = null
    private var mPincodeCallback: IPinCodeCallback? = null
    private var mQRCallback: IMiniProgramQRListener? = null
    /**
     * Session of the most recent micro event that was not ignored; plugin replies are addressed
     * with it.
     */
    private var mPassSession: String? = null
    /**
     * Retry counter for getOriginalMac, reset at the start of each call.
     */
    private var mMacRetryCount = 0
    /**
     * Cast infos held while the multiple-cast activity is already open, keyed by CastInfo.key; the
     * first entry for a key is kept.
     */
    private val mCacheInfos = HashMap<String, CastInfo>()
    private var mServerListener: IServerListener = object : IServerListener {
        // Re-applies the stored harass settings for cloud and local preemption every time the
        // server starts, then notifies UI listeners and sets the Bugly user id from the server uid
        // when info is present.
        override fun onStart(id: Int, info: ServerInfo?) {
            setHarass(Config.getInstance().harassCloud, IAPI.PREEMPT_CLOUD)
            setHarass(Config.getInstance().harassLocal, IAPI.PREEMPT_LOCAL)
            for (entry in mUIListeners.entries) {
                entry.value.onServerStart()
            }
            if (info != null) {
                Bugly.setUserId(EasyApplication.getInstance(), info.uid)
            }
        }

        override fun onStop(id: Int) {
            mQRString = null
            mPinCode = null
            for (entry in mUIListeners.entries) {
                entry.value.onServerStop()
            }
        }

        override fun onConnect(id: Int, info: ClientInfo?) {

        }

        override fun onDisconnect(id: Int, info: ClientInfo?) {

        }

        override fun onCast(id: Int, info: CastInfo) {
            // Script cast: an unhandled type 101 info whose url ends in ".js" (for example
            // "page.js") opens WeexActivity and returns early, so it never reaches the playback
            // branch below; a url like "clip.mp4" falls through.
            if (!info.handleInside && info.infoType == 101) {
                if (!TextUtils.isEmpty(info.url)) {
                    val url = info.url
                    if (url.endsWith(".js")) {
                        val intent = Intent(EasyApplication.getInstance(), WeexActivity::class.java)
                        intent.putExtra("url", info.url)
                        intent.putExtra("key", info.key)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        EasyApplication.getInstance().startActivity(intent)
                        return
                    }
                }
            }

            SinkLog.i(TAG, "onCast infoType:" + info.infoType)
            when (info.infoType) {

                101 -> {
                    SinkLog.i(TAG, "onCast handleInside:" + info.handleInside)
                    if (!info.handleInside) {
                        // Without a cast listener, an info is only cached when the multiple-cast
                        // activity is flagged as running; otherwise the activity is launched with
                        // the cast fields as extras and the flag is set, so a second cast arriving
                        // before a listener is registered goes into the cache instead of opening
                        // another activity.
                        if (mCastListener == null) {
                            if (EasyApplication.getInstance().mutipleActivityStatus) {
                                addCastInfo(info)
                            } else {
                                val intent = Intent(EasyApplication.getInstance(), MultipleCastPlayActivity::class.java)
                                intent.putExtra("castType", info.castType)
                                intent.putExtra("mimeType", info.mimeType)
                                intent.putExtra("url", info.url)
                                intent.putExtra("key", info.key)
                                intent.putExtra("clientID", info.clientID)
                                intent.putExtra("startPosition", info.startPosition)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                EasyApplication.getInstance().startActivity(intent)
                                EasyApplication.getInstance().mutipleActivityStatus = true
                            }
                        } else {
                            mCastListener!!.onCast(info)
                        }
                    }
                }
                102 -> {
                    // Stop: the info leaves the cache and any WeexActivity with the same key is
                    // closed before the listener is told.
                    removeCastInfo(info)
                    WeexActivity.close(info.key)
                    SinkLog.w(TAG, "onStopCast mCastListener $mCastListener")
                    if (mCastListener != null) {
                        mCastListener!!.onStopCast(info.key)
                    }
                }

                103 -> {
                    // sizeInfo may be null; it is only used for logging, and the whole info still
                    // goes to the listener.
                    if (info.sizeInfo != null) {
                        SinkLog.w(TAG, "TYPE_SIZE_CHANGED w/h: " + info.sizeInfo.width + "/" + info.sizeInfo.height)
                    }
                    if (mCastListener != null) {
                        mCastListener!!.onSizeChanged(info)
                    } else {
                        SinkLog.w(TAG, "TYPE_SIZE_CHANGED ignore")
                    }
                }
            }
        }

        override fun onError(id: Int, type: Int, what: Int) {
            // Same clearing as onStop, so an errored server leaves no cached pin or QR behind.
            mQRString = null
            mPinCode = null
            val set = mUIListeners.entries

            for (entry in set) {
                entry.value.onServerError()
            }
        }

        override fun onAuthSDK(id: Int, what: Int) {

        }

        override fun onAuthConnect(id: Int, reason: String?, state: Int) {

        }
    }

    /**
     * Reads passtype, type and msg from the JSON in passBean.msg, and shows a toast only for
     * passtype 105 with type 0 and a non-empty msg. optInt gives 0 for a missing key, so a message
     * without "type" counts as a toast, but optString gives "" for a missing msg and the toast is
     * skipped. Example: {"passtype":105,"type":0,"msg":"hi"} shows "hi"; malformed JSON is caught
     * and leaves passType 0, so nothing is shown.
     */
    private fun handlePassCallback(passBean: PassBean?) {
        var passType = 0
        var msgType = 0
        var msg: String? = null
        if (passBean != null) {
            SinkLog.w(TAG, "IPassCallback onReceivePassMessage msg:" + passBean.msg)
            try {
                val obj : JSONObject = JSONObject(passBean!!.msg);
                passType = obj.optInt("passtype")
                SinkLog.i(TAG, "IPassCallback passtype:" + passType)
                try {
                    msgType = obj.optInt("type")
                    SinkLog.i(TAG, "IPassCallback type:" + msgType)
                    msg = obj.optString("msg")
                    SinkLog.i(TAG, "IPassCallback msg:" + msg)
                } catch (e: Exception) {
                    SinkLog.i(TAG, "Exception $e")
                }

            } catch (e: Exception) {
                SinkLog.i(TAG, "Exception $e")
            }

        }

        if (passType == PASS_TYPE_105) {
            if (msgType == PASS_MSG_TYPE_TOAST && !TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg)
            }
        }
    }

    private val passCallback = object : IPassCallback {
        override fun onReceivePassMessage(passBean: PassBean?) {
            handlePassCallback(passBean)
        }

        override fun onError(passErrorBean: PassErrorBean?) {
            SinkLog.w(TAG, "IPassCallback onError ")
        }
    }

    private val qrCallback = object : IMiniProgramQRListener {
        // Forwards to the current subscriber first, then caches the contents so setMiniQRCallback
        // can replay them to a subscriber registered later.
        override fun onMiniProgramQRReady(qrContents: String?) {
            if (mQRCallback != null) {
                mQRCallback!!.onMiniProgramQRReady(qrContents)
            }
            mQRString = qrContents
        }
    }
    private val pinCodeCallback = object : IPinCodeCallback {
        // Same forward-then-cache pattern for the pin code; an error forwards first and then
        // clears the cache.
        override fun onSuccess(pinCode: String?, code: Int) {
            if (mPincodeCallback != null) {
                mPincodeCallback!!.onSuccess(pinCode, code)
            }
            mPinCode = pinCode
        }

        override fun onError(i: Int, i1: Int) {
            if (mPincodeCallback != null) {
                mPincodeCallback!!.onError(i, i1)
            }
            mPinCode = null
        }


    }
    private val mMicroCallback = object : IMicroCallback {
        override fun onStartMicro(microBean: MicroBean?) {
            // In all three micro handlers an event whose type equals 1 is ignored; any other
            // event, including one with a null type, updates mPassSession.
            if (microBean != null && microBean.type != null && 1 == microBean.type) {
                return
            }
            mPassSession = microBean?.passSession
            // The loading screen opens before downloadApk runs, which either starts the stored
            // plugin at once or downloads it first, using the event id as the url and login as the
            // plugin's start info.
            val intent = Intent(EasyApplication.getInstance(), PluginLoadActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            EasyApplication.getInstance().startActivity(intent)

            downloadApk(microBean!!.id, microBean.login)
        }

        override fun onStopMicro(microBean: MicroBean?) {
            SinkLog.w(TAG, "onStopMicro ")
            if (microBean != null && microBean.type != null && 1 == microBean.type) {
                return
            }

            mPassSession = microBean?.passSession
            // Stopping exits the plugin at MICRO_APK; the session is still updated, so later
            // plugin replies use it.
            if (mZenlerenPlugin != null) {
                mZenlerenPlugin!!.exitPlugin(MICRO_APK)
            }
        }

        override fun onReceiveMicroMessage(microBean: MicroBean?) {
            SinkLog.w(TAG, "onReceiveMicroMessage " + microBean?.msg + " " + microBean?.type)
            if (microBean != null && microBean.type != null && 1 == microBean.type) {
                return
            }

            mPassSession = microBean?.passSession
            if (mZenlerenPlugin != null) {
                // The message text goes into the plugin with 0x00 as the first argument; replies
                // come back through the data listener set in startMicroApp.
                mZenlerenPlugin!!.sendDataToPlugin(0x00, microBean?.msg)
            }

        }

    }

    /**
     * Same object that startServer registers as the SDK's reverse control.
     */
    val reverseControl: MultipleReverseControl
        get() = mMultipleReverseControl

    /**
     * Returns a snapshot array; later add or remove calls do not change it.
     */
    fun readCacheCastInfos(): Array<CastInfo> {
        val infos = mCacheInfos.values
        return infos.toTypedArray()
    }

    /**
     * Passing null restores the default handling in onCast: launching the activity or caching.
     */
    fun setCastListener(listener: ICastListener?) {
        mCastListener = listener
    }

    /**
     * A duplicate key keeps the CastInfo stored first and drops the newer one.
     */
    fun addCastInfo(info: CastInfo) {
        val keys = mCacheInfos.keys
        if (!keys.contains(info.key)) {
            mCacheInfos[info.key] = info
        }
    }

    fun removeCastInfo(info: CastInfo) {
        try {
            mCacheInfos.remove(info.key)
        } catch (e: Exception) {
            SinkLog.w(TAG, e)
        }

    }


    /**
     * Order matters: the server listener is registered before any start action so onStart reaches
     * it, and every option is set before setPermissionParam issues ACTION_STARTSERVER. The pass
     * callback is set last, after the start has been requested. Repeated calls reuse the existing
     * plugin.
     */
    fun startServer(name: String) {
        /**
         * 可以根据配置文件的内容，实现对服务的设置
         */
        val config = Config.getInstance()
        mZenlerenCast.setOption(IAPI.OPTION_SERVERLISTENER, mServerListener)
        this.setMirrorSource(config.mirrorSource)
        this.setMirrorSurfaceType(config.mirrorSurface)
        this.setMirrorRes(config.mirrorRes)
        this.showFps(config.mirrorShowFps)
        this.setMaxFps(config.mirrorMaxFps)
        this.setResetMirrorPlayer(config.mirrorReset)
        this.setVideoViewType(config.videoSurface)
        this.setPlayerType(config.videoPlayerType)
        this.setAirplayHelperStatus(config.iphoneCast)
        this.setFloatWindowPlace(config.floatWindowPlace)

        // Both options receive the same searchService value, as in setSearchService.
        mZenlerenCast.setOption(393217, config.searchService)
        mZenlerenCast.setOption(393222, config.searchService)
        mZenlerenCast.setDeviceName(name)
        mZenlerenCast.setLogCollectSwitch(1)
        mZenlerenCast.setOption(IAPI.OPTION_SERVICE_AGREEMENT, 0)
        mZenlerenCast.setOption(IAPI.OPTION_MINI_PROGRAM_QRLISTENER, qrCallback)
        mZenlerenCast.setOption(393232, 0)
        mZenlerenCast.setOption(393233, 0)
        mZenlerenCast.setOption(393248, 1)
        mZenlerenCast.setOption(393249, pinCodeCallback)
        mZenlerenCast.setOption(393267, 1)
        mZenlerenCast.setOption(393271, 0)
        mZenlerenCast.setOption(65633, mMicroCallback)
        if (mZenlerenPlugin == null) {
            mZenlerenPlugin = ZenlerenPluginImpl()
            mZenlerenPlugin!!.init(EasyApplication.getInstance(), APP_KEY, APP_SECRET)
        }
        setReverseControl(mMultipleReverseControl)

        mZenlerenCast.setOption(IAPI.OPTION_LANGUAGE, 1)
        setPermissionParam()
        PairingManager.getInstance().startDetector(EasyApplication.getInstance())
        mZenlerenCast.setPassCallback(passCallback)
    }

    // Channel builds register the device MAC before the SDK is started.
    private fun setPermissionParam() {
        // The first channel branch reads the wlan0 MAC and sets 393235 to 1, and the second reads
        // eth0 and sets it to 2. In both, the server starts only inside the MAC callback, which
        // may run on a worker thread after polling; if no valid MAC appears before the retries
        // end, no start action is issued from here. Any other channel starts at once.
        if ("dangbei" == Config.getInstance().CHANNEL_GUANGFENG) {
            mZenlerenCast.setOption(393234, 2)
            mZenlerenCast.setOption(393235, 1)
            getValidMac("wlan0", object : IDeviceMacListener {
                override fun onResult(mac: String) {
                    mZenlerenCast.setOption(393236, mac)
                    mZenlerenCast.performAction(IAPI.ACTION_STARTSERVER)
                }
            })
        } else if ("dangbei" == Config.getInstance().CHANNEL_GUANGFENGETH) {
            mZenlerenCast.setOption(393234, 2)
            mZenlerenCast.setOption(393235, 2)
            getValidMac("eth0", object : IDeviceMacListener {
                override fun onResult(mac: String) {
                    mZenlerenCast.setOption(393236, mac)
                    mZenlerenCast.performAction(IAPI.ACTION_STARTSERVER)
                }
            })
        } else {
            mZenlerenCast.performAction(IAPI.ACTION_STARTSERVER)
        }
    }

    /**
     * Also stops the pairing detector that startServer started.
     */
    fun stopServer() {
        mZenlerenCast.performAction(IAPI.ACTION_STOPSERVER)
        PairingManager.getInstance().stopDetector()
    }

    /**
     * Listeners stay registered until removed by the same key.
     */
    fun addUIUpdateListener(key: String, lis: IUIUpdateListener) {
        mUIListeners[key] = lis
    }

    fun removeUIUpdateListener(key: String) {
        mUIListeners.remove(key)
    }

    /**
     * Registering replays a cached pin right away with code 1, so a screen opened after the SDK
     * reported the pin still shows it.
     */
    fun setPinIPinCodeCallback(cb: IPinCodeCallback) {
        mPincodeCallback = cb
        if (mPinCode != null && mPincodeCallback != null) {
            cb.onSuccess(mPinCode, 1)
        }
    }

    /**
     * Same replay for the cached QR string.
     */
    fun setMiniQRCallback(cb: IMiniProgramQRListener) {
        mQRCallback = cb
        if (mQRString != null && mQRCallback != null) {
            cb.onMiniProgramQRReady(mQRString)
        }
    }

    fun setPlayerType(type: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_PLAYER_TYPE, type)
    }

    fun setMirrorSurfaceType(type: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_SURFACE_TYPE, type)
    }

    fun setMirrorRes(res: String) {
        mZenlerenCast.setOption(IAPI.OPTION_RESOLUTION, res)
    }

    fun showFps(value: Boolean) {
        mZenlerenCast.setOption(IAPI.OPTION_SHOWFPS, value)
    }

    fun setMaxFps(value: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_MAXFPS, value)
    }

    fun setResetMirrorPlayer(value: Int) {
        mZenlerenCast.setOption(7, value)
    }

    fun setResetPlayer(value: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_RESETPLAYERWHENMIRROR, value)
    }

    fun setMirrorSource(value: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_SHOW_MIRROR_SOURCE_DEVICE_INFO, value)
    }

    fun setMirrorDecoder(value: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_MIRROR_DECODER, value)
    }

    fun setAirplayHelperStatus(status: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_ZENLEREN_FP_ASSISTANT, status)
    }

    fun setVideoViewType(value: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_VIDEO_SURFACE_TYPE, value)
    }

    fun setFloatWindowPlace(value: Int) {
        val pinCodeSetting = PinCodeSetting()
        // Position 3 is replaced below by value, so only contentTextColor (opaque black), size 24,
        // show time 15 * 1000 = 15000 and the background (#AARRGGBB, white with alpha 0xaa) keep
        // their fixed values.
        pinCodeSetting.pinCodePosition = 3
        pinCodeSetting.contentTextColor = Color.parseColor("#FF000000")
        pinCodeSetting.contentTextSize = 24
        pinCodeSetting.pinCodeShowTime = 15 * 1000
        //设置显示浮层
        pinCodeSetting.bgColor = Color.parseColor("#aaffffff")
        pinCodeSetting.pinCodePosition = value
        // value 0 gives showType 0; any other value gives showType 2, so value 2 yields position 2
        // with showType 2.
        if (value == 0) {
            pinCodeSetting.showType = 0
            mZenlerenCast.setOption(393288, pinCodeSetting)
        } else {
            pinCodeSetting.showType = 2
            mZenlerenCast.setOption(393288, pinCodeSetting)
        }
    }

    /**
     * Writes the same value to both options, then stops and starts the SDK server directly rather
     * than through performAction; the restart comes after both writes.
     */
    fun setSearchService(value: Int) {
        mZenlerenCast.setOption(393217, value)
        mZenlerenCast.setOption(393222, value)

        mZenlerenCast.stopServer()
        mZenlerenCast.startServer()
    }

    /**
     * One value goes to both local and cloud preemption, whereas setHarass sets a single type
     * through an option.
     */
    fun setPreemptMode(value: Int) {
        mZenlerenCast.setPreemptModel(value, IAPI.PREEMPT_LOCAL)
        mZenlerenCast.setPreemptModel(value, IAPI.PREEMPT_CLOUD)
    }

    /**
     * Null when the SDK returns nothing or a value that is not a ServerInfo (see getOption); uid
     * and hid then return null too.
     */
    val serverInfo: ServerInfo?
        get() = getOption(IAPI.OPTION_SERVERINFO, ServerInfo::class.java)

    val uid: String?
        get() {
            val info = serverInfo
            return if (info != null) {
                info.uid
            } else null
        }
    val hid: String?
        get() {
            val info = serverInfo
            return if (info != null) {
                info.hid
            } else null
        }

    fun openCastDeviceManager(type: Int) {
        mZenlerenCast.performAction(IAPI.ACTION_USER_MANAGER, type)
    }

    /**
     * Also called from onStart with the stored Config values, so those values override earlier
     * calls whenever the server starts.
     */
    fun setHarass(harass: Int, type: Int) {
        mZenlerenCast.setOption(IAPI.OPTION_PREEMPTMODE, harass, type)
    }

    fun changeDeviceName(name: String) {
        mZenlerenCast.performAction(IAPI.ACTION_CHANGEDEVICENAME, name)
    }

    fun performUploadLog(bean: UploadLogBean) {
        mZenlerenCast.performAction(IAPI.ACTION_UPLOAD_LOG, bean)
    }

    fun setMultipleCast(type: Int) {
        mZenlerenCast.setOption(393316, type)
    }

    fun setReverseControl(iReverseControl: MultipleReverseControl) {
        mZenlerenCast.setOption(IAPI.OPTION_REVERSECONTROL, iReverseControl)
    }

    /**
     * Both getters go through getOption, so a missing or mistyped SDK value gives null.
     */
    val multipleActiveControl: IMultipleActiveControl?
        get() = getOption(393314, IMultipleActiveControl::class.java)

    val multipleLoader: IMultipleLoader?
        get() = getOption(393313, IMultipleLoader::class.java)

    /**
     * Triggers action 24579 on the SDK and also starts RefreshService with the given type as an
     * extra.
     */
    fun performRefreshCode(type: Int) {
        mZenlerenCast.performAction(24579)
        val intent = Intent()
        intent.putExtra("type", type)
        intent.setClass(EasyApplication.getInstance(), RefreshService::class.java)
        EasyApplication.getInstance().startService(intent)
    }

    val netDelay: String
        get() {
            // A null or negative delay gives ""; otherwise it is formatted with %s, so 35 becomes
            // "35".
            val latency = serverInfo?.netDelay?.takeIf { it >= 0 } ?: return ""
            return String.format("%s", latency)
        }

    fun getQRContent(): String? {
        return mQRString
    }

    fun getPinCode(): String? {
        return mPinCode
    }

    /**
     * Sends text to the sender identified by passSession through action 8209; startMicroApp's data
     * listener calls this with URL-encoded text.
     */
    fun sendMicroPass(passSession: String, msg: String) {
        mZenlerenCast.performAction(8209, passSession, msg)
    }

    /**
     * Class.cast returns null for a null value and throws ClassCastException for a mismatched
     * type; the exception is logged and null returned, so callers see null in both cases.
     */
    fun <T> getOption(option: Int, classOfT: Class<T>): T? {
        val ret = mZenlerenCast.getOption(option)
        var value: T? = null
        try {
            value = classOfT.cast(ret)
        } catch (e: Exception) {
            Logger.w(TAG, e)
        }

        return value
    }

    fun downloadApk(url: String, loiginInfo: String) {
        SinkLog.w(TAG, "downloadApk " + url)
        val mCurUrl = Preference.getInstance().getMicro0Url()
        val file = File(MICRO_APK)
        // Reuses the plugin file only when the stored url equals this url and the file exists and
        // is non-empty. A different or missing stored url deletes the old file; the same url with
        // a missing or empty file skips deletion and downloads again.
        if (!TextUtils.isEmpty(mCurUrl) && url == mCurUrl) {
            if (file.exists() && file.length() > 0) {
                try {
                    startMicroApp(MICRO_APK,loiginInfo)
                } catch (e: Exception) {
                    SinkLog.w(TAG, e)
                }

                return
            }
        } else {
            file.delete()
        }


        // The url is stored before the download finishes, so a later call with the same url relies
        // on the file length check to tell whether the file is usable.
        Preference.getInstance().setMicro0Url(url)

        val param = AsyncFileParameter(url, MICRO_APK)
        AsyncManager.getInstance().exeFileTask(param, object : AsyncFileRequestListener {
            override fun onDownloadFinish(param: AsyncFileParameter) {
                SinkLog.w(TAG, "onDownloadFinish " + url)
                startMicroApp(MICRO_APK,loiginInfo)
            }
        })
    }

    /**
     * The cache name is the MD5 of the url inside the apk directory. Returns false when that file
     * already exists, after calling the listener synchronously with its path; returns true after
     * queuing an asynchronous download handled by DownloadApkRequestListener.
     */
    fun downloadApk(url: String, listener: DownloadStatusListener): Boolean {
        val dirpath = Utils.getApkDir()
        val hash = Utils.getStringMd5(url)
        val apkFile = File(dirpath, hash)
        if (apkFile.exists()) {
            listener.onDownloadFinish(apkFile.absolutePath)
            return false
        }
        val apkDir = File(dirpath)
        Logger.i(TAG, "downloadApk dirpath: " + dirpath + " -- exists: " + apkDir.exists())
        if (!apkDir.exists()) {
            Logger.i(TAG, "downloadApk dirpath mkdirs")
            apkDir.mkdirs()
        }
        val param = AsyncFileParameter(url, "/sdcard/lbtp_bus.apk")
        AsyncManager.getInstance().exeFileTask(param, DownloadApkRequestListener(url, listener, apkFile))
        return true
    }

    /**
     * Exits any running plugin at MICRO_APK before starting the one at path, then sets the data
     * listener. Each plugin reply is URL-encoded as UTF-8 and sent with the latest mPassSession;
     * while no session is known, replies are dropped.
     */
    fun startMicroApp(path: String, appInfo: String) {
        SinkLog.w(TAG, "startMicroApp " + mZenlerenPlugin)
        if (mZenlerenPlugin != null) {
            mZenlerenPlugin!!.exitPlugin(MICRO_APK)
        }

        if (mZenlerenPlugin != null) {
            mZenlerenPlugin!!.startPlugin(path, appInfo)
        }

        if (mZenlerenPlugin != null) {
            mZenlerenPlugin!!.setPluginCallbackDataListener(object : IPluginDataCallbackListener {
                override fun onDataCallback(i: Int, s: String?) {
                    SinkLog.w(TAG, "setPluginCallbackDataListener " + s)
                    if (mPassSession != null) {
                        sendMicroPass(mPassSession!!, URLEncoder.encode(s!!, "utf-8"))
                    }
                }
            })
        }
    }

    /**
     * Receives a MAC that is non-empty and differs from FAKE_MAC and INVALID_MAC.
     */
    interface IDeviceMacListener {
        fun onResult(mac: String)
    }

    /**
     * Prefers the MAC stored in Preference; an empty value, FAKE_MAC or INVALID_MAC falls back to
     * polling. The cached path calls the listener on the calling thread, the polling path on a
     * worker thread.
     */
    fun getValidMac(nedCardName: String?, listener: IDeviceMacListener) {
        val mac = Preference.getInstance().getDeviceMac()
        if (!TextUtils.isEmpty(mac) && FAKE_MAC != mac && INVALID_MAC != mac) {
            if (mac != null) {
                listener.onResult(mac)
            }
        } else {
            getOriginalMac(nedCardName, listener)
        }
    }

    /**
     * The counter rises after each sleep and polling stops once it exceeds 30, so there are up to
     * 31 reads and 31 sleeps of 3000 ms, about 93 seconds.
     */
    private val MAX_RETRY = 30
    private val GET_MAC_INTERVAL = 3000L

    // Polls the interface MAC on a worker thread until a real one is found or the retries run out.
    fun getOriginalMac(nedCardName: String?, listener: IDeviceMacListener) {
        mMacRetryCount = 0
        Thread(Runnable {
            while (true) {
                val mac = DeviceUtil.getMacSync(nedCardName)
                if (!TextUtils.isEmpty(mac) && FAKE_MAC != mac && INVALID_MAC != mac) {
                    // The listener is called before the MAC is stored; once stored, later
                    // getValidMac calls read it from Preference without polling.
                    listener.onResult(mac)
                    Preference.getInstance().setDeviceMac(mac)
                    break
                }
                try {
                    Thread.sleep(GET_MAC_INTERVAL)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                mMacRetryCount++
                if (mMacRetryCount > MAX_RETRY) {
                    break
                }
                SinkLog.i(TAG, "getOriginalMac: $mac, mMacRetryCount:$mMacRetryCount")
            }
        }).start()
    }


    companion object {

        private val TAG = "ZenlerenHelper"
        private var FAKE_MAC = "02:00:00:00:00:00"
        private var INVALID_MAC = "00:00:00:00:00:00"
        private var PASS_TYPE_105 = 105
        /**
         * Plugin file in the app's private files directory; downloadApk(url, loiginInfo),
         * startMicroApp and onStopMicro all use this path.
         */
        private val MICRO_APK = File(Utils.getContext().filesDir, "plugin.apk").path
        private val PASS_MSG_TYPE_TOAST = 0 // 0代表是toast


        /**
         * The SYNCHRONIZED lazy delegate creates the instance only once, even when it is first
         * requested from several threads.
         */
        private val sInstance: ZenlerenHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ZenlerenHelper() }

        @JvmStatic
        fun getInstance(): ZenlerenHelper {
            return sInstance
        }

        /**
         * Passed both to ZenlerenCast in the constructor and to the plugin's init in startServer.
         */
        private var APP_KEY = "YOUR_APP_KEY"
        private var APP_SECRET = "YOUR_APP_SECRET"
    }

}
