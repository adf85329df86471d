/*
 * Drives room-based screen mirroring through the YOUMI plugin of the mirror plugin family, as a
 * process-wide singleton. load makes the plugin available, and init builds a MirrorProxy,
 * pre-initialises it and starts its initialisation, with isIniting and isInitSuccess keeping that
 * from happening twice. The proxy's server events pass through mServerListener, which updates
 * those flags and forwards the events to the listener given to setServerListener. A later
 * startServer call carrying a NetCastMirrorBean logs into the bean's room, stopServer logs out,
 * and release resets the flags so the next init starts over.
 */
package com.hpplay.sdk.sink.mirror.youme;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.sink.bean.cloud.NetCastMirrorBean;
import com.hpplay.sdk.sink.mirror.IMirrorControl;
import com.hpplay.sdk.sink.mirror.OnMirrorServerListener;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.sdk.sink.support.mirror.MirrorProxy;
import com.hpplay.sdk.sink.support.mirror.RoomMemberListener;
import com.hpplay.sdk.sink.support.plugin.PluginInfo;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.MirrorUtils;

/**
 * Youme 投屏的入口类
 */
public class YoumeEntrance implements IMirrorControl {
    private static final String TAG = "YoumeEntrance";

    private MirrorProxy mMirrorProxy;
    private RoomMemberListener mRoomMemberListener;
    private static YoumeEntrance sInstance;
    private String mRoomID;

    private YoumeEntrance() {

    }

    public synchronized static YoumeEntrance getInstance() {
        synchronized (YoumeEntrance.class) {
            if (sInstance == null) {
                sInstance = new YoumeEntrance();
            }
        }
        return sInstance;
    }

    /**
     * External listener that receives server events after mServerListener has updated the init
     * flags.
     */
    OnMirrorServerListener iServerListener;

    public void setServerListener(OnMirrorServerListener iServerListener) {
        this.iServerListener = iServerListener;
    }

    @Override
    public synchronized boolean load(Context context) {
        // Same three outcomes as in other plugin entries: already loaded is success, a missing
        // PluginInfo fails, otherwise the plugin manager's load result.
        if (Session.getInstance().getPluginManager().getLoadedPlugin("PLUGIN_MIRROR", "YOUMI") != null) {
            // 不是第一次加载，直接返回加载成功
            return true;
        } else {
            PluginInfo pluginInfo = Session.getInstance().getPluginManager().getPluginInfo("PLUGIN_MIRROR", "YOUMI");
            if (pluginInfo != null) {
                SinkLog.i(TAG, "loadPlugin ");
                return Session.getInstance().getPluginManager().loadPlugin(pluginInfo);
            }
        }
        return false;
    }

    @Override
    public void init(Context context, String logParams) {
        // Calls made while an init is pending are ignored; a server callback clears isIniting.
        // Example: two init calls before onServerStart arrives build only one proxy.
        if (!isIniting) {
            isIniting = true;
            // After a successful init no new proxy is built; onServerStart is replayed so the
            // caller still receives a start event.
            if (isInitSuccess) {
                if (mServerListener != null) {
                    mServerListener.onServerStart();
                }
            } else {
                mMirrorProxy = new MirrorProxy(context, "PLUGIN_MIRROR", "YOUMI");
                mMirrorProxy.setServerListener(mServerListener);
                // preInit runs before init so the plugin gets its init parameters first.
                mMirrorProxy.preInit(new Object[]{MirrorUtils.getPluginInitParam()});
                mMirrorProxy.init(context, logParams);
            }
        }
    }

    public String createYimUserID(Context context) {
        // The user ID is the session prefix followed by the session's per-context suffix.
        return Session.getInstance().userIdPrefix + Session.getInstance().getUserIdSuffix(context);
    }

    public void login(NetCastMirrorBean bean) {
        // Requires a proxy (init done), a bean and a non-empty room ID; otherwise the login is
        // skipped.
        if (mMirrorProxy == null || bean == null || TextUtils.isEmpty(bean.roomid)) {
            SinkLog.w(TAG, "login,value is invalid");
            return;
        }
        // The room ID is stored before the meeting check, so getRoomID reports it even when the
        // meeting branch returns early.
        mRoomID = bean.roomid;
        if (!bean.isMeeting) {
            // Outside meetings the bean's userID is replaced with a generated one; in meetings the
            // caller's userID is kept but the config switch must allow meetings.
            bean.userID = createYimUserID(MirrorUtils.getApplicationContext());
        } else {
            if (!Session.getInstance().getConfig().isYimMeetingEnabled()) {
                SinkLog.w(TAG, "login,is meeting,but yim meeting switch disable");
                return;
            }
        }
        SinkLog.i(TAG, "login,roomID : " + bean.roomid + " isMeeting: " + bean.isMeeting + " userID：" + bean.userID
                + " sourceUserID:" + bean.sourceUserID);
        // Null or empty user IDs are sent as empty strings; stream parameters are set only after
        // the server has been started for the room.
        mMirrorProxy.startServer(bean.roomid, bean.isMeeting, TextUtils.isEmpty(bean.userID) ? "" : bean.userID,
                TextUtils.isEmpty(bean.sourceUserID) ? "" : bean.sourceUserID);
        mMirrorProxy.setStreamParams(bean.uri, bean.suid, bean.ms);
    }

