package com.hpplay.sdk.sink.api;

import android.content.Context;

import com.hpplay.sdk.sink.business.ZenlerenCastWrapper;
import com.hpplay.sdk.sink.dmp.DeviceBean;
import com.hpplay.sdk.sink.dmp.OnDMPListener;
import com.hpplay.sdk.sink.feature.IAuthCodeCallback;
import com.hpplay.sdk.sink.feature.IServerConfig;
import com.hpplay.sdk.sink.pass.IPassCallback;
import com.hpplay.sdk.sink.pass.PassBean;
import com.hpplay.sdk.sink.util.APIFileUtil;

/**
 * Public facade. Every typed helper below only packs its arguments into setOption, getOption or
 * performAction, and the ZenlerenCastWrapper built in the constructor does the work. The argument
 * order in each helper is the order the wrapper receives.
 */
public class ZenlerenCast implements IAPI {

    private final String TAG = "ZenlerenCast";
    private IAPI impl;

    /**
     * call this function will call the other constructor
     *
     * @param context
     * @param appId
     * @param appSecret
     */
    public ZenlerenCast(Context context, String appId, String appSecret) {
        // Same as the four-argument form with appName set to null.
        this(context, appId, appSecret, null);
    }

    /**
     * @param context
     * @param appId
     * @param appSecret
     * @param appName
     */
    public ZenlerenCast(Context context, String appId, String appSecret, String appName) {
        // The application context is kept instead of the given one, so an Activity passed in is
        // not held by the wrapper. A null context throws NullPointerException here.
        impl = new ZenlerenCastWrapper(context.getApplicationContext(), appId, appSecret, appName);
        APIFileUtil.logVersions();
    }

    /**
     * 设置服务协议
     *
     * @param code
     */
    public void applyServiceAgreement(int code) {
        setOption(OPTION_SERVICE_AGREEMENT, code);
    }

    /**
     * 设置显示模式
     *
     * @param mode see #DISPLAY_MODE_ORIGINAL
     */
    public void setDisplayMode(int mode) {
        setOption(OPTION_DISPLAYMODE, mode);
    }

    /**
     * 获取播放控制实例
     *
     * @return 播放控制，获取不到时为null
     */
    public IActiveControl getPlayerControl() {
        // This local shadows the impl field. It holds the option result, not the wrapper.
        Object impl = getOption(OPTION_ACTIVECONTROL);
        // Returns null when the option yields nothing or a non-IActiveControl object, so callers
        // must check.
        if (impl != null && impl instanceof IActiveControl) {
            return (IActiveControl) impl;
        } else {
            return null;
        }
    }

    @Override
    public Object setOption(int id, Object... args) {
        // Handing args straight on passes the same array to impl rather than wrapping it in
        // another array, so impl sees the caller's elements.
        return impl.setOption(id, args);
    }

    @Override
    public Object getOption(int id, Object... args) {
        return impl.getOption(id, args);
    }

    @Override
    public Object performAction(int id, Object... args) {
        return impl.performAction(id, args);
    }

    /**
     * 设置镜像解码器
     *
     * @param use see #DECODER_AUTO
     */
    public void setMirrorDecoder(int use) {
        setOption(OPTION_MIRROR_DECODER, use);
    }


    /**
     * 镜像旋转时是否重置播放器
     *
     * @param what see #MIRROR_RESET_AUTO
     */
    public void resetPlayerWhenMirrorRotate(int what) {
        setOption(OPTION_RESETPLAYERWHENMIRROR, what);
    }

    /**
     * 暂停时是否显示进度条
     *
     * @param showProgressWhenPaused
     */
    public void showProgressWhenPaused(int showProgressWhenPaused) {
        setOption(OPTION_SHOW_PROGRESS_WHEN_PAUSED, showProgressWhenPaused);
    }


    /**
     * 设置镜像菜单图标是否自动消失
     *
     * @param type
     */
    public void disableAutoDismissMenu(int type) {
        // The int goes unchanged into OPTION_SHOW_MIRROR_MENU_ICON.
        setOption(OPTION_SHOW_MIRROR_MENU_ICON, type);
    }

    /**
     * 设置镜像流畅模式
     *
     * @param i
     */
    public void setMirrorSmoothMode(int i) {
        setOption(OPTION_MIRROR_SMOOTH_MODE, i);
    }

