/*
 * Runs one play screen inside an Activity. onCreate takes the cast that BusinessManager holds
 * pending, builds a PlayController for it at the bottom of a black FrameLayout, and finishes the
 * activity when no cast is waiting. onNewIntent swaps the controller for a new pending cast. The
 * activity's callbacks go to the current controller, each guarded against a null one. The loading
 * view, the pin code and any back views are layered in the same root, and the entity stays
 * registered with BusinessManager from onCreate until onDestroy.
 */
package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.widget.LoadingView;
import com.hpplay.sdk.sink.business.widget.ToastHelper;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.util.DisplayUtil;

/**
 * The play screen's content: a black root holding the PlayController of the cast BusinessManager
 * handed over, the loading view and the pin code. It passes the activity's lifecycle, keys and
 * configuration to the controller, and registers itself with BusinessManager while it lives.
 */
public class BusinessEntity {
    private static final String TAG = "BusinessEntity";
    /**
     * The Activity whose content is replaced by rootView and which finish and play close.
     */
    private final Activity activity;
    /**
     * Holds, from bottom to top, the PlayController, then the loading view, pin code and back
     * views in the order they were added.
     */
    private final FrameLayout rootView;
    private PlayController playController;
    /**
     * The cast last passed to play, kept after the controller for it is gone.
     */
    private OutParameters lastPlayInfo;
    private LoadingView loadingView;
    private TextView pinCodeView;
    /**
     * Cleared by each play, so a replaced cast never inherits the previous cast's permission.
     */
    private boolean canShowVideoPostAD;

    public BusinessEntity(Activity activity) {
        this.activity = activity;
        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(Color.BLACK);
    }

    public void onCreate(Bundle bundle) {
        SinkLog.i(TAG, "onCreate");
        // rootView becomes the content before any controller is added, so the controller is
        // already inside the window when its init runs.
        activity.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered before play, so BusinessManager already points at this entity while the first
        // controller starts; onDestroy undoes this with removeEntity.
        BusinessManager.getInstance().setCurrentEntity(this);
        // A null pending cast makes play finish the activity straight away.
        play(BusinessManager.getInstance().takePendingCast());
    }

    /**
     * A new cast while the screen shows: the old one stops and the new one plays here.
     */
    public void onNewIntent(Intent intent) {
        // Stored so later getIntent calls on the activity see the new intent.
        activity.setIntent(intent);
        OutParameters cast = BusinessManager.getInstance().takePendingCast();
        // With no pending cast the running cast simply keeps playing, unlike onCreate, which
        // finishes.
        if (cast == null) {
            return;
        }
        if (playController != null) {
            // The reason is set first, so the old controller already carries FINISH_OTHER when it
            // is stopped and destroyed.
            playController.setFinishReason(PlayController.FINISH_OTHER);
            playController.onStop();
            playController.onDestroy();
            // Taken out of the tree before the new controller is inserted at index 0, so only one
            // controller is ever in rootView.
            rootView.removeView(playController);
            playController = null;
        }
        play(cast);
        // Unlike the controller built in onCreate, this one is resumed at once rather than through
        // onResume.
        playController.onResume();
    }