    public void logout() {
        if (mMirrorProxy != null) {
            mMirrorProxy.logout();
        }
    }

    @Override
    public void startServer(Object... o) {
        if (mMirrorProxy != null && o != null) {
            // Only a NetCastMirrorBean in the first position triggers a login; any other argument
            // is ignored.
            if (o[0] instanceof NetCastMirrorBean) {
                NetCastMirrorBean bean = (NetCastMirrorBean) o[0];
                login(bean);
            }
        }
    }

    @Override
    public void startRender(MirrorPlayer player, OutParameters parameters) {
        if (mMirrorProxy != null) {
            mMirrorProxy.setPlayer(player, parameters.mimeType);
            mMirrorProxy.startRender(parameters.sessionID, parameters.mimeType);
        }
    }

    @Override
    public void stopRender(String sessionID, int role) {
        if (mMirrorProxy != null) {
            mMirrorProxy.stopRender(sessionID, role);
        }
    }

    @Override
    public void stopServer(Object... o) {
        if (mMirrorProxy != null) {
            // Stopping only logs out; the init flags and the proxy are left as they are.
            logout();
        }
    }

    @Override
    public long getFrameSize(int screenFlag) {
        // -1 while no proxy exists.
        if (mMirrorProxy == null) return -1;
        return mMirrorProxy.getFrameSize(screenFlag);
    }

    @Override
    public String getRoomID() {
        return mRoomID;
    }

    /**
     * 判断当前是否处于会议模式
     */
    public boolean isYimMeeting() {
        if (mMirrorProxy == null) {
            return false;
        }
        // A null or non-Boolean option value counts as not in a meeting.
        Object object = mMirrorProxy.getOption(mMirrorProxy.createOption(50001));
        if (object != null && object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    /**
     * 投指定userID的屏幕
     */
    public void pullUserStream(String userID) {
        if (mMirrorProxy != null) {
            SinkLog.i(TAG, "pullUserStream,userID: " + userID);
            // The user ID is wrapped in an action and executed by the plugin.
            mMirrorProxy.performAction(mMirrorProxy.createAction(30001, userID));
        }
    }

    /**
     * 添加房间滑入滑出监听器
     */
    public void setRoomMemberListener(RoomMemberListener listener) {
        // Stored for other code to fetch via getRoomMemberListener; it is not passed to the proxy
        // here.
        mRoomMemberListener = listener;
    }

    /**
     * 获取房间滑入滑出监听器
     */
    public RoomMemberListener getRoomMemberListener() {
        return mRoomMemberListener;
    }


    /**
     * Both flags are written by init, by the server callbacks and by release; isInitSuccess
     * decides whether init replays a start event or builds a new proxy.
     */
    boolean isIniting = false;
    boolean isInitSuccess = false;
    private OnMirrorServerListener mServerListener = new OnMirrorServerListener() {

        @Override
        public void onServerStart() {
            // Any server event ends the pending init; only a start marks it successful, while
            // errors and stops clear success so the next init rebuilds the proxy.
            isIniting = false;
            isInitSuccess = true;
            if (iServerListener != null) {
                iServerListener.onServerStart();
            }
        }

        @Override
        public void onServerError(int reason) {
            isIniting = false;
            isInitSuccess = false;
            if (iServerListener != null) {
                iServerListener.onServerError(reason);
            }
        }

        @Override
        public void onServerStop() {
            isIniting = false;
            isInitSuccess = false;
            if (iServerListener != null) {
                iServerListener.onServerStop();
            }
        }
    };

    @Override
    public void release() {
        if (mMirrorProxy != null) {
            // Flags are reset so a following init builds a new proxy; the released proxy's
            // reference stays in place until then.
            isIniting = false;
            isInitSuccess = false;
            mMirrorProxy.release();
        }
    }
}
