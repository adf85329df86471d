/*
 * Runs a plugin service inside a real Android service. The first onStartCommand asks the manager
 * for a plugin using the start intent, then calls the plugin's onCreate followed by its start.
 * Later start, bind, unbind, rebind, low memory and destroy callbacks are forwarded while a plugin
 * is present.
 */
package com.hpplay.component.plugin.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hpplay.component.plugin.Manager.ZenlerenPluginManager;

public class ProxyService extends Service {

	/**
	 * Stays null until a start attaches a plugin, so a bind before any start returns no binder.
	 */
	private ProxyServiceInterface mProxyServiceInterface;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (mProxyServiceInterface != null) {
			return mProxyServiceInterface.onBind(intent);
		}
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The plugin is attached lazily, only once. A failed attach is retried on the next start;
		// later starts are forwarded to the attached plugin service.
		if (mProxyServiceInterface == null) {
			mProxyServiceInterface = ZenlerenPluginManager.getInstance().attachPluginService(this, intent);
			if (mProxyServiceInterface != null) {
				mProxyServiceInterface.onCreate();
				return mProxyServiceInterface.onStartCommand(intent, flags, startId);
			}
		} else {
			return mProxyServiceInterface.onStartCommand(intent, flags, startId);
		}
		// Reached only when attach returned null, and returns the default Service result.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The plugin is torn down before the Service superclass.
		if (mProxyServiceInterface != null) {
			mProxyServiceInterface.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (mProxyServiceInterface != null) {
			mProxyServiceInterface.onLowMemory();
		}
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mProxyServiceInterface != null) {
			// The plugin's result is discarded, and the value returned is always the Service
			// default.
			mProxyServiceInterface.onUnbind(intent);
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		if (mProxyServiceInterface != null) {
			mProxyServiceInterface.onRebind(intent);
		}
		super.onRebind(intent);
	}

}
