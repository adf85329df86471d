/*
 * Shows one screen chosen by the int extra "type" of the launching intent: a ConnectUserController
 * view, a HarassController view, a UsbAuthDialog, a rejection view built by CastInfoBuilder, or a
 * ConfirmDialog. onCreate only builds an empty FrameLayout root. init runs on every onResume,
 * clears that root and builds the content. onNewIntent therefore just swaps the stored intent, and
 * the next resume rebuilds for the new type. mType, the two controllers and the dialogs are shared
 * state read by the stop, focus and key handlers to decide what to release and when to finish; a
 * missing or unknown type finishes at once.
 */
package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hpplay.sdk.sink.business.controller.ConnectUserController;
import com.hpplay.sdk.sink.business.controller.HarassController;
import com.hpplay.sdk.sink.business.dialog.CommonDialog;
import com.hpplay.sdk.sink.business.dialog.ConfirmDialog;
import com.hpplay.sdk.sink.business.dialog.UsbAuthDialog;
import com.hpplay.sdk.sink.business.player.AudioPlayerWrapper;
import com.hpplay.sdk.sink.business.preempt.PreemptManager;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.config.DeviceChecker;
import com.hpplay.sdk.sink.middleware.OutsideReverseControl;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SessionStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.CastInfoBuilder;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.Resource;

import java.net.URLDecoder;

public class TipActivityEntity extends BaseActivity {
    private static final String TAG = "TipActivityEntity";
    /**
     * Values of the "type" extra that init dispatches on; the absent-extra default of -1 matches
     * none of them and finishes the activity.
     */
    public static final int TYPE_HARASS = 1;
    public static final int TYPE_USER_MANAGER = 3;
    public static final int TYPE_CAST_REJECT = 4;
    public static final int TYPE_USB_DIALOG = 5;
    public static final int TYPE_EHID_ENCRYPT_FAIL = 6;

    Activity mActivity;
    private FrameLayout rootView;
    private HarassController mHarassController;
    private ConnectUserController mUserController;
    private UsbAuthDialog mUsbAuthDialog;
    /**
     * Type read by the most recent init; it stays -1 until the first onResume, so the key and
     * focus handlers do nothing type-specific before then.
     */
    private int mType = -1;
    /**
     * Time of the last BACK release on the cast-reject screen, used for the two-press exit within
     * 2000 ms.
     */
    private long mLastBackTime = 0;
    CommonDialog mCommonDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        SinkLog.i(TAG, "onCreate,mActivity " + mActivity);

