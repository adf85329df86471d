/*
 * Declares the keys of an untyped option and action API. A caller passes an OPTION_* id to
 * setOption or getOption, or an ACTION_* id to performAction, adds that id's values as varargs,
 * and gets back an Object. The other constants (DECODER_*, SURFACE_*, PREEMPT_MODE_* and so on)
 * are the argument values those ids take. Ids are matched only by number, so two names with the
 * same value are the same key.
 */
package com.hpplay.sdk.sink.api;

public interface IAPI {


    //debug mode
    int OPTION_DEBUG = 65541;
    int OPTION_LANGUAGE = 65545;
    /**
     * Option ids come from three numeric bands: near 65536, 131073, and near 393216. A new id that
     * repeats any existing value would act as that older option.
     */
    int OPTION_SERVER_TIMEOUT = 393298;
    int OPTION_SHOW_LOADING = 393301;
    int OPTION_SHOW_PLAYER_MENU = 393250;
    int OPTION_PASS_CALLBACK = 393252;  //设置pass回调
    int OPTION_LOADING_IMAGE = 393353;  //设置loading图片
    //隐藏 显示设备信息
    int OPTION_SHOW_DETAIL_CAST_INFO = 65559;
    int OPTION_NET_CONFIG = 393300;  //设置网络配置
    int OPTION_DLNA_ALIAS_NAME = 393251;  //设置dlna别名
    int OPTION_SHOW_MUSIC_UI = 393239; //音乐模式界面

    int OPTION_PLAYER_TYPE = 65584;//选择播放器，见 PLAYER_*

    int OPTION_PREFER_IP = 65588; //设置投屏首选网络
    int OPTION_SET_VOLUME_TYPE = 65589;//设置音量调节流类型
    //zenleren fp助手
    int OPTION_ZENLEREN_FP_ASSISTANT = 65592;
    //日志采集开关
    int OPTION_LOG_COLLECT = 65593;
    int OPTION_SHOW_MIRROR_SOURCE_DEVICE_INFO = 65591;
    //设置小程序二维码数据监听器，
    int OPTION_MINI_PROGRAM_QRLISTENER = 65590;
    int OPTION_SERVICEINFO_CALLBACK = 65623;

    //设置镜像的surface类型
    int OPTION_SURFACE_TYPE = 65585;
    int OPTION_IJKPLAYER_H265_MEDIACODEC = 65603;
    int OPTION_SERVICE_AGREEMENT = 65605;
    int OPTION_PHOTO_SAVE_PATH = 65604;
    int OPTION_VIDEO_SURFACE_TYPE = 65600;
    int OPTION_MIRROR_AUDIO_VIDEO_SYNC = 65601;
    //重试是否开启
    int OPTION_PLAYER_RETRY = 65602;
    //设备类型
    int OPTION_DEVICE_TYPE = 65606;
    //发送ble广播开关
    int OPTION_BLE_PUBLISH = 65621;
    //ble搜索开关
    int OPTION_BLE_BROWSE = 65622;

    /**
     * The protocol ids 1, 2, 3, 4 (AIRPARROT), 5, 100 and 101 are all distinct, and
     * ClientInfo.protocol holds one of them.
     */
    int PROTOCOL_DMP = 101;
    int PROTOCOL_DLNA = 5;

    int AUTH_MODE_FREE = 0; // 无认证
    int AUTH_MODE_FIXED = 1;
    int AUTH_MODE_RANDOM = 2;   // 认证码

    String RESOLUTION_AUTO = ""; //Auto
    /**
     * Resolutions are width*height strings joined by an asterisk, e.g. "1920*1080", and are passed
     * as a String rather than an int.
     */
    String RESOLUTION_720 = "1280*720"; // 720P
    String RESOLUTION_1080 = "1920*1080"; // 1080P
    /**
     * Sits apart from LIST_TYPE_WHITE, BLACK and HISTORY, which use 1 to 3.
     */
    int LIST_TYPE_NEW = 100;

