/*
 * Hosts the main business screen by creating a BusinessEntity in onCreate and forwarding
 * lifecycle, configuration, picture-in-picture, low-memory and key events to it. After the entity
 * has handled an event, the optional lifecycleCallback held by the SessionStore singleton is
 * notified. The entity is the shared state: each forwarding method logs and returns early when it
 * is null, which is the case after onDestroy has released it. Key events are filtered first: the
 * TV-input key and dongle shoulder buttons are handled here, the rest goes to the entity and then
 * to the base class.
 */
package com.hpplay.sdk.sink.business;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hpplay.sdk.sink.config.DeviceChecker;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DongleButtonHandler;

public class BusinessActivityEntity extends BaseActivity {
    private static final String TAG = "BusinessActivityEntity";
    /**
     * Owns the screen's logic; created in onCreate and set to null in onDestroy, so any event
     * after destroy takes the logging branch.
     */
    private BusinessEntity mBusiness;
    /**
     * Cached once in onCreate; its lifecycleCallback is optional, so each notification checks it
     * before calling.
     */
    private SessionStore mSession;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order here is entity creation, then the external onCreate callback, then screen sizing
        // from the entity's root view.
        mBusiness = new BusinessEntity(getActivity());
        mBusiness.onCreate(bundle);
        mSession = SessionStore.getInstance();
        if (mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onCreate(getActivity());
        }
        updateScreenSize(mBusiness.getRootView());
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        if (mBusiness == null) {
            SinkLog.i(TAG, "onNewIntent mBusiness is null");
            return;
        }
        mBusiness.onNewIntent(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBusiness == null) {
            SinkLog.i(TAG, "onConfigurationChanged mBusiness is null");
            return;
        }
        mBusiness.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (mBusiness == null) {
            SinkLog.i(TAG, "onPictureInPictureModeChanged mBusiness is null");
            return;
        }
        mBusiness.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBusiness == null) {
            SinkLog.i(TAG, "onStart mBusiness is null");
            return;
        }
        mBusiness.onStart();
        if (mSession != null && mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onStart(getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBusiness == null) {
            SinkLog.i(TAG, "onResume mBusiness is null");
            return;
        }
        mBusiness.onResume();
        if (mSession != null && mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBusiness == null) {
            SinkLog.i(TAG, "onPause mBusiness is null");
            return;
        }
        mBusiness.onPause();
        if (mSession != null && mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onPause(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBusiness == null) {
            SinkLog.i(TAG, "onStop mBusiness is null");
            return;
        }
        mBusiness.onStop();
        if (mSession != null && mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onStop(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBusiness == null) {
            SinkLog.i(TAG, "onDestroy mBusiness is null");
            return;
        }
        // The entity is released and dropped before the external onDestroy callback runs, so a
        // late event on this instance only logs.
        mBusiness.onDestroy();
        mBusiness = null;
        if (mSession != null && mSession.lifecycleCallback != null) {
            mSession.lifecycleCallback.onDestroy(getActivity());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mBusiness != null) {
            mBusiness.onLowMemory();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The TV-input key is consumed on both down and up, so neither the entity nor the system
        // ever sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_TV_INPUT) {
            return true;
        }
        // On dongle devices L1 and R1 act on release only; their down events are not consumed here
        // and fall through to the entity below.
        if (DeviceChecker.isDongle()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
                    SinkLog.i(TAG, "dispatchKeyEvent,nova dongle button L1");
                    DongleButtonHandler.getInstance().onLeftButton();
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R1) {
                    SinkLog.i(TAG, "dispatchKeyEvent,nova dongle button R1");
                    DongleButtonHandler.getInstance().onRightButton();
                    return true;
                }
            }
        }
        if (mBusiness == null) {
            SinkLog.i(TAG, "dispatchKeyEvent mBusiness is null");
            return super.dispatchKeyEvent(event);
        }
        // The entity gets first say; an event it does not consume goes to the base class dispatch.
        if (mBusiness.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns null after onDestroy, so callers must check.
     */
    public BusinessEntity getBusinessEntity() {
        return mBusiness;
    }
}