        rootView = new FrameLayout(mActivity);
        rootView.setBackgroundColor(Color.parseColor("#10000000"));

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        mActivity.setContentView(rootView);
        updateScreenSize(rootView);
    }

    private void init() {
        SinkLog.i(TAG, "init");
        // Removes views from an earlier init, so a second resume or a new intent does not stack
        // content on top of the old.
        rootView.removeAllViews();
        mType = mActivity.getIntent().getIntExtra("type", -1);
        SinkLog.i(TAG, "init mType: " + mType);
        switch (mType) {
            case TYPE_USER_MANAGER:
                // The default is 100 when the extra is absent; the harass branch reads the key
                // "nettype" instead, so the two types look for differently spelled extras.
                int netType = mActivity.getIntent().getIntExtra("netType", 100);
                mUserController = new ConnectUserController(mActivity);
                mUserController.setNetType(netType);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(mUserController, params);
                break;
            case TYPE_HARASS:
                String idenData = mActivity.getIntent().getStringExtra("id");
                // With the device flag set, the id is URL-decoded as UTF-8; if decoding throws,
                // the raw extra is kept and the controller still gets an id.
                if (DeviceChecker.decodeHarassId) {
                    SinkLog.i(TAG, "init TYPE_HARASS orion");
                    try {
                        idenData = URLDecoder.decode(idenData, "utf-8");
                    } catch (Exception e) {
                        SinkLog.w(TAG, e);
                    }
                }
                int idType = mActivity.getIntent().getIntExtra("idType", -1);
                int netType2 = mActivity.getIntent().getIntExtra("nettype", 100);
                // The bundle is optional; it is converted to OutParameters only when present,
                // otherwise the controller receives null.
                Bundle playerInfo = mActivity.getIntent().getBundleExtra("playInfo");
                OutParameters playInfoParam = null;
                if (playerInfo != null) {
                    playInfoParam = OutParameters.toOutParameters(playerInfo);
                }
                mHarassController = new HarassController(mActivity, netType2, playInfoParam);
                mHarassController.setIdentity(idenData, idType);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(mHarassController, lp);
                // Registers the live controller with the PreemptManager singleton so code outside
                // this activity can reach it.
                PreemptManager.getInstance().setHarassController(mHarassController);
                break;
            case TYPE_USB_DIALOG:
                // A dialog left from an earlier resume is dismissed before the new one replaces
                // it, so at most one stays showing.
                if (mUsbAuthDialog != null && mUsbAuthDialog.isShowing()) {
                    mUsbAuthDialog.dismiss();
                }
                mUsbAuthDialog = null;
                boolean isconnected = mActivity.getIntent().getBooleanExtra("isLogin", false);
                Bundle playInfo = mActivity.getIntent().getBundleExtra("playInfo");
                OutParameters params2 = null;
                if (playInfo != null) {
                    params2 = OutParameters.toOutParameters(playInfo);
                }
                mUsbAuthDialog = new UsbAuthDialog(mActivity, isconnected, params2);
                mUsbAuthDialog.show();
                SinkLog.I(TAG, "show usb auth dialog");
                break;
            case TYPE_CAST_REJECT:
                String tip = mActivity.getIntent().getStringExtra("reason");
                ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(CastInfoBuilder.buildView(mActivity, tip), lp2);
                break;
            case TYPE_EHID_ENCRYPT_FAIL:
                // The confirm dialog is shown inside rootView, scaled by DisplayUtil.getScale,
                // with a click listener bound to this entity.
                mCommonDialog = new ConfirmDialog(Resource.getString("KEY_ehid_encrypt_fail_tip"), Resource.getString("KEY_ehid_encrypt_fail_button"))
                        .setListener(new TipDialogClickListener(this))
                        .setScale(DisplayUtil.getScale()).show(rootView);
                break;
            default:
                // Returns without creating any controller or dialog, so nothing is left for onStop
                // to release.
                mActivity.finish();
                return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent; init reads it on the following onResume.
        mActivity.setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception while building content is logged and swallowed, leaving the activity open
        // with whatever init had added by then.
        try {
            init();
        } catch (Exception e) {
            SinkLog.w(TAG, "maybe security failed? " + e);
        }

        // A cast rejection also shuts down current playback via closeAllPlayer.
        if (mType == TYPE_CAST_REJECT) {
            closeAllPlayer();
        }
    }

    /**
     * Reverse control is stopped only when both singletons exist, and the audio wrapper is
     * released only when present; the PlaybackManager close call runs in every case.
     */
    private void closeAllPlayer() {
        if (SessionStore.getInstance() != null && OutsideReverseControl.getInstance() != null) {
            OutsideReverseControl.getInstance().stop();
        }
        PlaybackManager container = PlaybackManager.getInstance();
        AudioPlayerWrapper audioPlayerWrapper = AudioPlayerWrapper.getInstance();
        if (audioPlayerWrapper != null) {
            audioPlayerWrapper.release(false, true);
        }
        container.closePlayer(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        SinkLog.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        SinkLog.i(TAG, "onStop");
        // Controllers are released and set to null on every stop, so a later resume builds fresh
        // ones through init.
        if (mHarassController != null) {
            mHarassController.release();
            mHarassController = null;
        }

        if (mUserController != null) {
            mUserController.release();
            mUserController = null;
        }

        // An exception from dismissing is logged, so the type-based finish below still runs.
        try {
            if (mUsbAuthDialog != null && mUsbAuthDialog.isShowing()) {
                mUsbAuthDialog.dismiss();
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }

        // Cast-reject and USB screens end when they leave the foreground; the other types stay and
        // are rebuilt on the next resume.
        if (mType == TYPE_CAST_REJECT || mType == TYPE_USB_DIALOG) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SinkLog.i(TAG, "onDestroy");
        // Drops the view and activity references, including the base class link, so nothing here
        // may be used after destroy.
        rootView = null;
        mActivity = null;
        setActivity(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The USB dialog takes the focus when it shows; the activity gets it back when the
        // dialog is gone, and then finishes.
        if (hasFocus && mType == TYPE_USB_DIALOG && mUsbAuthDialog != null) {
            SinkLog.i(TAG, "dismiss usb");
            mActivity.finish();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A visible controller takes every key and its own result is returned without reaching the
        // base class; otherwise the current type decides.
        if (mHarassController != null && mHarassController.isShown()) {
            return mHarassController.handleKeyEvent(event);
        } else if (mUserController != null && mUserController.isShown()) {
            return mUserController.handleKeyEvent(event);
        } else if (mType == TYPE_CAST_REJECT) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Example: BACK released at t=0 shows the toast and records 0; a second release at
                // t=1500 is under 2000, so the activity finishes; at t=2500 it would show the
                // toast again and record 2500.
                if (System.currentTimeMillis() - mLastBackTime < 2000) {
                    mActivity.finish();
                } else {
                    ToastHelper.showToast(mActivity, Resource.getString("back_exit"), Toast.LENGTH_LONG);
                    mLastBackTime = System.currentTimeMillis();
                }
                return true;
            }
        } else if (mType == TYPE_EHID_ENCRYPT_FAIL) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // BACK closes the confirm dialog and finishes at once, without waiting for a
                // button press.
                if (mCommonDialog != null) {
                    mCommonDialog.dismiss();
                    mCommonDialog = null;
                }
                mActivity.finish();
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