    //协议
    int PROTOCOL_AIRPARROT = 0x4;
    int VOLUME_AUTO = 0;
    int PREFER_IP_AP = 1;
    int PREFER_IP_NET = 2;

    //日志采集开关
    int LOG_COLLECT_OFF = 0;
    int LOG_COLLECT_ON = 1;
    //镜像流畅模式
    int OPTION_MIRROR_SMOOTH_MODE = 65632;

    /**
     * Action ids fall in bands: 4097–4101, then 8193–8199 and 8208 (0x2010 following 0x2007), then
     * 24578 and 24580.
     */
    int ACTION_CHANGEAUTHMODE = 4101;
    int ACTION_CHANGEDEVICENAME = 4100;
    int ACTION_DMP_BROWSEDEVICE = 8196;
    int ACTION_DMP_BROWSEFOLDER = 8197;
    int ACTION_DMP_SEARCH = 8195;
    int ACTION_DMP_START = 8193;
    int ACTION_DMP_STOP = 8194;
    /**
     * Action.LBEO_ACTION_2 and Action.LEBO_ACTION_4 refer to this value and ACTION_SEND_PASS, so
     * both classes must change together.
     */
    int ACTION_EXIT_CAST_PLAYER = 24578;
    int ACTION_PUBLISHSERVICE = 4097;
    int ACTION_SEND_PASS = 24580;
    @Deprecated
    int ACTION_SHOW_REPORT = 8199;
    int ACTION_STARTSERVER = 4098;
    int ACTION_STOPSERVER = 4099;
    int ACTION_UPLOAD_LOG = 8208;
    int ACTION_USER_MANAGER = 8198;
    int CASTTYPE_MIRROR = 2;
    int CASTTYPE_URL = 1;
    int DECODER_ALLWINNER = 4;
    int DECODER_AUTO = 0;
    int DECODER_HISI = 3;
    int DECODER_SOFTWARE = 2;
    int DECODER_SYSTEM = 1;
    int DEVICE_TYPE_DONGLE = 1;
    int DISPLAY_MODE_FULLSCREEN = 1;
    int DISPLAY_MODE_FULLSCREEN_CROP = 5;
    int DISPLAY_MODE_MIRROR = 6;
    int DISPLAY_MODE_MIRROR_RESET = 7;
    int DISPLAY_MODE_ORIGINAL = 0;
    int DISPLAY_MODE_PORTRAIT_CROP_BOTTOM = 2;
    int DISPLAY_MODE_PORTRAIT_CROP_CENTER = 3;
    int DISPLAY_MODE_PORTRAIT_CROP_TOP = 4;
    int ENTERPRISE_CAST_DEVICE = 200;
    int INVALID_CALL = -1;
    int LANG_CH_SIMPLIFIED = 1;
    int LANG_CH_TRADITIONAL = 2;
    int LANG_EN = 0;
    int LANG_JA = 3;
    /**
     * The only negative language value; the fixed languages use 0 to 3.
     */
    int LANG_SYSTEM = -1;
    int ZENLEREN_FP_ASSISTANT_OFF = 0;
    int ZENLEREN_FP_ASSISTANT_ON = 1;
    int LIST_TYPE_BLACK = 2;
    int LIST_TYPE_HISTORY = 3;
    int LIST_TYPE_WHITE = 1;
    int MIMETYPE_AUDIO = 101;
    int MIMETYPE_PHOTO = 103;
    int MIMETYPE_UNKNOWN = 0;
    int MIMETYPE_VIDEO = 102;
    int MIRROR_PREFER_REAL_TIME = 0;
    int MIRROR_PREFER_SMOOTH = 1;
    int MIRROR_RESET_AUTO = 0;
    int MIRROR_RESET_CLOSE = 2;
    int MIRROR_RESET_OPEN = 1;
    int MIRROR_SOURCE_DEVICE_INFO_HIDE = 0;
    int MIRROR_SOURCE_DEVICE_INFO_SHOW = 1;
    int MIRROR_SYNC_VIDEO_DELAY = 1;
    int MIRROR_SYNC_VIDEO_INTIME = 0;
    int MULTI_MIRROR_AUTO = 0;
    int MULTI_MIRROR_CLOSE = 2;
    int MULTI_MIRROR_OPEN = 1;
    int OPTION_ACTIVECONTROL = 65558;
    int OPTION_ACTIVITY_CLEAR_ENTER_ANIMATION = 65618;
    int OPTION_AUTHCALLBACK = 65586;
    int OPTION_AUTHMODE = 65544;
    int OPTION_DEIVCENAME = 65536;
    int OPTION_DISPLAYMODE = 65542;
    int OPTION_DMPLISTENER = 131073;
    int OPTION_LELINKFP_2 = 65624;
    /**
     * Same value (65558) as OPTION_ACTIVECONTROL, so setting or getting this deprecated name
     * reaches the active-control option.
     */
    @Deprecated
    int OPTION_LOW_LATENCY = 65558;
    int OPTION_MAXFPS = 65539;
    int OPTION_MIRROR_DECODER = 65587;
    int OPTION_MIRROR_DISPLAYMODE_MENU = 65616;
    int OPTION_MIRROR_MONITOR = 65607;
    int OPTION_MIRROR_MULTI_CHANNEL = 65625;
    int OPTION_MIRROR_TRANSPORT_DELAY_LISTENER = 65608;
    int OPTION_PREEMPTMODE = 65543;
    int OPTION_QRLISTENER = 65557;
    @Deprecated
    int OPTION_QUALITY = 65538;
    int OPTION_RESETPLAYERWHENMIRROR = 65553;
    int OPTION_RESOLUTION = 65537;
    int OPTION_REVERSECONTROL = 65554;
    int OPTION_SERVERINFO = 65559;
    int OPTION_SERVERLISTENER = 65555;
    int OPTION_SHOWFPS = 65540;
    int OPTION_SHOW_MIRROR_MENU_ICON = 65619;
    int OPTION_SHOW_PROGRESS_WHEN_PAUSED = 65617;
    int OPTION_SONIC_PUBLISH = 65620;
    int OPTION_USE_LELINKPLAYER = 65552;
    int PLAYER_DEFAULT = 0;
    int PLAYER_IJK = 2;
    int PLAYER_RETRY_DISABLE = 0;
    int PLAYER_RETRY_ENABLE = 1;
    int PLAYER_SYSTEM = 1;
    int PREEMPT_CLOUD = 100;
    int PREEMPT_LOCAL = 101;
    int PREEMPT_MODE_AVOID_HARASS = 2;
    int PREEMPT_MODE_EASY = 4;
    int PREEMPT_MODE_FORCE_CONFIRM = 3;
    int PREEMPT_MODE_FREE = 0;
    int PREEMPT_MODE_RESTRICTED = 1;
    int PREFER_IP_AUTO = 0;
    int PROTOCOL_ZENLEREN = 3;
    int PROTOCOL_ZENLEREN_FP = 2;
    int PROTOCOL_NET_CAST = 100;
    int PROTOCOL_UNKNOWN = 1;
    int SURFACE_AUTO = 0;
    int SURFACE_GLSURFACEVIEW = 2;
    int SURFACE_SOFTDECODE = 4;
    int SURFACE_SURFACEVIEW = 1;
    int SURFACE_TEXTUREVIEW = 3;
    int VALID_CALL = 0;
    int VOLUME_ALL = 3;
    int VOLUME_MUSIC = 1;
    int VOLUME_SYSTEM = 2;

    /**
     * The result is a plain Object. ZenlerenCast checks it for null and with instanceof before
     * casting, e.g. to IActiveControl or ServerInfo.
     */
    Object getOption(int id, Object... args);

    /**
     * The args are positional, and their order and types depend on the action id, e.g.
     * ACTION_CHANGEAUTHMODE takes an int mode and then a String.
     */
    Object performAction(int id, Object... args);

    /**
     * As with performAction, args are read in order per option id, e.g. OPTION_PREEMPTMODE takes a
     * mode followed by a PREEMPT_CLOUD or PREEMPT_LOCAL type.
     */
    Object setOption(int id, Object... args);
}