    /**
     * 设置多屏互动模式
     *
     * @param mode see #MULTI_MIRROR_OPEN, #MULTI_MIRROR_CLOSE, #MULTI_MIRROR_AUTO
     */
    public void setMultiMirrorMode(int mode) {
        setOption(OPTION_MIRROR_MULTI_CHANNEL, mode);
    }

    /**
     * 是否开启LelinkFP2
     */
    public void enableZenlerenFP2(int open) {
        setOption(OPTION_LELINKFP_2, open);
    }


    /**
     * 退出投屏播放器
     */
    public void exitCastPlayer() {
        // This action id equals Action.LBEO_ACTION_2.
        performAction(ACTION_EXIT_CAST_PLAYER);
    }

    /**
     * 设置pass回调
     */
    public void setPassCallback(IPassCallback passCallback) {
        setOption(OPTION_PASS_CALLBACK, passCallback);
    }

    /**
     * 搜索DMP设备
     */
    public void searchDMPDevices() {
        performAction(ACTION_DMP_SEARCH);
    }

    /**
     * 设置鉴权模式
     *
     * @param mode     see #AUTH_MODE_FREE
     * @param password can be null
     */
    public void setAuthMode(int mode, String password) {
        // Sent as two args, mode then password. password may be null.
        setOption(OPTION_AUTHMODE, mode, password);
    }

    /**
     * 设置服务超时
     *
     * @param timeout
     */
    public void setSeverTimeout(int timeout) {
        setOption(OPTION_SERVER_TIMEOUT, timeout);
    }

    /**
     * 设置网络配置
     *
     * @param listener
     */
    public void setNetConfig(IServerConfig listener) {
        setOption(OPTION_NET_CONFIG, listener);
    }


    /**
     * 是否显示loading
     */
    public void showLoading(int show) {
        setOption(OPTION_SHOW_LOADING, show);
    }

    /**
     * 隐藏或则显示SDK内置的menu
     *
     * @param hasMenu
     */
    public void showMenu(int hasMenu) {
        setOption(OPTION_SHOW_PLAYER_MENU, hasMenu);
    }

    /**
     * 是否显示音乐界面
     *
     * @param enable
     */
    public void enableMusicUI(int enable) {
        setOption(OPTION_SHOW_MUSIC_UI, enable);
    }

    /**
     * Set up loading picture
     *
     * @param url 图片地址
     * @param t
     */
    public void setLoadingImage(String url, int t) {
        // Sent as two args, url then t.
        setOption(OPTION_LOADING_IMAGE, url, t);
    }

    /**
     * 设置最大帧率
     *
     * @param maxFps
     */
    public void setMaxFps(int maxFps) {
        setOption(OPTION_MAXFPS, maxFps);
    }

    /**
     * 开启服务器
     */
    public void startServer() {
        performAction(ACTION_STARTSERVER);
    }

    /**
     * 停止服务
     */
    public void stopServer() {
        performAction(ACTION_STOPSERVER);
    }

    /**
     * 是否显示帧率
     *
     * @param showFps
     */
    public void showFps(boolean showFps) {
        // Passes a boxed Boolean, unlike the int flags used by the other setters.
        setOption(OPTION_SHOWFPS, showFps);
    }

    /**
     * 是否开启设备预占用
     *
     * @param mode see #PREEMPT_MODE_FREE
     * @param type see #PREEMPT_CLOUD
     */
    public void setPreemptModel(int mode, int type) {
        // Sent as two args, mode first, then type (PREEMPT_CLOUD or PREEMPT_LOCAL).
        setOption(OPTION_PREEMPTMODE, mode, type);
    }

    /**
     * 设置镜像分辨率
     *
     * @param resolution see #RESOLUTION_AUTO
     */
    public void setMirrorResolution(String resolution) {
        setOption(OPTION_RESOLUTION, resolution);
    }

    /**
     * 选择播放器
     *
     * @param playerId see #PLAYER_SYSTEM
     */
    public void choosePlayer(int playerId) {
        setOption(OPTION_PLAYER_TYPE, playerId);
    }

