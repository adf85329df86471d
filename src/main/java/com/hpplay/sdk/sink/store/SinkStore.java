package com.hpplay.sdk.sink.store;

import android.content.Context;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.bean.ZenlerenDeviceBean;
import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.feature.ICastLagCallback;
import com.hpplay.sdk.sink.feature.IServerConfig;
import com.hpplay.sdk.sink.feature.PinCodeSetting;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK core knows for all its parts: the application context, the casts by source, and
 * the hooks the app set on the play screen.
 */
public class SinkStore {
    private static final SinkStore sInstance = new SinkStore();

    public volatile Context context;
    public final Map<String, OutParameters> sourceMap = new ConcurrentHashMap<>();
    public final Map<String, ZenlerenDeviceBean> deviceMap = new ConcurrentHashMap<>();
    /**
     * Extra data of a cast that the app's redirect listener takes over.
     */
    public volatile String extendInfo;
    public volatile Object redirectListener;
    public volatile PlayUrlInterceptor playUrlInterceptor;
    public volatile Object customMenu;
    public volatile Object photoSurfaceRender;
    public volatile int castState;
    /**
     * Several mirrors at once, as the app set it.
     */
    public volatile boolean multiChannelEnabled;
    public volatile ICastLagCallback castLagCallback;
    public volatile IServerConfig networkConfigCallback;
    public final StatReporter statReporter = new StatReporter();
    /**
     * What the VIP service is asked about ad-free viewing with.
     */
    public volatile String adFreeKey;

    public static SinkStore getInstance() {
        return sInstance;
    }

    /**
     * The pin box look the app set on the core, or null.
     */
    public PinCodeSetting getPinCodeSetting() {
        IBPI bpi = ZenlerenManager.getInstance().iBPI;
        return bpi instanceof ZenlerenCastImpl ? ((ZenlerenCastImpl) bpi).getPinCodeSetting() : null;
    }

    /**
     * The id the core made for this device, or "" before it has a context.
     */
    public String getUid() {
        return context == null ? "" : Session.getInstance().getUid(context);
    }

    /**
     * The core's hardware id, as its server info gives it, or "".
     */
    public String getHid() {
        IBPI bpi = ZenlerenManager.getInstance().iBPI;
        Object info = bpi == null ? null : bpi.getOption(IAPI.OPTION_SERVERINFO);
        return info instanceof ServerInfo && ((ServerInfo) info).hid != null ? ((ServerInfo) info).hid : "";
    }

    /**
     * Rewrites a cast URL into the URL to play (the app's decryption), off the main thread.
     */
    public interface PlayUrlInterceptor {
        String onDecryptUrl(String url);
    }

    /**
     * Play time of each streamed cast, by key: started, stopped at a position, seeks.
     */
    public static class StatReporter {
        private final Map<String, Long> starts = new ConcurrentHashMap<>();

        public void onStart(String key) {
            starts.put(key, System.currentTimeMillis());
        }

        public void onStop(String key, int position) {
            Long start = starts.remove(key);
            if (start != null) {
                com.hpplay.sdk.sink.util.SinkLog.i("StatReporter", key + " played " + (System.currentTimeMillis() - start) + " ms, stopped at " + position);
            }
        }

        public void onSeekTo(String key, int from, int to) {
            com.hpplay.sdk.sink.util.SinkLog.i("StatReporter", key + " seek " + from + " -> " + to);
        }
    }
}
