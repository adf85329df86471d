/*
 * Runs a plugin activity inside a real Android activity. onCreate asks the plugin manager
 * singleton for a ProxyActivityInterface bound to this activity. Lifecycle callbacks are forwarded
 * to it after the superclass has run, while input events reach the plugin first and fall back to
 * Activity handling. Activity and service launches are sent back to ProxyActivity and
 * ProxyService, carrying only the target name extra. Class loading and resources switch to the
 * manager's while it holds plugin resources, and data flows both ways through receivers exchanged
 * with the manager.
 */
package com.hpplay.component.plugin.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;

public class ProxyActivity extends Activity {

	/**
	 * Null when the manager returns no plugin; each forwarding method then behaves like a plain
	 * Activity.
	 */
	private ProxyActivityInterface mLeActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null result skips all wiring below. Registration therefore happens only on success,
		// which is why onDestroy unregisters only when mLeActivity is set.
		mLeActivity = ZenlerenPluginManager.getInstance().attachPluginActivity(this);
		if (mLeActivity != null) {
			mLeActivity.onCreate(savedInstanceState);
			// Hands the plugin the receiver held by the manager, after the plugin's own onCreate
			// has run.
			mLeActivity.setCustomDataReceiver(ZenlerenPluginManager.getInstance().getCustomDataReceiver());
			//添加本地的餐宿接受器给apk
			ZenlerenPluginManager.getInstance().addAct(this);
			// mDataReceiver passes whatever it is given to the plugin's onMasterDataReceiver.
			// onDestroy removes this same instance and this activity.
			ZenlerenPluginManager.getInstance().addPluginAppCustomDataReceiver(mDataReceiver);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every launch reopens ProxyActivity, and only className is copied, so other extras,
		// flags, actions and the intent's component are dropped. For example, an intent with
		// className X and an id extra starts a new ProxyActivity holding just className X.
		String className = intent.getStringExtra("className");
		Intent intent2 = new Intent(this, ProxyActivity.class);
		intent2.putExtra("className", className);
		super.startActivity(intent2);
	}

	@Override
	public ComponentName startService(Intent intent) {
		// Services are redirected the same way: the new intent targets ProxyService and carries
		// only serviceName.
		String serviceName = intent.getStringExtra("serviceName");
		Intent intent2 = new Intent(this, ProxyService.class);
		intent2.putExtra("serviceName", serviceName);
		return super.startService(intent2);
	}

	@Override
	public boolean stopService(Intent intent) {
		// The caller's intent is not read; this always stops ProxyService.
		Intent intent2 = new Intent(this, ProxyService.class);
		return super.stopService(intent2);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mLeActivity == null) return;
		mLeActivity.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLeActivity == null) return;
		mLeActivity.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLeActivity == null) return;
		mLeActivity.onDestroy();
		// Unregistration mirrors the registration in onCreate and runs only when a plugin was
		// attached.
		ZenlerenPluginManager.getInstance().removeAct(this);
		ZenlerenPluginManager.getInstance().removePluginAppCustomDataReceiver(mDataReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLeActivity == null) return;
		mLeActivity.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLeActivity == null) return;
		mLeActivity.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// With a plugin attached, only the plugin saves state and the Activity superclass is not
		// called.
		if (mLeActivity == null) {
			super.onSaveInstanceState(outState);
			return;
		}
		mLeActivity.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLeActivity == null) {
			return super.onTouchEvent(event);
		}
		// The plugin sees the event first; true consumes it, and false lets default Activity
		// handling run. Key and touch dispatch below follow the same pattern.
		if (!mLeActivity.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mLeActivity == null) {
			return super.dispatchKeyEvent(event);
		}
		if (!mLeActivity.dispatchKeyEvent(event)) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mLeActivity == null) {
			return super.onKeyDown(keyCode, event);
		}
		if (!mLeActivity.onKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mLeActivity == null) {
			return super.dispatchTouchEvent(event);
		}
		if (!mLeActivity.dispatchTouchEvent(event)) {
			return super.dispatchTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public ClassLoader getClassLoader() {
		// The test is on getResources rather than on the class loader, so this method and
		// getResources switch to the manager's sources together.
		if (ZenlerenPluginManager.getInstance().getResources() == null) {
			return super.getClassLoader();
		} else {
			return ZenlerenPluginManager.getInstance().getDexClassLoader();
		}
	}

	@Override
	public Resources getResources() {
		if (ZenlerenPluginManager.getInstance().getResources() == null) {
			return super.getResources();
		} else {
			return ZenlerenPluginManager.getInstance().getResources();
		}
	}

	/**
	 * Created with the activity, so it exists before onCreate registers it. It checks mLeActivity
	 * on every call and drops data while no plugin is attached.
	 */
	private ICustomDataReceiver mDataReceiver = new ICustomDataReceiver() {
		@Override
		public void onReceiver(int flag, Object object) {
			if (mLeActivity != null) mLeActivity.onMasterDataReceiver(flag, object);
		}
	};
}
