package com.hpplay.sdk.sink.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.business.player.PlayerView;
import com.hpplay.sdk.sink.business.widget.LoadingView;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * Starts the play screen for a cast and knows the one showing now, its controller and its
 * loading view.
 */
public class BusinessManager {
    private static final String TAG = "BusinessManager";
    private static final BusinessManager sInstance = new BusinessManager();
    private volatile BusinessEntity currentEntity;
    private volatile OutParameters pendingCast;

    public static BusinessManager getInstance() {
        return sInstance;
    }

    /**
     * Hands the cast to the play screen: a new BusinessActivity, or the one showing (onNewIntent).
     */
    public void startPlay(Context context, OutParameters cast) {
        SinkLog.i(TAG, "startPlay " + cast);
        pendingCast = cast;
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    OutParameters takePendingCast() {
        OutParameters cast = pendingCast;
        pendingCast = null;
        return cast;
    }

    public BusinessEntity getCurrentEntity() {
        return currentEntity;
    }

    public BusinessEntity getEntity() {
        return currentEntity;
    }

    public BusinessEntity getBusinessEntity() {
        return currentEntity;
    }

    void setCurrentEntity(BusinessEntity entity) {
        currentEntity = entity;
    }

    void removeEntity(BusinessEntity entity) {
        if (currentEntity == entity) {
            currentEntity = null;
        }
    }

    public PlayController getController() {
        BusinessEntity entity = currentEntity;
        return entity == null ? null : entity.getPlayController();
    }

    /**
     * The cast the play screen plays now, or null.
     */
    public OutParameters getPlayParameters() {
        PlayController controller = getController();
        return controller == null ? null : controller.getPlayInfo();
    }

    public PlayController getPlayController() {
        return getController();
    }

    public OutParameters getOutParameters() {
        return getPlayParameters();
    }

    public OutParameters getPlayerInfo() {
        return getPlayParameters();
    }

    public OutParameters getPlayInfo() {
        return getPlayParameters();
    }

    public AbsPlayerView getCurrentPlayer() {
        PlayController controller = getController();
        return controller == null ? null : controller.getVideoView();
    }

    /**
     * The player view of the play screen now, or null.
     */
    public PlayerView getPlayerView() {
        PlayController controller = getController();
        AbsPlayerView view = controller == null ? null : controller.getVideoView();
        return view instanceof PlayerView ? (PlayerView) view : null;
    }

    /**
     * Closes the play screen as the user would.
     */
    public void stopPlay() {
        PlayController controller = getController();
        if (controller != null) {
            controller.setFinishReason(PlayController.FINISH_USER_EXIT);
            controller.finish();
        }
    }

    /**
     * The music has played to its end: the screen closes without another stop to the sender.
     */
    public void finishMusic() {
        PlayController controller = getController();
        if (controller != null) {
            controller.setFinishReason(PlayController.FINISH_MUSIC_STOP);
            controller.finish();
        }
    }

    public void showLoading(Activity activity) {
        BusinessEntity entity = currentEntity;
        if (entity != null) {
            entity.showLoading(null, null, null);
        }
    }

    public void hideLoading(Activity activity) {
        hideLoadingView();
    }

    public void showLoadingView(Context context, String title, String tip, String detail) {
        BusinessEntity entity = currentEntity;
        if (entity != null) {
            entity.showLoading(title, tip, detail);
        }
    }

    public void hideLoadingView() {
        BusinessEntity entity = currentEntity;
        if (entity != null) {
            entity.hideLoading();
        }
    }

    public void release() {
        hideLoadingView();
    }

    public TextView getLoadingTextView() {
        BusinessEntity entity = currentEntity;
        LoadingView loadingView = entity == null ? null : entity.getLoadingView();
        return loadingView == null ? null : loadingView.getTipView();
    }

    public TextView getLoadingTipView() {
        return getLoadingTextView();
    }

    /**
     * The play screen shows no menu tip, system bar, bottom bar, back button or mirror menu of
     * its own: these are null.
     */
    public TextView getMenuTipView() {
        return null;
    }

    public View getSystemView() {
        return null;
    }

    public View getBottomView() {
        return null;
    }

    public View getBackView() {
        return null;
    }

    public View getMirrorMenuView() {
        return null;
    }
}
