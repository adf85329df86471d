/*
 * Lazily created singleton that owns one Youme and one Ding channel and routes each call to one of
 * them by protocol number, 1 for Youme and 2 for Ding. Any other protocol is ignored: void calls
 * do nothing, load returns false, getFrameSize returns 0 and getRoomID null. Ding-only operations,
 * such as entering or quitting Ding mode, the server callback and the cast code, go straight to
 * the Ding channel without a protocol. Both channels are built in the private constructor, so they
 * exist as soon as getInstance first returns.
 */
package com.hpplay.sdk.sink.mirror;

import android.content.Context;

import com.hpplay.sdk.sink.feature.IDingServerCallback;
import com.hpplay.sdk.sink.mirror.ding.DingEntrance;
import com.hpplay.sdk.sink.mirror.youme.YoumeEntrance;
import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;

public class MirrorEntrance {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static MirrorEntrance sInstance;
    private YoumeEntrance mYimEntrance;
    private DingEntrance mDingEntrance;

    /**
     * The static synchronized method and the inner block both lock MirrorEntrance.class, so
     * concurrent first calls create a single instance.
     */
    public static synchronized MirrorEntrance getInstance() {
        synchronized (MirrorEntrance.class) {
            if (sInstance == null) {
                sInstance = new MirrorEntrance();
            }
        }
        return sInstance;
    }

    private MirrorEntrance() {
        mYimEntrance = new YoumeEntrance();
        mDingEntrance = new DingEntrance();
    }

    // protocol: 1 = Youme, 2 = Ding
    public boolean load(int protocol, Context context) {
        switch (protocol) {
            case 1:
                return mYimEntrance.load(context);
            case 2:
                return mDingEntrance.load(context);
            default:
                break;
        }
        return false;
    }

    public void init(int protocol, Context context, String path) {
        switch (protocol) {
            case 1:
                mYimEntrance.init(context, path);
                break;
            case 2:
                mDingEntrance.init(context, path);
                break;
            default:
                break;
        }
    }

    /**
     * The params array is passed unchanged to the chosen channel's startServer.
     */
    public void startServer(int protocol, Object... params) {
        switch (protocol) {
            case 1:
                mYimEntrance.startServer(params);
                break;
            case 2:
                mDingEntrance.startServer(params);
                break;
            default:
                break;
        }
    }

    /**
     * 检查游密SDK是否加载成功
     */
    public boolean checkLoadYoume() {
        return mYimEntrance.checkLoadYoume();
    }

    /**
     * 进入Ding模式
     */
    public int enterDingModel() {
        return mDingEntrance.enterDingModel();
    }

    /**
     * 退出Ding模式
     */
    public int quitDingModel() {
        return mDingEntrance.quitDingModel();
    }

    /**
     * 设置投屏通道服务回调
     */
    public void setDingServerCallback(IDingServerCallback callback) {
        mDingEntrance.setServerCallback(callback);
    }

    /**
     * 获取投屏通道服务回调
     */
    public IDingServerCallback getDingServerCallback() {
        return mDingEntrance.getDingServerCallback();
    }

    /**
     * 获取Ding投屏码
     */
    public String getDingCastCode() {
        return mDingEntrance.getCastCode();
    }

    public void startRender(int protocol, MirrorPlayer player, OutParameters outParameters) {
        switch (protocol) {
            case 1:
                mYimEntrance.startRender(player, outParameters);
                break;
            case 2:
                mDingEntrance.startRender(player, outParameters);
                break;
            default:
                break;
        }
    }

    public void stopRender(int protocol, String advertId, int reason) {
        switch (protocol) {
            case 1:
                mYimEntrance.stopRender(advertId, reason);
                break;
            case 2:
                mDingEntrance.stopRender(advertId, reason);
                break;
            default:
                break;
        }
    }

    /**
     * The params argument is not forwarded; each channel's stopServer is called with no arguments.
     */
    public void stopServer(int protocol, Object... params) {
        switch (protocol) {
            case 1:
                mYimEntrance.stopServer();
                break;
            case 2:
                mDingEntrance.stopServer();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the channel's frame size for type, or 0 for an unknown protocol.
     */
    public long getFrameSize(int protocol, int type) {
        switch (protocol) {
            case 1:
                return mYimEntrance.getFrameSize(type);
            case 2:
                return mDingEntrance.getFrameSize(type);
            default:
                break;
        }
        return 0;
    }

    /**
     * The Ding channel always answers null, so only protocol 1 can yield a non-null room ID.
     */
    public String getRoomID(int protocol) {
        switch (protocol) {
            case 1:
                return mYimEntrance.getRoomID();
            case 2:
                return mDingEntrance.getRoomID();
            default:
                break;
        }
        return null;
    }

    /**
     * For the Ding channel this clears its loaded state, so its guarded calls are ignored until it
     * loads again.
     */
    public void release(int protocol) {
        switch (protocol) {
            case 1:
                mYimEntrance.release();
                break;
            case 2:
                mDingEntrance.release();
                break;
            default:
                break;
        }
    }
}
