/*
 * Wraps one lazily created, process-wide ZenlerenCast receiver and adapts its callbacks. startCast
 * copies the current Settings into receiver options, registers three adapter objects and starts
 * the server. The pin and QR adapters forward each event to an optional outer callback and cache
 * the latest value in pinCode or qrCode. The server adapter clears both caches on error or stop,
 * applies preempt options on start, and fans each of these events out to every ServerStateListener
 * in the listeners map.
 */
package app.zenleren.helper;

import app.settings.Settings;
import app.ui.res.Logger;
import com.hpplay.sdk.sink.api.CastInfo;
import com.hpplay.sdk.sink.api.ClientInfo;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.IMiniProgramQRListener;
import com.hpplay.sdk.sink.api.IServerListener;
import com.hpplay.sdk.sink.api.ZenlerenCast;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.feature.IPinCodeCallback;
import com.elrotor.cast.sink.EasyApplication;
import com.tencent.bugly.Bugly;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.Map;

/**
 * Single shared wrapper around one ZenlerenCast receiver. It caches the latest QR and pin code and
 * passes server events to every registered listener.
 */
public final class ZenlerenHelper {

    /**
     * SYNCHRONIZED mode runs HelperFactory at most once, under a lock, on the first getValue;
     * every later call returns that same helper.
     */
    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, HelperFactory.INSTANCE);
    /**
     * A HashMap keyed by string, so adding a second listener under the same key replaces the
     * first, and listeners are notified in hash order rather than insertion order.
     */
    public final HashMap<String, ServerStateListener> listeners = new HashMap();

    /**
     * Function object handed to the lazy holder; invoke builds the helper through the marker
     * constructor.
     */
    public static final class HelperFactory extends Lambda<ZenlerenHelper> implements Function0<ZenlerenHelper> {
        public static final HelperFactory INSTANCE = new HelperFactory();

        public HelperFactory() {
            super(0);
        }

        @Override
        public ZenlerenHelper invoke() {
            return new ZenlerenHelper(null);
        }
    }

    public final static class Companion {
        public static final ZenlerenHelper getInstance() {
            return (ZenlerenHelper)instanceHolder.getValue();
        }
    }

    public ZenlerenCast zenlerenCast;
    public IServerListener serverListener;
    public final IMiniProgramQRListener qrListener;
    public final IPinCodeCallback pinCodeListener;

    /**
     * These hold the latest QR URL and pin code. They are null until the first callback and are
     * reset to null by a server error or stop.
     */
    public String qrCode;
    public String pinCode;

    /**
     * Optional outer callbacks. Each adapter checks for null before forwarding, so leaving them
     * unset only skips the forwarding.
     */
    public IMiniProgramQRListener qrCallback;
    public IPinCodeCallback pinCodeCallback;

    /**
     * The adapters hold a reference to this helper and write its fields, so they are built before
     * the receiver that will call them.
     */
    public ZenlerenHelper() {
        serverListener = new ServerListener(this);
        qrListener = new MiniProgramQrListener(this);
        pinCodeListener = new PinCodeListener(this);
        qrCode = null;
        pinCode = null;
        zenlerenCast = new ZenlerenCast(EasyApplication.getInstance(),"YOUR_ZENLEREN_APP_ID", "YOUR_ZENLEREN_APP_SECRET");
    }

    public ZenlerenHelper(DefaultConstructorMarker marker) {
        this();
    }

    public static final ZenlerenHelper getInstance() {
        return (ZenlerenHelper) instanceHolder.getValue();
    }

    public final void startCast(String deviceName) {
        Settings settings = Settings.Companion.get();
        // The server listener is registered first and ACTION_STARTSERVER comes last, so every
        // option, including the listeners, is in place before the server can start or report.
        zenlerenCast.setOption(IAPI.OPTION_SERVERLISTENER, serverListener);
        setMirrorSource( settings.mirrorSource);
        zenlerenCast.setOption(IAPI.OPTION_SURFACE_TYPE, settings.mirrorSurface);
        setResolution(settings.mirrorRes);
        zenlerenCast.setOption(IAPI.OPTION_SHOWFPS, settings.showFps);
        zenlerenCast.setOption(IAPI.OPTION_MAXFPS, settings.mirrorFps);
        zenlerenCast.setOption(7, settings.mirrorReset);
        zenlerenCast.setOption(IAPI.OPTION_VIDEO_SURFACE_TYPE, settings.videoSurface);
        zenlerenCast.setOption(IAPI.OPTION_PLAYER_TYPE, settings.playerType);
        zenlerenCast.setOption(IAPI.OPTION_ZENLEREN_FP_ASSISTANT, settings.iphoneCast);
        zenlerenCast.setOption(IAPI.OPTION_LOG_COLLECT, 1);
        zenlerenCast.setOption(IAPI.OPTION_DEIVCENAME, deviceName);
        zenlerenCast.setOption(IAPI.OPTION_SERVICE_AGREEMENT, 0);
        zenlerenCast.setOption(IAPI.OPTION_MINI_PROGRAM_QRLISTENER, qrListener);
        zenlerenCast.setOption(393232, 0);
        zenlerenCast.setOption(393233, 0);
        zenlerenCast.setOption(393248, 1);
        zenlerenCast.setOption(393249, pinCodeListener);
        zenlerenCast.setOption(393267, 1);
        zenlerenCast.setOption(393271, 0);
        zenlerenCast.performAction(IAPI.ACTION_STARTSERVER);
    }

    /**
     * A null key is rejected with an exception before anything is stored.
     */
    public final void addListener(String key, ServerStateListener listener) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        listeners.put(key,listener);
    }

    public final ServerInfo getServerInfo() {
        ServerInfo info = null;
        // Casting null yields null; a value of another type throws ClassCastException, which is
        // logged, and the method then returns null.
        Object option = zenlerenCast.getOption(IAPI.OPTION_SERVERINFO);
        try {
            info = ServerInfo.class.cast(option);
        } catch (Exception e) {
            Logger.warnException("ZenlerenHelper", e);
        }
        return info;
    }

    public final void setMirrorSource(int mirrorSource) {
        zenlerenCast.setOption(IAPI.OPTION_SHOW_MIRROR_SOURCE_DEVICE_INFO, mirrorSource);
    }

    /**
     * A null resolution is rejected before it reaches the receiver.
     */
    public final void setResolution(String res) {
        if (res == null) {
            Intrinsics.checkNotNullParameter(res, "res");
            throw null;
        }
        zenlerenCast.setOption(IAPI.OPTION_RESOLUTION, res);
    }
    public final void setIntOptionPair(int first, int second){
        // Both ints go under OPTION_PREEMPTMODE; onStart passes a settings key as first and a
        // preempt mode constant as second.
        zenlerenCast.setOption(IAPI.OPTION_PREEMPTMODE, first, second);
    }

    public static final class PinCodeListener implements IPinCodeCallback {
        public final ZenlerenHelper helper;

        public PinCodeListener(ZenlerenHelper cache) {
            helper = cache;
        }

        /**
         * The error is forwarded first, then the cached pin is cleared.
         */
        public void onError(int what, int extra) {
            IPinCodeCallback listener=helper.pinCodeCallback;
            if (listener!=null)
                listener.onError(what,extra);
            helper.pinCode = null;
        }

        /**
         * The new code is forwarded and then cached, replacing any earlier pin.
         */
        public void onSuccess(String code, int duration) {
            IPinCodeCallback listener=helper.pinCodeCallback;
            if (listener!=null)
                listener.onSuccess(code,duration);
            helper.pinCode = code;
        }
    }

    public static final class MiniProgramQrListener implements IMiniProgramQRListener {
        public final ZenlerenHelper helper;

        public MiniProgramQrListener(ZenlerenHelper cache) {
            helper = cache;
        }

        public void onMiniProgramQRReady(String qrUrl) {
            IMiniProgramQRListener listener=helper.qrCallback;
            if (listener!=null)
                listener.onMiniProgramQRReady(qrUrl);
            helper.qrCode = qrUrl;
        }
    }

    public static final class ServerListener implements IServerListener {
        public final ZenlerenHelper helper;

        public ServerListener(ZenlerenHelper cache) {
            helper = cache;
        }

        /**
         * Auth, cast, connect and disconnect events are received but ignored.
         */
        public void onAuthConnect(int serverId, String authKey, int authType) {
        }

        public void onAuthSDK(int serverId, int status) {
        }

        public void onCast(int serverId, CastInfo castInfo) {
        }

        public void onConnect(int serverId, ClientInfo clientInfo) {
        }

        public void onDisconnect(int serverId, ClientInfo clientInfo) {
        }

        public void onError(int serverId, int what, int extra) {
            // The caches are cleared before listeners are notified, so a listener reading qrCode
            // or pinCode sees null.
            helper.qrCode = null;
            helper.pinCode = null;
            for(Map.Entry<String,ServerStateListener> entry: helper.listeners.entrySet()) {
                ServerStateListener listener = entry.getValue();
                listener.onServerError();
            }
        }

        public void onStart(int serverId, ServerInfo info) {
            // The cloud and local preempt keys are read from Settings each time the server starts,
            // then listeners are notified.
            helper.setIntOptionPair(Settings.Companion.get().keyCloud, IAPI.PREEMPT_CLOUD);
            helper.setIntOptionPair(Settings.Companion.get().keyLocal, IAPI.PREEMPT_LOCAL);

            for(Map.Entry<String,ServerStateListener> entry: helper.listeners.entrySet()) {
                ServerStateListener listener = entry.getValue();
                listener.onServerStart();
            }

            // The crash reporter's user id is set to the server uid only when server info is
            // supplied.
            if (info != null)
                Bugly.setUserId(EasyApplication.getInstance(), info.uid);
        }

        public void onStop(int serverId) {
            // Same clearing and fan-out as onError, but the listeners receive onServerStop.
            helper.qrCode = null;
            helper.pinCode = null;
            for(Map.Entry<String,ServerStateListener> entry: helper.listeners.entrySet()) {
                ServerStateListener listener = entry.getValue();
                listener.onServerStop();
            }
        }
    }
}
