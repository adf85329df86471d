/*
 * Static helpers for joining strings, writing preferences, logging activities and wrapping two
 * calls on other classes.
 */
package app.util;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.hpplay.sdk.sink.business.BusinessActivity;
import com.hpplay.sdk.sink.business.TipActivity;
import com.hpplay.sdk.sink.util.SinkLog;
import com.tencent.bugly.proguard.k;

import app.ui.res.ScreenScaler;

public class AppUtils {

  /**
   * Passes the given layout to ScreenScaler.scaleLayout, then returns a new, separate ScaledLayout
   * rather than the argument.
   */
  public static ScreenScaler.ScaledLayout copyAndReset(ScreenScaler.ScaledLayout layout) {
    ScreenScaler.scaleLayout(layout);
    return new ScreenScaler.ScaledLayout();
  }

  /**
   * Creates an empty k.a, hands it to response.a and returns that same object.
   */
  public static k.a createResult(k response) {
    k.a rs = new k.a();
    response.a(rs);
    return rs;
  }

  public static String concatInt(String id, int position) {
    return id + position;
  }

  public static String concatFragment(String id, Fragment mDetailFragment, String ss) {
    return id + mDetailFragment + ss;
  }

  public static String concat(String url, String virtualId) {
    return url + virtualId;
  }

  /**
   * Appends to the caller's builder, which keeps the text afterwards, and returns its whole
   * contents, including anything appended earlier.
   */
  public static String appendAndGet(StringBuilder sb, String deviceId, String virtual) {
    sb.append(deviceId);
    sb.append(virtual);
    return sb.toString();
  }

  public static StringBuilder startBuilder(String aml) {
    return new StringBuilder().append(aml);
  }

  public static void saveInt(SharedPreferences preferences, String rotateKey, int rotateTo) {
    // apply() writes asynchronously and does not report failure.
    preferences.edit().putInt(rotateKey, rotateTo).apply();
  }

  public static void logActivity(String prefix, BusinessActivity activity, String tag) {
    SinkLog.i(tag, prefix + activity);
  }

  public static void logTip(String prefix, TipActivity activity, String tag) {
    SinkLog.i(tag, prefix + activity);
  }
}
