/*
 * Reads the active network from ConnectivityManager. Both public methods go through activeNetwork,
 * so a missing manager or network gives false or an empty name.
 */
package com.hpplay.sdk.sink.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class ConnectionInfo {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getConnectionName(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The context must be non-null; it is dereferenced here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
