/*
 * Turns a JSON launch description into an Android app launch. startApp reads startupType and sends
 * types 1 to 3 through launchCommand. Type 4 is built into an intent inline, then handed to
 * launchWithSiloSwitch or started directly. launchWithSiloSwitch swaps in a market download intent
 * when the target package is missing. Depending on TvPlatform checks, it then either broadcasts a
 * silo-switch event carrying the intent or calls startActivity. startAppIntent repeats the type 4
 * building without launching and returns the intent; failures elsewhere surface through one shared
 * static toast.
 */
package com.zalmevik.hitv.hicloud.startapp;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.StartAppUtil;
import com.zalmevik.hitv.hicloud.data.model.StartupCommand;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton implementation of StartAppUtil; it holds no per-instance state, so all mutable state
 * lives in the static fields below.
 */
public class StartAppManager extends StartAppUtil {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	public static volatile StartAppUtil instance;

	public static String launchFailedMessage = "暂时无法跳转应用";
	public static String dataErrorMessage = "数据异常";
	public static String responseErrorMessage = "返回异常";

	/**
	 * The last toast shown, shared across all callers, so that showToast can cancel it before
	 * showing the next one.
	 */
	public static Toast currentToast;

	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two racing threads from each creating one.
	 */
	public static StartAppUtil getInstance() {
		if (instance == null) {
			synchronized (StartAppManager.class) {
				if (instance == null) {
					instance = new StartAppManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Final launch step shared by both startApp paths. A null intent falls through to the failure
	 * toast. Otherwise the target is either announced in a silo-switch broadcast or started with
	 * startActivity, depending on the platform. Only the startActivity branch can fail into the
	 * toast; the broadcast branches return without knowing whether anything opened.
	 */
	private void launchWithSiloSwitch(Context context, Intent intent, String packageName) {

		if (null != intent) {
			String tempPackageName = packageName;
			// realIntent starts as the caller's own object, so flags added below also change the
			// caller's intent when the package is installed.
			Intent realIntent = intent;

			// 应用未安装时跳转应用市场下载
			if (!isPackageInstalled(context, packageName)) {
				// Example: for a package that is not installed, the market URI carries the package
				// id and isAutoDownload=1, and tempPackageName becomes the store package. That
				// package matches none of the names below, so the silo stays "AppCenter".
				realIntent = new Intent(Intent.ACTION_VIEW);
				realIntent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				Uri data = Uri.parse("himarket://details?id=" + packageName + "&isAutoDownload=1");
				realIntent.setData(data);
				tempPackageName = "com.zalmevik.store.tv";
			}
			realIntent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The first platform group names the silo after the target package; the later-platform
			// group passes the package name itself as silo_name.
			if (TvPlatform.isVidaa() || TvPlatform.isVidaaLegacy() || TvPlatform.isVidaaNext() || TvPlatform.isVidaaFour()) {
				Log.d("StartAppUtil", "tv is vidaa 123");

				Log.d("StartAppUtil", "packageName is " + tempPackageName);
				// Default silo for any package not matched below, including an empty name.
				String siloName = "AppCenter";
				if (!TextUtils.isEmpty(tempPackageName)) {
					if (tempPackageName.equalsIgnoreCase("com.jamdeo.tv.vod")) {
						siloName = "OnDemand";
					} else if (tempPackageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")) {
						if (TvPlatform.isVidaa() || TvPlatform.isVidaaLegacy()) {
							siloName = "AppCenter";
						} else {
							siloName = "GameCenter";
						}
					} else if (tempPackageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")) {
						if (TvPlatform.isMarketEnabled()) {
							siloName = "Education";
						} else {
							siloName = "AppCenter";
						}
					} else if (tempPackageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")) {
						if (TvPlatform.isMarketEnabled()) {
							siloName = "Shopping";
						} else {
							siloName = "AppCenter";
						}
					}
				}

				// 在游戏中心内跳转时，通过jamdeo的hosted_apps接口获取silo
				if ((TvPlatform.isVidaaNext() || TvPlatform.isVidaaFour())
						&& "com.zalmevik.tv.gamecenter".equals(context.getPackageName())) {
					// The provider lookup can override the name chosen above; if the query returns
					// no rows or throws, the earlier name is kept.
					if (!TextUtils.isEmpty(tempPackageName)) {
						try {
							// Only the silo column of the first matching row is read, and the
							// cursor is closed inside the null check.
							Uri uri = Uri.parse("content://com.jamdeo.tv.provider.hostedapps/hosted_apps");
							String[] projection = new String[] { "silo" };
							String selection = "package=?";
							String[] selectionArgs = new String[] { tempPackageName };
							Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
									null);
							if (cursor != null && !cursor.isClosed()) {
								if (cursor.moveToFirst()) {
									int siloIndex = cursor.getColumnIndex("silo");
									siloName = cursor.getString(siloIndex);
								}
								cursor.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// startApp puts a startupType extra on launch intents for the listed packages when
				// the market is enabled. Such intents get a plain silo switch with no
				// PendingIntent attached, so the intent itself is never launched here.
				if (realIntent.hasExtra("startupType")) {
					Log.d("StartAppUtil", "silo is " + siloName);

					Intent intentSilo = new Intent();
					intentSilo.setAction("com.jamdeo.tv.policy.SILO_SWITCH_EVENT");
					intentSilo.putExtra("jamdeo_silo_name", siloName);
					intentSilo.putExtra("silo_name", siloName);
					context.sendBroadcast(intentSilo);
				} else {
					Log.d("StartAppUtil", "silo is " + siloName);

					Intent intentSilo = new Intent();
					intentSilo.setAction("com.jamdeo.tv.policy.SILO_SWITCH_EVENT");
					// FLAG_CANCEL_CURRENT with request code 0 cancels a matching earlier
					// PendingIntent, so the receiver gets this intent's extras rather than stale
					// ones. The same PendingIntent is attached under three extra keys.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, realIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					intentSilo.putExtra("jamdeo_silo_name", siloName);
					intentSilo.putExtra("silo_name", siloName);
					intentSilo.putExtra("com.jamdeo.tv.ui.internal.SiloConstants.PendingIntent", pendingIntent);
					intentSilo.putExtra("com.jamdeo.tv.ui.internal.KeyCodeIntentHandler.PendingIntent", pendingIntent);
					intentSilo.putExtra("com.jamdeo.tv.common.SiloConstants.PendingIntent", pendingIntent);
					context.sendBroadcast(intentSilo);
				}
				return;
			} else if (TvPlatform.isAfterVidda4()) {
				// The first sub-branch passes the intent itself as an extra instead of wrapping it
				// in a PendingIntent.
				if (TvPlatform.isVidda6()) {
					Log.d("StartAppUtil", "tv is isVidda6");
					Intent intentSilo = new Intent();
					intentSilo.setAction("com.jamdeo.tv.policy.SILO_SWITCH_EVENT");
					intentSilo.putExtra("silo_name", tempPackageName);
					intentSilo.putExtra("app_switch_intent", realIntent);
					context.sendBroadcast(intentSilo);
				} else {
					Log.d("StartAppUtil", "tv is afterVidda4");
					Intent intentSilo = new Intent();
					intentSilo.setAction("com.jamdeo.tv.policy.SILO_SWITCH_EVENT");
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, realIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					intentSilo.putExtra("silo_name", tempPackageName);
					intentSilo.putExtra("com.jamdeo.tv.common.SiloConstants.PendingIntent", pendingIntent);
					context.sendBroadcast(intentSilo);
				}
				return;
			} else {
				// Fallback for any platform not matched above: a direct startActivity, where any
				// exception is swallowed and leads to the toast below.
				Log.d("StartAppUtil", "tv is vision");
				try {
					context.startActivity(realIntent);
					return;
				} catch (Exception e) {

				}
			}
		}
		showToast(context, launchFailedMessage);
	}

	/**
	 * Handles types 1 to 3 built by startApp. Types 1 and 3 end in launchWithSiloSwitch; type 2
	 * only broadcasts. A null command just shows the failure toast.
	 */
	private void launchCommand(Context context, StartupCommand cmd) {
		if (cmd != null) {
			JSONObject jsonObj = null;
			Intent intent = new Intent();

			try {
				// Only type 2 treats startupUrl as a JSON object; a parse failure aborts with the
				// toast before any intent is sent.
				if (cmd.getStartupType() == 2)
					jsonObj = new JSONObject(cmd.getStartupUrl());
			} catch (Exception e) {
				e.printStackTrace();
				showToast(context, launchFailedMessage);
				return;
			}

			switch (cmd.getStartupType()) {
			case 1:
				try {
					// With a class name the component is set explicitly; otherwise the package's
					// launch intent is used, which can be null and then ends in the toast. With an
					// empty package name the intent stays bare, and launchWithSiloSwitch replaces
					// it with a market intent because the package counts as not installed.
					if (!TextUtils.isEmpty(cmd.getPackageName())) {
						if (!TextUtils.isEmpty(cmd.getCommand()))
							intent.setComponent(new ComponentName(cmd.getPackageName(), cmd.getCommand()));
						else
							intent = context.getPackageManager().getLaunchIntentForPackage(cmd.getPackageName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				intent = null;
				Intent intent_broadcast = new Intent();
				try {
					// The command string is the broadcast action, and every key of the startupUrl
					// object becomes a String extra through getString, so numbers arrive as text.
					intent_broadcast.setAction(cmd.getCommand());
					Bundle bundle = new Bundle();
					Iterator it = jsonObj.keys();
					while (it != null && it.hasNext()) {
						String strKey = (String) it.next();
						bundle.putString(strKey, jsonObj.getString(strKey));
					}
					intent_broadcast.putExtras(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even if filling the extras threw, in which case it carries whatever was
				// added before the failure.
				context.sendBroadcast(intent_broadcast);
				return;
			case 3:
				// Type 3 is an action intent, optionally with startupUrl parsed as its data URI.
				intent.setAction(cmd.getCommand());
				if (!TextUtils.isEmpty(cmd.getStartupUrl()))
					intent.setData(Uri.parse(cmd.getStartupUrl()));
				break;
			}

			launchWithSiloSwitch(context, intent, cmd.getPackageName());

		} else {
			showToast(context, launchFailedMessage);
		}
	}

	/**
	 * Cancelling the previous toast first means rapid failures replace each other instead of
	 * queuing; the toast sits at the top, 30 px down.
	 */
	private static void showToast(Context context, String msg) {
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		currentToast.setGravity(Gravity.TOP, 0, 30);
		currentToast.show();
	}

	/**
	 * Null or empty names count as not installed. GET_UNINSTALLED_PACKAGES also matches apps
	 * removed with their data kept, which then count as installed.
	 */
	private boolean isPackageInstalled(Context context, String pkgName) {
		if (pkgName == null || "".equals(pkgName)) {
			return false;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				return true;
			}
		} catch (NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Defaults to switching silo and adding FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public void startApp(Context context, String param) {
		startApp(context, param, true);
	}

	@Override
	public void startApp(Context context, String param, boolean isSwitchSilo) {
		startApp(context, param, isSwitchSilo, true);
	}

	/**
	 * isSwitchSilo picks launchWithSiloSwitch or a direct startActivity; isAddFlag matters only
	 * when type 4 carries a parameter array.
	 */
	@Override
	public void startApp(Context context, String param, boolean isSwitchSilo, boolean isAddFlag) {
		StartAppLogger.log("StartAppUtil", "param=" + param);
		if (TextUtils.isEmpty(param)) {
			showToast(context, launchFailedMessage);
			return;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int startupType = 0;
		String packageName = null;
		String startupUrl = null;
		// If param is not valid JSON, jsonObj stays null and startupType stays 0, which leads to
		// the failure toast; so the command branch only runs with a parsed object.
		if (jsonObj != null) {
			startupType = jsonObj.optInt("startupType");
			startupUrl = jsonObj.optString("startupUrl");
			packageName = jsonObj.optString("packageName");
		}
		boolean isCommand = startupType == 1 || startupType == 2 || startupType == 3;
		if (isCommand) {
			StartupCommand command = new StartupCommand();
			command.setStartupType(startupType);
			command.setCommand(jsonObj.optString("startupCommand"));
			command.setStartupUrl(jsonObj.optString("startupUrl"));
			command.setPackageName(jsonObj.optString("packageName"));
			launchCommand(context, command);
		} else if (startupType != 4) {
			showToast(context, launchFailedMessage);
		} else {
			// Type 4: the intent always starts with the caller's package name as the
			// thirdPackageName extra.
			Intent intent = new Intent();
			intent.putExtra("thirdPackageName", context.getPackageName());

			JSONArray jsonArray = null;
			if (!TextUtils.isEmpty(startupUrl)) {
				try {
					jsonArray = new JSONArray(startupUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// An empty, missing or unparseable array falls back to the package's launch intent.
			// When the package cannot be launched, the bare intent with only the thirdPackageName
			// extra is kept.
			if (jsonArray == null || jsonArray.length() <= 0) {
				if (!TextUtils.isEmpty(packageName)) {
					PackageManager pm = context.getPackageManager();
					Intent intent_temp = pm.getLaunchIntentForPackage(packageName);
					// Listed packages get a startupType extra of 0 when the market is enabled,
					// which makes launchWithSiloSwitch send a plain silo switch.
					if (TvPlatform.isMarketEnabled()) {
						if (intent_temp != null
								&& (packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")
										|| packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")
										|| packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")
										|| packageName.equalsIgnoreCase("com.zalmevik.store.tv")
										|| packageName.equalsIgnoreCase("com.jamdeo.tv.vod")
										|| packageName.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
							intent_temp.putExtra("startupType", 0);
						}
					}
					if (intent_temp != null) {
						intent = intent_temp;
					}
				}

			} else {
				if (isAddFlag)
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				JSONObject object = null;
				Bundle bundle = new Bundle();
				String strKey, key, value, strValue = null;
				int startType_temp = 0;
				// Each element is a {key, value} pair, or {key, type, value} for extras; elements
				// that are not objects are skipped. Order matters: className uses the packageName
				// seen so far, so a packageName entry must come before it.
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						object = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						object = null;
					}
					if (object != null) {
						key = object.optString("key");
						if (key.equals("startupType")) {
							startType_temp = object.optInt("value");
							continue;
						} else if (key.equals("packageName")) {
							packageName = object.optString("value");
						} else if (key.equals("action")) {
							strValue = object.optString("value");
							intent.setAction(strValue);
						} else if (key.equals("className")) {
							strValue = object.optString("value");
							intent.setClassName(packageName, strValue);
						} else if (key.equals("intentType")) {
							strValue = object.optString("value");
							intent.setType(strValue);
						} else if (key.equals("category")) {
							strValue = object.optString("value");
							intent.addCategory(strValue);
						} else if (key.equals("intentFlags")) {
							int intent_flag = object.optInt("value");
							intent.setFlags(intent_flag);
						} else if (key.equals("uri")) {
							strValue = object.optString("value");
							intent.setData(Uri.parse(strValue));
						} else {
							strKey = object.optString("key");
							value = object.optString("type");
							if (value.equals("String")) {
								strValue = object.optString("value");
								bundle.putString(strKey, strValue);
							} else if (value.equals("int")) {
								int intValue = object.optInt("value");
								bundle.putInt(strKey, intValue);
							} else if (value.equals("long")) {
								long longValue = object.optLong("value");
								bundle.putLong(strKey, longValue);
							} else if (value.equals("boolean")) {
								boolean booleanValue = object.optBoolean("value");
								bundle.putBoolean(strKey, booleanValue);
							} else if (value.equals("double")) {
								double doubleVaule = object.optDouble("value");
								bundle.putDouble(strKey, doubleVaule);
							}
						}
					}
				}

				// The array's own startupType decides the mode. With 1 the extras go on the built
				// intent; with 2 it is broadcast with the extras and nothing is launched. With 3
				// the built intent is discarded for the package's launch intent, which may be
				// null. Any other value launches the built intent without the bundle.
				if (startType_temp == 1) {
					intent.putExtras(bundle);
				} else if (startType_temp == 2) {
					intent.putExtras(bundle);
					context.sendBroadcast(intent);
					return;
				} else if (startType_temp == 3) {
					if (!TextUtils.isEmpty(packageName)) {
						PackageManager pm = context.getPackageManager();
						intent = pm.getLaunchIntentForPackage(packageName);
						if (TvPlatform.isMarketEnabled()) {
							if (intent != null
									&& (packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")
											|| packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")
											|| packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")
											|| packageName.equalsIgnoreCase("com.zalmevik.store.tv")
											|| packageName.equalsIgnoreCase("com.jamdeo.tv.vod")
											|| packageName.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
								intent.putExtra("startupType", startType_temp);
							}
						}
					}
				}
			}

			// A null intent reaching launchWithSiloSwitch ends in the toast; on the direct path it
			// is replaced by an empty one first.
			if (isSwitchSilo) {
				launchWithSiloSwitch(context, intent, packageName);
			} else {

				if (intent == null) {
					intent = new Intent();
				}

				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Example: when the package is not installed, the market intent replaces whatever
				// was built, and any startActivity failure shows the toast.
				if (!isPackageInstalled(context, packageName)) {
					Intent intentTemp = new Intent(Intent.ACTION_VIEW);
					intentTemp.addFlags(intentTemp.FLAG_ACTIVITY_CLEAR_TOP);
					Uri data = Uri.parse("himarket://details?id=" + packageName + "&isAutoDownload=1");
					intentTemp.setData(data);
					intent = intentTemp;
				}

				try {
					context.startActivity(intent);
				} catch (Exception e) {
					showToast(context, launchFailedMessage);
				}

			}

		}
	}

	/**
	 * Builds the same type 4 intent as startApp without launching it. It returns null for empty or
	 * invalid JSON and for every type other than 4.
	 */
	@Override
	public Intent startAppIntent(Context context, String param) {
		StartAppLogger.log("StartAppUtil", "param=" + param);
		if (TextUtils.isEmpty(param)) {
			return null;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(param);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		int startupType = jsonObj.optInt("startupType");
		String startupUrl = jsonObj.optString("startupUrl");
		String packageName = jsonObj.optString("packageName");

		boolean isCommand = startupType == 1 || startupType == 2 || startupType == 3;
		if (isCommand) {
			StartupCommand command = new StartupCommand();
			command.setStartupType(startupType);
			command.setCommand(jsonObj.optString("startupCommand"));
			command.setStartupUrl(jsonObj.optString("startupUrl"));
			command.setPackageName(jsonObj.optString("packageName"));
			return null;
		} else if (startupType != 4) {
			Log.e("StartAppUtil", "param=" + param);
			return null;
		} else {
			Intent intent = new Intent();
			intent.putExtra("thirdPackageName", context.getPackageName());

			JSONArray jsonArray = null;
			if (!TextUtils.isEmpty(startupUrl)) {
				try {
					jsonArray = new JSONArray(startupUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (jsonArray == null || jsonArray.length() <= 0) {
				if (!TextUtils.isEmpty(packageName)) {
					PackageManager pm = context.getPackageManager();
					Intent intent_temp = pm.getLaunchIntentForPackage(packageName);
					if (TvPlatform.isMarketEnabled()) {
						if (intent_temp != null
								&& (packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")
										|| packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")
										|| packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")
										|| packageName.equalsIgnoreCase("com.zalmevik.store.tv")
										|| packageName.equalsIgnoreCase("com.jamdeo.tv.vod")
										|| packageName.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
							intent_temp.putExtra("startupType", 0);
						}
					}
					if (intent_temp != null) {
						intent = intent_temp;
					}
				}

			} else {
				// Unlike startApp, NEW_TASK is always set here, though an intentFlags entry still
				// replaces it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				JSONObject object = null;
				Bundle bundle = new Bundle();
				String strKey, key, value, strValue = null;
				int startType_temp = 0;
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						object = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						object = null;
					}
					if (object != null) {
						key = object.optString("key");
						if (key.equals("startupType")) {
							startType_temp = object.optInt("value");
							continue;
						} else if (key.equals("packageName")) {
							packageName = object.optString("value");
						} else if (key.equals("action")) {
							strValue = object.optString("value");
							intent.setAction(strValue);
						} else if (key.equals("className")) {
							strValue = object.optString("value");
							intent.setClassName(packageName, strValue);
						} else if (key.equals("intentType")) {
							strValue = object.optString("value");
							intent.setType(strValue);
						} else if (key.equals("category")) {
							strValue = object.optString("value");
							intent.addCategory(strValue);
						} else if (key.equals("intentFlags")) {
							int intent_flag = object.optInt("value");
							intent.setFlags(intent_flag);
						} else if (key.equals("uri")) {
							strValue = object.optString("value");
							intent.setData(Uri.parse(strValue));
						} else {
							strKey = object.optString("key");
							value = object.optString("type");
							if (value.equals("String")) {
								strValue = object.optString("value");
								bundle.putString(strKey, strValue);
							} else if (value.equals("int")) {
								int intValue = object.optInt("value");
								bundle.putInt(strKey, intValue);
							} else if (value.equals("long")) {
								long longValue = object.optLong("value");
								bundle.putLong(strKey, longValue);
							} else if (value.equals("boolean")) {
								boolean booleanValue = object.optBoolean("value");
								bundle.putBoolean(strKey, booleanValue);
							} else if (value.equals("double")) {
								double doubleVaule = object.optDouble("value");
								bundle.putDouble(strKey, doubleVaule);
							}
						}
					}
				}

				// Mirrors startApp, except that type 2 returns a copy carrying the extras instead
				// of broadcasting, and type 3 keeps the built intent when there is no launch
				// intent.
				if (startType_temp == 1) {
					intent.putExtras(bundle);
				} else if (startType_temp == 2) {
					Intent intent_temp = new Intent(intent);
					intent_temp.putExtras(bundle);
					return intent_temp;

				} else if (startType_temp == 3) {
					if (!TextUtils.isEmpty(packageName)) {
						PackageManager pm = context.getPackageManager();
						Intent intent_temp = pm.getLaunchIntentForPackage(packageName);
						if (TvPlatform.isMarketEnabled()) {
							if (intent_temp != null
									&& (packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")
											|| packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")
											|| packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")
											|| packageName.equalsIgnoreCase("com.zalmevik.store.tv")
											|| packageName.equalsIgnoreCase("com.jamdeo.tv.vod")
											|| packageName.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
								intent_temp.putExtra("startupType", startType_temp);
							}
						}
						if (intent_temp != null) {
							intent = intent_temp;
						}
					}
				}
			}
			// A market download intent replaces the result whenever the final package name is not
			// installed, so callers can receive it instead of the app's intent.
			if (!isPackageInstalled(context, packageName)) {
				Intent intentTemp = new Intent(Intent.ACTION_VIEW);
				intentTemp.addFlags(intentTemp.FLAG_ACTIVITY_CLEAR_TOP);
				Uri data = Uri.parse("himarket://details?id=" + packageName + "&isAutoDownload=1");
				intentTemp.setData(data);
				intent = intentTemp;
			}
			return intent;
		}
	}

}