    private void play(OutParameters cast) {
        if (cast == null) {
            SinkLog.w(TAG, "no cast to play, finish");
            activity.finish();
            return;
        }
        lastPlayInfo = cast;
        // A new cast starts without permission for the post-roll ad until setCanShowVideoPostAD
        // grants it.
        canShowVideoPostAD = false;
        playController = new PlayController(activity, this, cast);
        // Index 0 draws the controller first, beneath the loading view, pin code and back views,
        // even those added for an earlier cast.
        rootView.addView(playController, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // init runs after addView, so the controller is attached to rootView when it sets itself
        // up.
        playController.init();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (playController != null) {
            // The controller and the loading view each relayout for the new configuration on their
            // own.
            playController.onConfigurationChanged(newConfig);
        }
        if (loadingView != null) {
            loadingView.onConfigurationChanged(newConfig);
        }
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (playController != null) {
            playController.onPipModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    public void onStart() {
    }

    public void onResume() {
        if (playController != null) {
            playController.onResume();
        }
    }

    public void onPause() {
        if (playController != null) {
            playController.onPause();
        }
    }

    public void onStop() {
        if (playController != null) {
            playController.onStop();
        }
    }

    public void onDestroy() {
        SinkLog.i(TAG, "onDestroy");
        if (playController != null) {
            // The controller is destroyed but kept in the field, so callbacks that arrive later
            // still reach it.
            playController.onDestroy();
        }
        // Dismisses the loading view so it does not outlive the screen.
        hideLoading();
        BusinessManager.getInstance().removeEntity(this);
    }

    public void onLowMemory() {
        if (playController != null) {
            playController.onLowMemory();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // false when no controller exists, which leaves the key to the activity.
        return playController != null && playController.handleKeyEvent(event);
    }

    public View getRootView() {
        return rootView;
    }

    PlayController getPlayController() {
        return playController;
    }

    public OutParameters getLastPlayInfo() {
        return lastPlayInfo;
    }

    /**
     * The pin code of the receiver, shown over the play screen's top right corner while one is set.
     */
    public void addPinCodeView(ViewGroup parent) {
        pinCodeView = new TextView(activity);
        pinCodeView.setTextColor(Color.WHITE);
        // The size is in pixels from DisplayUtil.scale, so it follows the same scaling as the
        // margins below.
        pinCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(28));
        pinCodeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = DisplayUtil.scale(30);
        lp.rightMargin = DisplayUtil.scale(30);
        rootView.addView(pinCodeView, lp);
    }

    public void updatePinCode(String code) {
        // Does nothing until addPinCodeView has created the view.
        if (pinCodeView == null) {
            return;
        }
        pinCodeView.setText(code);
        // A null or empty code hides the view, and any other text is shown.
        pinCodeView.setVisibility(code == null || code.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The post-roll ad may show when the video ends (the ad service decides).
     */
    public void setCanShowVideoPostAD(boolean canShow) {
        // Holds only until the next play resets it to false.
        canShowVideoPostAD = canShow;
    }

    /**
     * Tells the viewer the pre-roll ad was skipped.
     */
    public void showJumpADTip() {
        ToastHelper.showResource(activity, "jump_ad_tip", ToastHelper.DURATION_SHORT);
    }

    /**
     * The play screen has no agreement dialog of its own.
     */
    public boolean isAgreementShow() {
        return false;
    }

    public void addBackView(View view) {
        // Only views with no parent are added, so a view already in rootView or another parent is
        // skipped instead of making addView throw.
        if (view != null && view.getParent() == null) {
            rootView.addView(view);
        }
    }

    public void removeBackView(View view) {
        // Only a view whose parent is rootView is removed, so views in other containers are left
        // alone.
        if (view != null && view.getParent() == rootView) {
            rootView.removeView(view);
        }
    }

    LoadingView showLoading(String title, String tip, String detail) {
        // Created once and reused for later calls, and added last so it sits above the controller.
        if (loadingView == null) {
            loadingView = new LoadingView(activity, 0);
            loadingView.setParentView(rootView);
            rootView.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // When all three texts are null the view shows its default content; otherwise the given
        // texts are shown and any of them may be null.
        if (title == null && tip == null && detail == null) {
            loadingView.show();
        } else {
            loadingView.show(title, tip, detail);
        }
        // Returned so the caller can change the view it just showed.
        return loadingView;
    }

    /**
     * A no-op when showLoading was never called.
     */
    void hideLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Gives the key focus back to the play screen, after a prompt over it went away.
     */
    public void makeFocus() {
        if (playController != null) {
            // The controller takes focus for its video when one exists, and the root view is asked
            // for focus only when no controller is present.
            playController.requestVideoFocus();
        } else {
            rootView.requestFocus();
        }
    }

    public void finish() {
        // Finishing the activity leads to onDestroy, which destroys the controller and unregisters
        // this entity.
        activity.finish();
    }
}