    /**
     * 日志开关
     */
    public void setLogCollectSwitch(int logSwitch) {
        // logSwitch takes LOG_COLLECT_OFF (0) or LOG_COLLECT_ON (1).
        setOption(OPTION_LOG_COLLECT, logSwitch);
    }

    /**
     * 设置二维码监听
     */
    public void setQRListener(IQRListener listener) {
        setOption(OPTION_QRLISTENER, listener);
    }

    /**
     * 大屏信息监听
     */
    public void setServerListener(IServerListener listener) {
        setOption(OPTION_SERVERLISTENER, listener);
    }

    /**
     * type takes PREFER_IP_AUTO, PREFER_IP_AP or PREFER_IP_NET.
     */
    public void setPublishPreferIPType(int type) {
        setOption(OPTION_PREFER_IP, type);
    }

    /**
     * assistant takes ZENLEREN_FP_ASSISTANT_OFF (0) or ZENLEREN_FP_ASSISTANT_ON (1).
     */
    public void setZenlerenFPAssistant(int assistant) {
        setOption(OPTION_ZENLEREN_FP_ASSISTANT, assistant);
    }


    /**
     * 小程序界面二维码回调
     *
     * @param listener
     */
    public void setMiniProgramQRListener(IMiniProgramQRListener listener) {
        setOption(OPTION_MINI_PROGRAM_QRLISTENER, listener);
    }

    /**
     * 修改鉴权模式
     *
     * @param pin see #AUTH_MODE_RANDOM
     */
    public void changeAuthMode(int pin, String mainPehone) {
        // Goes through performAction, unlike setAuthMode, which sets an option. The args are pin
        // then mainPehone.
        performAction(ACTION_CHANGEAUTHMODE, pin, mainPehone);
    }

    /**
     * 改成动态名称
     *
     * @param deviceName
     */
    public void changeDeviceName(String deviceName) {
        // Issued as an action, while setDeviceName sets OPTION_DEIVCENAME, the name used when
        // publishing.
        performAction(ACTION_CHANGEDEVICENAME, deviceName);
    }


    /**
     * 是否显示镜像源端设备信息
     *
     * @param type see #MIRROR_SOURCE_DEVICE_INFO_SHOW
     */
    public void showMirrorSourceInfo(int type) {
        setOption(OPTION_SHOW_MIRROR_SOURCE_DEVICE_INFO, type);
    }

    /**
     * 设置镜像的surface类型
     *
     * @param surfaceType see #SURFACE_AUTO
     */
    public void setMirrorSurfaceType(int surfaceType) {
        setOption(OPTION_SURFACE_TYPE, surfaceType);
    }

    /**
     * 启动DMP服务
     */
    public void startDMPServer() {
        performAction(ACTION_DMP_START);
    }

    /**
     * 停止DMP服务
     */
    public void stopDMPServer() {
        performAction(ACTION_DMP_STOP);
    }

    public void setDMPListener(OnDMPListener listener) {
        setOption(OPTION_DMPLISTENER, listener);
    }

    /**
     * @param deviceBean
     */
    public void browseDMPDeviceDir(DeviceBean deviceBean) {
        performAction(ACTION_DMP_BROWSEDEVICE, deviceBean);
    }

    public void browseDMPFolder(String path, String count) {
        // Both path and count are sent as strings.
        performAction(ACTION_DMP_BROWSEFOLDER, path, count);
    }

    /**
     * 显示抢占设备列表
     *
     * @param mode
     */
    public void showPreemptDeviceList(int mode) {
        // Issued as ACTION_USER_MANAGER with mode as the only argument.
        performAction(ACTION_USER_MANAGER, mode);
    }

    /**
     * 声波发布开关
     */
    public void enableSonicPublish(int type, int open) {
        // Sent as two args, type then open.
        setOption(OPTION_SONIC_PUBLISH, type, open);
    }

    /**
     * 是否开启BLE广播
     */
    public void enableBLEPublish(int enable) {
        setOption(OPTION_BLE_PUBLISH, enable);
    }

    /**
     * 是否开启BLE模式的投屏搜索
     */
    public void enableBLEBrowser(int enable) {
        setOption(OPTION_BLE_BROWSE, enable);
    }

