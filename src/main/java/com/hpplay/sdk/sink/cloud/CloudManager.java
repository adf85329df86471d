package com.hpplay.sdk.sink.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.util.SinkLog;

/**
 * Whether the SDK's cloud services can be asked: only once the core has its context and while
 * the device is on a connected network.
 */
public class CloudManager {
    private static final String TAG = "CloudManager";
    private static final CloudManager sInstance = new CloudManager();

    public static CloudManager getInstance() {
        return sInstance;
    }

    public boolean isCloudEnabled() {
        Context context = SinkStore.getInstance().context;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return false;
        }
    }
}
