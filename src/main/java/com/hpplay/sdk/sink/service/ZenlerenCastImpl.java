package com.hpplay.sdk.sink.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.sdk.sink.api.Action;
import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.IMiniProgramQRListener;
import com.hpplay.sdk.sink.api.IServerListener;
import com.hpplay.sdk.sink.api.Option;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.api.UploadLogBean;
import com.hpplay.sdk.sink.api.UploadLogResult;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.business.TipActivityEntity;
import com.hpplay.sdk.sink.feature.IMicroCallback;
import com.hpplay.sdk.sink.feature.MicroBean;
import com.hpplay.sdk.sink.feature.IPinCodeCallback;
import com.hpplay.sdk.sink.feature.IServerConfig;
import com.hpplay.sdk.sink.feature.PinCodeSetting;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.PlaybackManager;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.protocol.CastReceiver;
import com.hpplay.sdk.sink.protocol.CastSessionManager;
import com.hpplay.sdk.sink.preempt.PreemptManager;
import com.hpplay.sdk.sink.multiple.IMultipleReverseControl;
import com.hpplay.sdk.sink.multiple.MultipleCastPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.DeviceInfo;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.util.APIFileUtil;
import com.hpplay.sdk.sink.util.BuildConfig;
import com.hpplay.sdk.sink.util.CastUtil;
import com.hpplay.sdk.sink.util.SinkLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The SDK core behind DaemonService: keeps the options the app sets, runs the server state
 * (started or stopped), and publishes the pin code and the QR content. Calls come on any thread
 * (the wrapper's start runs on an AsyncManager thread); every listener is called on the main
 * thread.
 */
public class ZenlerenCastImpl implements IBPI {
    private static final String TAG = "ZenlerenCastImpl";
    private static final int SERVER_ID = 0;
    private static final int BU_VERSION = 24302;
    private static final int PIN_LENGTH = 6;
    /**
     * what of IServerListener.onError when the server cannot start.
     */
    private static final int ERROR_START = 10001;

    private static final int OPTION_DEVICE_NAME = IAPI.OPTION_DEIVCENAME;
    private static final int OPTION_RESOLUTION = IAPI.OPTION_RESOLUTION;
    private static final int OPTION_MAX_FPS = IAPI.OPTION_MAXFPS;
    private static final int OPTION_SHOW_FPS = IAPI.OPTION_SHOWFPS;
    private static final int OPTION_RESET_PLAYER = IAPI.OPTION_RESETPLAYERWHENMIRROR;
    /**
     * The app sends "reset mirror player" with this id as well (it is the value
     * IAPI.DISPLAY_MODE_MIRROR_RESET); both ids set the same choice.
     */
    private static final int OPTION_RESET_PLAYER_APP = IAPI.DISPLAY_MODE_MIRROR_RESET;
    private static final int OPTION_SERVER_LISTENER = IAPI.OPTION_SERVERLISTENER;
    private static final int OPTION_ACTIVE_CONTROL = IAPI.OPTION_ACTIVECONTROL;
    private static final int OPTION_SERVER_INFO = IAPI.OPTION_SERVERINFO;
    private static final int OPTION_PLAYER_TYPE = IAPI.OPTION_PLAYER_TYPE;
    private static final int OPTION_SURFACE_TYPE = IAPI.OPTION_SURFACE_TYPE;
    private static final int OPTION_QR_LISTENER = IAPI.OPTION_MINI_PROGRAM_QRLISTENER;
    private static final int OPTION_MICRO_CALLBACK = 65633;
    private static final int OPTION_PIN_MODE = Option.LEBO_OPTION_20;
    private static final int OPTION_PIN_CALLBACK = Option.LEBO_OPTION_21;
    private static final int OPTION_AD_CONTROL = Option.LEBO_OPTION_25;
    private static final int OPTION_PIN_SETTING = Option.LEBO_OPTION_48;
    private static final int OPTION_MULTIPLE_LOADER = Option.LEBO_OPTION_61;
    private static final int OPTION_MULTIPLE_ACTIVE_CONTROL = Option.LEBO_OPTION_62;
    /**
     * Multi-cast: 0 off; otherwise casts are handed to the app's own player (handleInside false).
     */
    private static final int OPTION_MULTIPLE_CAST = Option.LEBO_OPTION_64;
    /**
     * Preempt mode (IAPI.PREEMPT_MODE_*) and the network it is for (IAPI.PREEMPT_CLOUD or
     * PREEMPT_LOCAL); the app's protection switches and its preempt switch both set it.
     */
    private static final int OPTION_PREEMPT_MODE = IAPI.OPTION_PREEMPTMODE;
    private static final int OPTION_REVERSE_CONTROL = IAPI.OPTION_REVERSECONTROL;

    private static final int ACTION_START = IAPI.ACTION_STARTSERVER;
    private static final int ACTION_STOP = IAPI.ACTION_STOPSERVER;
    private static final int ACTION_RENAME = IAPI.ACTION_CHANGEDEVICENAME;
    private static final int ACTION_UPLOAD_LOG = IAPI.ACTION_UPLOAD_LOG;
    private static final int ACTION_REFRESH_CODE = Action.LEBO_ACTION_3;
    private static final int ACTION_MICRO_PASS = 8209;
    private static final int ACTION_USER_MANAGER = IAPI.ACTION_USER_MANAGER;

    private static final String UPLOAD_URL = "http://127.0.0.1:8089/sink/log/upload";

    /**
     * The option and action ids the SDK knows: those named in IAPI, Option and Action, plus the
     * two the app uses that have no name there.
     */
    private static final Set<Integer> OPTION_IDS = new HashSet<>();
    private static final Set<Integer> ACTION_IDS = new HashSet<>();

    static {
        collectIds(IAPI.class, "OPTION_", OPTION_IDS);
        collectIds(Option.class, "LEBO_OPTION_", OPTION_IDS);
        OPTION_IDS.add(OPTION_RESET_PLAYER_APP);
        OPTION_IDS.add(OPTION_MICRO_CALLBACK);
        collectIds(IAPI.class, "ACTION_", ACTION_IDS);
        collectIds(Action.class, "LEBO_ACTION_", ACTION_IDS);
        ACTION_IDS.add(ACTION_MICRO_PASS);
    }

    private final Map<Integer, Object[]> options = new HashMap<>();
    private final Map<String, List<String>> microPass = new HashMap<>();
    private final Map<Integer, Integer> preemptModes = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new SecureRandom();
    private final MultipleCastPlayer multiple = new MultipleCastPlayer();
    private Context context;
    private String appKey;
    private String buPath;
    private String soPath;
    private String uid;
    private String hid;
    private boolean started;
    private int resetMirrorPlayer;
    private String pinCode;
    private String qrContent;
    private CastReceiver receiver;
    private ServerBusiness business;
    /**
     * The round trip (ms) to the cloud last measured; -1 while unknown.
     */
    private volatile int netDelay = -1;
    private final java.util.concurrent.atomic.AtomicBoolean measuring = new java.util.concurrent.atomic.AtomicBoolean();

    public ZenlerenCastImpl() {
    }

    private static void collectIds(Class<?> type, String prefix, Set<Integer> ids) {
        for (Field field : type.getFields()) {
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())
                    && field.getName().startsWith(prefix)) {
                try {
                    ids.add(field.getInt(null));
                } catch (IllegalAccessException e) {
                    SinkLog.w(TAG, e);
                }
            }
        }
    }

    /**
     * Remembers the module paths. The native library is not loaded: the server here needs none.
     */
    @Override
    public synchronized void setPath(Context context, String buPath, String soPath) {
        SinkLog.i(TAG, "setPath bu: " + buPath + ", so: " + soPath);
        if (context != null && this.context == null) {
            this.context = context.getApplicationContext();
        }
        this.buPath = buPath;
        this.soPath = soPath;
        BuildConfig.sBUVersion = BU_VERSION;
    }

    /**
     * Keeps the context and the app key. The key and secret are not checked against any cloud.
     */
    @Override
    public synchronized void init(Context context, String key, String secret) {
        SinkLog.i(TAG, "init key: " + key);
        if (context != null) {
            this.context = context.getApplicationContext();
            SinkStore.getInstance().context = this.context;
        }
        appKey = key;
        DeviceInfo.getInstance().appId = key;
    }

    @Override
    public Object setOption(int id, Object... args) {
        if (id == OPTION_RESET_PLAYER || id == OPTION_RESET_PLAYER_APP) {
            synchronized (this) {
                resetMirrorPlayer = APIFileUtil.toInt(first(args));
            }
        } else if (id == OPTION_PREEMPT_MODE && args != null && args.length > 1) {
            synchronized (this) {
                preemptModes.put(APIFileUtil.toInt(args[1]), APIFileUtil.toInt(args[0]));
            }
        } else if (!OPTION_IDS.contains(id)) {
            SinkLog.w(TAG, "setOption unknown option: " + id);
            return IAPI.INVALID_CALL;
        }
        SinkLog.i(TAG, "setOption " + APIFileUtil.optionName(id));
        if (id == OPTION_NET_CONFIG) {
            Object config = first(args);
            SinkStore.getInstance().networkConfigCallback = config instanceof IServerConfig ? (IServerConfig) config : null;
        }
        synchronized (this) {
            options.put(id, args == null ? new Object[0] : args.clone());
        }
        return IAPI.VALID_CALL;
    }

    /**
     * 65559 gives a new ServerInfo of the current state; 393313 and 393314 the loader and control
     * of the casts the app shows itself; the player and ad controls have no implementation here
     * (null); any other known option gives the first value it was set with, or null.
     */
    @Override
    public Object getOption(int id, Object... args) {
        if (id == OPTION_SERVER_INFO) {
            return serverInfo();
        }
        if (id == OPTION_MULTIPLE_LOADER || id == OPTION_MULTIPLE_ACTIVE_CONTROL) {
            return multiple;
        }
        if (id == OPTION_ACTIVE_CONTROL || id == OPTION_AD_CONTROL) {
            return null;
        }
        return option(id);
    }

    @Override
    public Object performAction(int id, Object... args) {
        SinkLog.i(TAG, "performAction " + APIFileUtil.actionName(id));
        if (id == ACTION_START) {
            return startServer();
        } else if (id == ACTION_STOP) {
            return stopServer();
        } else if (id == ACTION_RENAME) {
            return rename(first(args));
        } else if (id == ACTION_REFRESH_CODE) {
            return refreshCodes();
        } else if (id == ACTION_UPLOAD_LOG) {
            return uploadLog(first(args));
        } else if (id == ACTION_MICRO_PASS) {
            return microPass(args);
        } else if (id == ACTION_USER_MANAGER) {
            return openDeviceManager(first(args));
        } else if (ACTION_IDS.contains(id)) {
            // DMP, exit player, pass data: nothing behind them here.
            return IAPI.VALID_CALL;
        }
        SinkLog.w(TAG, "performAction unknown action: " + id);
        return IAPI.INVALID_CALL;
    }

    /**
     * Hands a cast from the receiver to the app's IServerListener.onCast, on the main thread; a
     * cast the app is to show itself (101, handleInside false) is kept for its tiles (393313).
     * Returns false while the server is stopped.
     */
    public boolean dispatchCast(final CastInfo info) {
        final IServerListener listener;
        synchronized (this) {
            if (!started || info == null) {
                SinkLog.w(TAG, "dispatchCast ignore, started: " + started);
                return false;
            }
            listener = serverListener();
        }
        if (info.infoType == 101 && !info.handleInside) {
            multiple.add(info);
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCast(SERVER_ID, info);
                }
            });
        }
        return true;
    }

    /**
     * A cast from a phone (uid: the phone's id, null when it gives none), before it plays: the
     * preempt mode of the network it came over (cloud for the net-cast protocol, else local)
     * decides whether it plays now, waits on the user's answer on the prompt, or is refused.
     * False when refused at once or while the server is stopped.
     */
    public boolean requestCast(String uid, final OutParameters cast) {
        final Context appContext;
        final int netType;
        final int mode;
        synchronized (this) {
            if (!started || context == null || cast == null) {
                SinkLog.w(TAG, "requestCast ignore, started: " + started);
                return false;
            }
            appContext = context;
            netType = cast.protocol == IAPI.PROTOCOL_NET_CAST ? IAPI.PREEMPT_CLOUD : IAPI.PREEMPT_LOCAL;
            Integer value = preemptModes.get(netType);
            mode = value == null ? IAPI.PREEMPT_MODE_FREE : value;
        }
        if (!TextUtils.isEmpty(uid)) {
            cast.sourceUid = uid;
        }
        return PreemptManager.getInstance(appContext).request(appContext, cast, netType, mode, new Runnable() {
            @Override
            public void run() {
                play(cast);
            }
        });
    }

    /**
     * The anti-harass code a phone's user typed, for the cast that waits on the prompt; the code
     * the prompt shows lets that cast play. False when no prompt waits.
     */
    public boolean matchHarassCode(String code) {
        return PreemptManager.getInstance().matchCode(code);
    }

    /**
     * The device lists of the network (IAPI.PREEMPT_CLOUD or PREEMPT_LOCAL) on the tip screen.
     */
    private Object openDeviceManager(Object netType) {
        Context appContext;
        synchronized (this) {
            appContext = context;
        }
        if (appContext == null) {
            return IAPI.INVALID_CALL;
        }
        Intent intent = new Intent(appContext, TipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", TipActivityEntity.TYPE_USER_MANAGER);
        intent.putExtra("netType", netType == null ? IAPI.PREEMPT_LOCAL : APIFileUtil.toInt(netType));
        appContext.startActivity(intent);
        return IAPI.VALID_CALL;
    }

    /**
     * Hands a phone's micro app request from the receiver to the app's IMicroCallback (65633) on
     * the main thread. event is "start" (id: the apk's download URL, login: the app info the micro
     * app gets, "" when the phone gives none), "message" (msg) or "stop". Returns false while the
     * server is stopped, when no callback is set, for a start without a URL, or for another event.
     */
    public boolean dispatchMicro(final String event, String passSession, String id, String login, String msg) {
        final Object callback = option(OPTION_MICRO_CALLBACK);
        synchronized (this) {
            if (!started || !(callback instanceof IMicroCallback)
                    || !("start".equals(event) && !TextUtils.isEmpty(id) || "message".equals(event) || "stop".equals(event))) {
                SinkLog.w(TAG, "dispatchMicro ignore " + event + ", started: " + started);
                return false;
            }
        }
        final MicroBean bean = new MicroBean();
        bean.passSession = passSession;
        bean.id = id;
        bean.login = login == null ? "" : login;
        bean.msg = msg;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IMicroCallback micro = (IMicroCallback) callback;
                if ("start".equals(event)) {
                    micro.onStartMicro(bean);
                } else if ("message".equals(event)) {
                    micro.onReceiveMicroMessage(bean);
                } else {
                    micro.onStopMicro(bean);
                }
            }
        });
        return true;
    }

    /**
     * A cast session from the receiver: it is kept as open and played on the SDK's play screen,
     * or, when multi-cast is on, handed to the app's own player (dispatchOutside). false while
     * stopped.
     */
    public boolean play(final OutParameters cast) {
        synchronized (this) {
            if (!started || context == null) {
                SinkLog.w(TAG, "play ignore, started: " + started);
                return false;
            }
            Object multipleCast = option(OPTION_MULTIPLE_CAST);
            cast.handleInside = multipleCast == null || APIFileUtil.toInt(multipleCast) == 0;
            business.currentPlay = cast;
        }
        CastSessionManager.getInstance().sessionMap.put(cast.getKey(), cast);
        SinkStore.getInstance().sourceMap.put(cast.getKey(), cast.clone());
        if (!cast.handleInside) {
            return dispatchOutside(cast);
        }
        final Context appContext = context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BusinessManager.getInstance().startPlay(appContext, cast);
            }
        });
        return true;
    }

    /**
     * The sender's control of the cast it plays now: pause, resume, seek (ms), volume (0..100),
     * stop. false when that cast is not on screen.
     */
    public boolean control(final String key, final String command, final int value) {
        OutParameters playing = BusinessManager.getInstance().getPlayParameters();
        if (playing == null || !TextUtils.equals(playing.getKey(), key)) {
            SinkLog.w(TAG, "control " + command + " ignore, not playing " + key);
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayController controller = BusinessManager.getInstance().getController();
                if (controller == null || !TextUtils.equals(controller.getPlayInfo().getKey(), key)) {
                    return;
                }
                AbsPlayerView videoView = controller.getVideoView();
                if ("pause".equals(command)) {
                    if (videoView != null) {
                        videoView.pause();
                    } else {
                        controller.updatePlayState(4);
                    }
                } else if ("resume".equals(command)) {
                    controller.resumePlay();
                } else if ("seek".equals(command)) {
                    if (videoView != null) {
                        videoView.seekTo(value);
                    } else if (controller.getMusicController() != null) {
                        controller.getMusicController().seekTo(value);
                    }
                } else if ("volume".equals(command)) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(100, value)) * max / 100, 0);
                } else if ("stop".equals(command)) {
                    PlaybackManager.getInstance().closePlayer(1);
                }
            }
        });
        return true;
    }

    /**
     * Stops the cast when it is on the play screen, as the sender's stop does, and tells the
     * sender with disconnect as given. false when that cast is not on screen.
     */
    public boolean stop(final String key, final boolean disconnect) {
        OutParameters playing = BusinessManager.getInstance().getPlayParameters();
        if (playing == null || !TextUtils.equals(playing.getKey(), key)) {
            SinkLog.w(TAG, "stop ignore, not playing " + key);
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayController controller = BusinessManager.getInstance().getController();
                if (controller != null && TextUtils.equals(controller.getPlayInfo().getKey(), key)) {
                    controller.sendStop(false, disconnect);
                    PlaybackManager.getInstance().closePlayer(1);
                }
            }
        });
        return true;
    }

    /**
     * The TV's volume as a vendor reports it (current of max) for the cast on screen, set through
     * the sender's volume control. false when that cast is not on screen or max is not positive.
     */
    public boolean updateVolume(String key, int max, int current) {
        if (max <= 0) {
            return false;
        }
        return control(key, "volume", current * 100 / max);
    }

    /**
     * The messages the micro app sent (8209) for that pass session since the last call, oldest
     * first; the receiver hands them to the phone.
     */
    public synchronized List<String> takeMicroPass(String passSession) {
        List<String> messages = microPass.remove(passSession);
        return messages == null ? new ArrayList<String>() : messages;
    }

    /**
     * The pin box look the app asked for with 393288, or null.
     */
    public PinCodeSetting getPinCodeSetting() {
        Object setting = option(OPTION_PIN_SETTING);
        return setting instanceof PinCodeSetting ? (PinCodeSetting) setting : null;
    }

    public synchronized String getPinCode() {
        return pinCode;
    }

    /**
     * A phone's mirror session from the receiver (castType 2, its video, on that protocol; 102 is
     * a USB mirror): a start is kept as open and played on the SDK's play screen in mirror mode,
     * as a URL cast is, once it passes the same anti-harass/preempt decision (uid: the phone's id);
     * a stop closes the play screen when that mirror is on it. Gives the session's key (a new
     * session when none is named), or null for a start while the server is stopped or refused at
     * once, or a stop of a mirror that is not on screen.
     */
    public String mirror(String session, boolean start, int protocol, String sourceIp, String sourceName, String uid) {
        if (!start) {
            com.hpplay.sdk.sink.protocol.OutParameters playing = com.hpplay.sdk.sink.business.BusinessManager.getInstance().getPlayParameters();
            if (playing == null || playing.castType != com.hpplay.sdk.sink.protocol.OutParameters.CAST_TYPE_MIRROR
                    || !TextUtils.equals(playing.getKey(), session)) {
                SinkLog.w(TAG, "mirror stop ignore, not on screen: " + session);
                return null;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.hpplay.sdk.sink.business.PlaybackManager.getInstance().closePlayer(1);
                }
            });
            return session;
        }
        final Context appContext;
        final com.hpplay.sdk.sink.protocol.OutParameters cast = new com.hpplay.sdk.sink.protocol.OutParameters();
        int netType = protocol == IAPI.PROTOCOL_NET_CAST ? IAPI.PREEMPT_CLOUD : IAPI.PREEMPT_LOCAL;
        Integer mode;
        synchronized (this) {
            if (!started || context == null) {
                SinkLog.w(TAG, "mirror ignore, started: " + started);
                return null;
            }
            appContext = context;
            mode = preemptModes.get(netType);
        }
        cast.castType = com.hpplay.sdk.sink.protocol.OutParameters.CAST_TYPE_MIRROR;
        cast.mimeType = com.hpplay.sdk.sink.protocol.OutParameters.MIME_TYPE_VIDEO;
        cast.protocol = protocol;
        cast.sessionID = TextUtils.isEmpty(session) ? java.util.UUID.randomUUID().toString() : session;
        cast.sourceIp = sourceIp;
        cast.sourceDeviceName = sourceName;
        cast.sourceUid = uid;
        Runnable play = new Runnable() {
            @Override
            public void run() {
                synchronized (ZenlerenCastImpl.this) {
                    if (!started) {
                        return;
                    }
                    business.currentPlay = cast;
                }
                com.hpplay.sdk.sink.protocol.CastSessionManager.getInstance().sessionMap.put(cast.getKey(), cast);
                SinkStore.getInstance().sourceMap.put(cast.getKey(), cast.clone());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        com.hpplay.sdk.sink.business.BusinessManager.getInstance().startPlay(appContext, cast);
                    }
                });
            }
        };
        return PreemptManager.getInstance(appContext).request(appContext, cast, netType,
                mode == null ? IAPI.PREEMPT_MODE_FREE : mode, play) ? cast.getKey() : null;
    }

    /**
     * A cast session from the receiver while multi-cast (393316) is on: the app shows it itself
     * (handleInside false) and is handed to it as CastInfo 101 through ServerTaskManager. false
     * while the server is stopped or multi-cast is off (the SDK's play screen plays it then).
     */
    public boolean dispatchOutside(OutParameters cast) {
        synchronized (this) {
            if (!started || cast == null || intOption(OPTION_MULTIPLE_CAST, 0) == 0) {
                return false;
            }
        }
        cast.handleInside = false;
        return ServerTaskManager.getInstance().onCast(SERVER_ID, CastUtil.buildCastParameters(cast, 101));
    }

    /**
     * The sender's control of a cast the app shows itself: pause, resume, seek (ms) and volume
     * (0..100) go to the app's IMultipleReverseControl (65554) on the main thread; stop ends the
     * cast (the sender hears it, the app gets 102). false when the app shows no such cast.
     */
    public boolean controlOutside(final String key, final String command, final int value) {
        if (!multiple.contains(key)) {
            return false;
        }
        final Object reverse = option(OPTION_REVERSE_CONTROL);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("stop".equals(command)) {
                    multiple.stopCast(key);
                } else if (reverse instanceof IMultipleReverseControl) {
                    IMultipleReverseControl control = (IMultipleReverseControl) reverse;
                    if ("pause".equals(command)) {
                        control.pause(key);
                    } else if ("resume".equals(command)) {
                        control.start(key);
                    } else if ("seek".equals(command)) {
                        control.seekTo(key, value);
                    } else if ("volume".equals(command)) {
                        control.setVolume(key, value);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Where a cast the app shows itself stands, as the app's IMultipleReverseControl tells:
     * {position, duration} in ms; null when the app shows no such cast.
     */
    public int[] outsideState(String key) {
        Object reverse = option(OPTION_REVERSE_CONTROL);
        if (!multiple.contains(key) || !(reverse instanceof IMultipleReverseControl)) {
            return null;
        }
        IMultipleReverseControl control = (IMultipleReverseControl) reverse;
        return new int[]{control.getCurrentPosition(key), control.getDuration(key)};
    }

    /**
     * A repeated start keeps the server, pin and QR as they are and reports them again. Without a
     * context, or when the receiver can't have its port, the app hears onError.
     */
    private Object startServer() {
        final IServerListener listener;
        synchronized (this) {
            listener = serverListener();
            if (!started && context != null && !(receiver = new CastReceiver(this)).start()) {
                receiver = null;
            }
            if (context == null || !started && receiver == null) {
                SinkLog.e(TAG, "startServer failed, " + (context == null ? "no context" : "the receiver can't listen"));
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(SERVER_ID, ERROR_START, -1);
                        }
                    });
                }
                return IAPI.INVALID_CALL;
            }
            if (!started) {
                started = true;
                pinCode = pinEnabled() ? newPin() : null;
                CastSessionManager.getInstance().castListener = receiver;
                business = new ServerBusiness(context, this);
                business.register();
            }
            qrContent = buildQr();
        }
        final ServerInfo info = serverInfo();
        SinkLog.i(TAG, "startServer " + info);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(SERVER_ID, info);
                }
            });
        }
        publishCodes();
        // The support plug-in manager starts with the server: saved plug-ins load, then the
        // cloud's list is fetched.
        Session.getInstance().init(context);
        Session.getInstance().getPluginManager();
        return IAPI.VALID_CALL;
    }

    private synchronized Object microPass(Object[] args) {
        if (args == null || args.length < 2 || !(args[0] instanceof String) || !(args[1] instanceof String)) {
            return IAPI.INVALID_CALL;
        }
        List<String> messages = microPass.get(args[0]);
        if (messages == null) {
            messages = new ArrayList<>();
            microPass.put((String) args[0], messages);
        }
        messages.add((String) args[1]);
        return IAPI.VALID_CALL;
    }

    private Object stopServer() {
        final IServerListener listener;
        synchronized (this) {
            if (!started) {
                return IAPI.VALID_CALL;
            }
            started = false;
            pinCode = null;
            qrContent = null;
            listener = serverListener();
            if (receiver != null) {
                receiver.stop();
                if (CastSessionManager.getInstance().castListener == receiver) {
                    CastSessionManager.getInstance().castListener = null;
                }
                receiver = null;
            }
            if (business != null) {
                business.unregister();
                business = null;
            }
        }
        SinkLog.i(TAG, "stopServer");
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStop(SERVER_ID);
                }
            });
        }
        return IAPI.VALID_CALL;
    }

    /**
     * The new name replaces option 65536; while started the server reports itself started again
     * under that name (onStart) and the QR content, which carries the name, is published again.
     */
    private Object rename(Object name) {
        if (!(name instanceof String) || TextUtils.isEmpty(((String) name).trim())) {
            return IAPI.INVALID_CALL;
        }
        final IServerListener listener;
        synchronized (this) {
            options.put(OPTION_DEVICE_NAME, new Object[]{((String) name).trim()});
            if (!started) {
                return IAPI.VALID_CALL;
            }
            qrContent = buildQr();
            listener = serverListener();
        }
        final ServerInfo info = serverInfo();
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(SERVER_ID, info);
                }
            });
        }
        publishCodes();
        return IAPI.VALID_CALL;
    }

    private Object refreshCodes() {
        synchronized (this) {
            if (!started) {
                return IAPI.INVALID_CALL;
            }
            pinCode = pinEnabled() ? newPin() : null;
            qrContent = buildQr();
        }
        publishCodes();
        return IAPI.VALID_CALL;
    }

    /**
     * Sends the current pin to the 393249 callback (only while a pin mode is set with 393248) and
     * the QR content to the 65590 listener, on the main thread.
     */
    private void publishCodes() {
        final String pin;
        final String qr;
        final int pinMode;
        final Object pinCallback;
        final Object qrListener;
        synchronized (this) {
            pin = pinCode;
            qr = qrContent;
            pinMode = APIFileUtil.toInt(option(OPTION_PIN_MODE));
            pinCallback = option(OPTION_PIN_CALLBACK);
            qrListener = option(OPTION_QR_LISTENER);
        }
        if (pin != null && pinCallback instanceof IPinCodeCallback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IPinCodeCallback) pinCallback).onSuccess(pin, pinMode);
                }
            });
        }
        if (qr != null && qrListener instanceof IMiniProgramQRListener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IMiniProgramQRListener) qrListener).onMiniProgramQRReady(qr);
                }
            });
        }
    }

    /**
     * Posts a short report to the upload URL (setting elrotor.upload.url) off the calling thread,
     * then gives the callback code "200" on success, the HTTP status on a refusal, or "-1" when
     * the server cannot be reached.
     */
    private Object uploadLog(Object arg) {
        if (!(arg instanceof UploadLogBean)) {
            return IAPI.INVALID_CALL;
        }
        final UploadLogBean bean = (UploadLogBean) arg;
        final String report = logReport(bean);
        final String url = System.getProperty("elrotor.upload.url", UPLOAD_URL);
        AsyncManager.getInstance().exeRunnable(new Runnable() {
            @Override
            public void run() {
                final UploadLogResult result = new UploadLogResult();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(report.getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    if (status >= 200 && status < 300) {
                        result.code = "200";
                        result.msg = "Log uploaded";
                    } else {
                        result.code = String.valueOf(status);
                        result.msg = "Log upload refused: " + status;
                    }
                } catch (Exception e) {
                    SinkLog.w(TAG, e);
                    result.code = "-1";
                    result.msg = "Log upload failed";
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                SinkLog.i(TAG, "uploadLog " + url + ": " + result.code);
                if (bean.uploadLogCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bean.uploadLogCallback.uploadLogStatus(result);
                        }
                    });
                }
            }
        }, null);
        return IAPI.VALID_CALL;
    }

    /**
     * Times a request to the cloud the logs go to (setting elrotor.upload.url), off the calling
     * thread and one at a time: any answer counts, none leaves the delay unknown.
     */
    private void measureNetDelay() {
        final String url = System.getProperty("elrotor.upload.url", UPLOAD_URL);
        if (!measuring.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.nanoTime();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("HEAD");
                    connection.getResponseCode();
                    netDelay = (int) ((System.nanoTime() - start) / 1000000);
                } catch (Exception e) {
                    SinkLog.w(TAG, "measureNetDelay " + e);
                    netDelay = -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    measuring.set(false);
                }
            }
        }, "net-delay").start();
    }

    private synchronized String logReport(UploadLogBean bean) {
        StringBuilder report = new StringBuilder();
        report.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\n');
        report.append("appKey: ").append(appKey).append('\n');
        report.append("uid: ").append(uid()).append('\n');
        report.append("hid: ").append(hid).append('\n');
        report.append("device: ").append(deviceName()).append(" (").append(Build.MANUFACTURER).append(' ')
                .append(Build.MODEL).append(", Android ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("bu: ").append(BuildConfig.sBUVersion).append(", path: ").append(buPath).append(", lib: ").append(soPath).append('\n');
        report.append("server: ").append(started ? "started" : "stopped").append('\n');
        report.append("description: ").append(bean.errorCode).append('\n');
        report.append("contact: ").append(bean.telephone).append('\n');
        report.append("isDrive: ").append(bean.isDrive).append('\n');
        for (Map.Entry<Integer, Object[]> entry : new TreeMap<>(options).entrySet()) {
            Object[] value = entry.getValue();
            report.append("option ").append(APIFileUtil.optionName(entry.getKey())).append(": ")
                    .append(value.length == 0 ? "" : String.valueOf(value[0])).append('\n');
        }
        return report.toString();
    }

    /**
     * The network delay is the one last measured; each call measures it again for the next.
     */
    private ServerInfo serverInfo() {
        measureNetDelay();
        ServerInfo info = new ServerInfo();
        synchronized (this) {
            info.serviceStatus = started ? 1 : 0;
            info.deviceName = deviceName();
            info.uid = uid();
            info.hid = hid;
            info.netDelay = netDelay;
            Object resolution = option(OPTION_RESOLUTION);
            if (resolution instanceof String) {
                info.resolution = (String) resolution;
            }
            info.surfaceType = intOption(OPTION_SURFACE_TYPE, 0);
            info.playerType = intOption(OPTION_PLAYER_TYPE, 0);
            info.showFps = APIFileUtil.toInt(option(OPTION_SHOW_FPS)) == 1;
            info.maxFps = intOption(OPTION_MAX_FPS, 60);
            info.forceResetMirrorPlayer = resetMirrorPlayer;
        }
        return info;
    }

    /**
     * A decimal 64-bit id made once and kept in the app's preferences; hid is derived from it.
     */
    private synchronized String uid() {
        if (uid == null && context != null) {
            SharedPreferences preferences = context.getSharedPreferences("zenleren_sink", Context.MODE_PRIVATE);
            uid = preferences.getString("uid", null);
            if (uid == null) {
                uid = String.valueOf(random.nextLong() & Long.MAX_VALUE);
                preferences.edit().putString("uid", uid).apply();
            }
            hid = md5(uid + ":" + context.getPackageName());
        }
        return uid;
    }

    private String deviceName() {
        Object name = option(OPTION_DEVICE_NAME);
        if (name instanceof String && !TextUtils.isEmpty((String) name)) {
            return (String) name;
        }
        return Build.MODEL;
    }

    private boolean pinEnabled() {
        return APIFileUtil.toInt(option(OPTION_PIN_MODE)) > 0;
    }

    private String newPin() {
        StringBuilder pin = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            pin.append(random.nextInt(10));
        }
        return pin.toString();
    }

    /**
     * An http URL of this device on the receiver port (setting elrotor.receiver.port), naming the
     * device, its uid and the pin.
     */
    private String buildQr() {
        StringBuilder qr = new StringBuilder("http://");
        qr.append(localAddress()).append(':').append(CastReceiver.port());
        qr.append("/cast?uid=").append(uid());
        try {
            qr.append("&name=").append(URLEncoder.encode(deviceName(), "UTF-8"));
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        if (pinCode != null) {
            qr.append("&pin=").append(pinCode);
        }
        return qr.toString();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!network.isUp() || network.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
        return "127.0.0.1";
    }

    private synchronized IServerListener serverListener() {
        Object listener = option(OPTION_SERVER_LISTENER);
        return listener instanceof IServerListener ? (IServerListener) listener : null;
    }

    private synchronized Object option(int id) {
        Object[] value = options.get(id);
        return value == null || value.length == 0 ? null : value[0];
    }

    private int intOption(int id, int fallback) {
        Object value = option(id);
        return value == null ? fallback : APIFileUtil.toInt(value);
    }

    private static Object first(Object[] args) {
        return args == null || args.length == 0 ? null : args[0];
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return text;
        }
    }
}