    /**
     * 是否开启ijkplayer的H265硬解
     *
     * @param use
     */
    public void enableVideoHevc(int use) {
        setOption(OPTION_IJKPLAYER_H265_MEDIACODEC, use);
    }

    /**
     * 设置的名字对发布有效
     */
    public void setDeviceName(String name) {
        setOption(OPTION_DEIVCENAME, name);
    }

    /**
     * 是否开启重试模式
     *
     * @param retry see #PLAYER_RETRY_ENABLE
     */
    public void enableRetryVideoPlayer(int retry) {
        setOption(OPTION_PLAYER_RETRY, retry);
    }

    /**
     * 设置Activity清除进入动画的监听
     */
    public void setActivityClearEnterAnimation(IActivityClearAnimationListener listener) {
        setOption(OPTION_ACTIVITY_CLEAR_ENTER_ANIMATION, listener);
    }

    /**
     * 设置设备类型
     *
     * @param type see IAPI.DEVICE_TYPE_DONGLE
     */
    public void setDeviceType(int type) {
        setOption(OPTION_DEVICE_TYPE, type);
    }

    public ServerInfo getServerInfo() {
        // Uses the same id that showDetailCastInfo sets, passing ServerInfo.class as the argument.
        // Returns null unless a ServerInfo comes back.
        Object obj = getOption(OPTION_SHOW_DETAIL_CAST_INFO, ServerInfo.class);
        if (obj != null && obj instanceof ServerInfo) {
            return (ServerInfo) obj;
        }
        return null;
    }

    /**
     * 发送通透数据
     */
    public void sendPassData(PassBean passBean) {
        // This action id equals Action.LEBO_ACTION_4.
        performAction(ACTION_SEND_PASS, passBean);
    }

    /**
     * 设置鉴权码回调
     *
     * @param callback
     */
    public void setAuthCodeCallback(IAuthCodeCallback callback) {
        setOption(OPTION_AUTHCALLBACK, callback);
    }

    /**
     * 设置镜像音视频同步方式
     *
     * @param have see {@link IAPI#MIRROR_SYNC_VIDEO_INTIME}
     */
    public void setMirrorSync(int have) {
        setOption(OPTION_MIRROR_AUDIO_VIDEO_SYNC, have);
    }

    /**
     * 上传日志
     *
     * @param bean
     */
    public void uploadLog(UploadLogBean bean) {
        performAction(ACTION_UPLOAD_LOG, bean);
    }

    /**
     * 设置图片保存路径
     *
     * @param flag
     */
    public void setPhotoSavePath(String flag) {
        setOption(OPTION_PHOTO_SAVE_PATH, flag);
    }

    /**
     * 设置调节音量通道
     *
     * @param type see IAPI.VOLUME_AUTO
     */
    public void setAdjustVolumeType(int type) {
        setOption(OPTION_SET_VOLUME_TYPE, type);
    }

    /**
     * 设置DLNA别名
     *
     * @param anim
     */
    public void setDLNAAliasName(int anim) {
        setOption(OPTION_DLNA_ALIAS_NAME, anim);
    }

    public void enableMirrorMonitor(int type) {
        setOption(OPTION_MIRROR_MONITOR, type);

    }

    /**
     * 镜像传输时延的监听
     *
     * @param mirrorTransportDelayListener
     */
    public void setMirrorTransportDelayListener(IMirrorTransportDelayListener mirrorTransportDelayListener) {
        setOption(OPTION_MIRROR_TRANSPORT_DELAY_LISTENER, mirrorTransportDelayListener);
    }

    /**
     * 设置语言
     *
     * @param language see #LANG_SYSTEM
     */
    public void setLanguage(int language) {
        setOption(OPTION_LANGUAGE, language);
    }

    /**
     * 设置视频的surface类型
     *
     * @param surfaceType see #SURFACE_AUTO
     */
    public void setVideoSurfaceType(int surfaceType) {
        setOption(OPTION_VIDEO_SURFACE_TYPE, surfaceType);
    }

    /**
     * 是否显示投屏详细信息
     *
     * @param show
     */
    public void showDetailCastInfo(int show) {
        // Shares its id with getServerInfo and OPTION_SERVERINFO.
        setOption(OPTION_SHOW_DETAIL_CAST_INFO, show);
    }
}
