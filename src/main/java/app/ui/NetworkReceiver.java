/*
 * Broadcast receiver that logs each action it receives and forwards it as a change notification to
 * networkListener.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrotor.cast.sink.api.INetworkChangeListener;

import app.ui.res.Logger;
import app.util.AppUtils;

/**
 * 功能描述：网络变化接收器
 */
public class NetworkReceiver extends BroadcastReceiver {

  private static final String TAG = "NetworkReceiver";
  /**
   * Assigned after construction; broadcasts that arrive while it is null are only logged.
   */
  public INetworkChangeListener networkListener;

  public NetworkReceiver(Context context) {
    Logger.info(TAG, AppUtils.startBuilder("NetworkReceiver context: ").append(context.getApplicationContext()).toString());
  }


  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.info(TAG, "onReceive action: " + intent.getAction());
    if (networkListener != null) {
      networkListener.onNetWorkChange();
    }
  }
}
