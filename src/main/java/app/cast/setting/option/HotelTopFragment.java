/*
 * Builds the hotel management menu in code as a grid of six icon-and-label tiles and opens a
 * screen for each tile. initView pairs titleIds with iconIds by index and lays out three tiles per
 * row. Each tile's view id is its title string resource, and onClick uses that id to pick the
 * activity to start. The version-update tile instead asks the Bugly upgrade SDK to check for
 * updates, and shows a dot indicator when an upgrade with a larger version code is already known.
 * The fragment is its own focus, hover, key and click listener. Focus enlarges a tile, and
 * visibility changes restore the last focus and replay a fade-in.
 */
package app.cast.setting.option;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseFragment;
import app.ui.res.ButtonDrawables;
import app.ui.res.Dimens;
import app.ui.res.Logger;
import app.ui.res.Utils;
import app.ui.widget.CircleIndicator;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.CastCheckActivity;
import com.elrotor.cast.sink.setting.MirrorSettingActivity;
import com.elrotor.cast.sink.setting.ProtectionActivity;
import com.elrotor.cast.sink.setting.RepairActivity;
import com.elrotor.cast.sink.setting.SettingActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * @description: 酒店管家
 */
public class HotelTopFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnHoverListener, View.OnKeyListener, View.OnClickListener {
    /**
     * Set to the first tile in initView and restored whenever the page becomes visible. Nothing
     * else here updates it.
     */
    public View focusedView;
    /**
     * Its duration is set only at the end of initView, so it may be started before that.
     */
    public AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
    /**
     * Index-paired with iconIds, and the loop runs over titleIds.length, so iconIds needs at least
     * as many entries. Each value also becomes a tile's view id, which onClick matches against.
     */
    public int[] titleIds = {R.string.detection, R.string.protection, R.string.repair, R.string.mirror_setting, R.string.setting, R.string.version_update};
    public int[] iconIds = {R.mipmap.hotel_set_detection_pre, R.mipmap.hotel_set_protection, R.mipmap.hotel_set_repair_pre, R.mipmap.hotel_set_mirror, R.mipmap.hotel_set_set_copy, R.mipmap.hotel_set_update};

    public HotelTopFragment() {
    }

    @Override
    public void initView() {
        FrameLayout root = (FrameLayout) getView().findViewById(R.id.hotel_root);
        // A click on the background reaches onClick with an id that matches no tile, so nothing
        // happens.
        root.setOnClickListener(this);
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClipToPadding(false);
        // Turning off clipping here and on each row lets a tile enlarged by onFocusChange draw
        // past the panel's bounds.
        panel.setClipChildren(false);
        int containerPadding = Dimens.containerPadding;
        panel.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.CENTER;
        root.addView(panel, panelParams);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, Dimens.labelMarginTop, 0, 0);
        // Always assigned before use, because the loop starts at i = 0 and 0 % 3 == 0.
        LinearLayout row = null;
        for (int i = 0; i < titleIds.length; i++) {
            ViewGroup panelItem;
            // three items per row
            if (i % 3 == 0) {
                // A new row starts at i = 0 and i = 3, so the six tiles fill two rows. Only the
                // second row gets a top margin.
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setClipToPadding(false);
                row.setClipChildren(false);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    rowParams.setMargins(0, Dimens.itemMargin, 0, 0);
                }
                panel.addView(row, rowParams);
            }

            // The update tile is wrapped in a focusable RelativeLayout so the icon and label can
            // be centred inside it.
            if (R.string.version_update == titleIds[i]) {
                int labelId = titleIds[i];
                int iconId = iconIds[i];
                panelItem = new RelativeLayout(getContext());
                // The wrapper takes focus rather than the inner item. The icon and label are made
                // unfocusable so focus cannot move inside the tile.
                panelItem.setFocusable(true);
                LinearLayout item = new LinearLayout(getContext());
                item.setId(2020);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView icon;
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                // a newer version is available: show the icon with an indicator
                if (null != upgradeInfo && upgradeInfo.versionCode > 10107) {
                    CircleIndicator indicator = new CircleIndicator(getContext());
                    icon = indicator;
                    indicator.setScaleType(ImageView.ScaleType.FIT_XY);
                    indicator.setImageResource(iconId);
                    indicator.indicatorRadius = Dimens.indicatorRadius;
                    indicator.indicatorPadding = Dimens.indicatorPadding;
                    indicator.invalidate();
                } else {
                    icon = new ImageView(getContext());
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    icon.setImageResource(iconId);
                }
                panelItem.addView(item, itemParams);
                item.addView(icon, Dimens.iconSize, Dimens.iconSize);
                icon.setFocusable(false);
                TextView info = new TextView(getContext());
                info.setGravity(Gravity.CENTER);
                info.setTextColor(Utils.getColorValue(R.color.white));
                info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
                info.setText(labelId);
                info.setFocusable(false);
                item.addView(info, labelParams);
            } else {
                LinearLayout item = new LinearLayout(getContext());
                panelItem = item;
                item.setOrientation(LinearLayout.VERTICAL);
                item.setFocusable(true);
                item.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(iconIds[i]);
                item.addView(icon, Dimens.iconSize, Dimens.iconSize);
                TextView info = new TextView(getContext());
                info.setFocusable(false);
                info.setGravity(Gravity.CENTER);
                info.setTextColor(Utils.getColorValue(R.color.white));
                info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
                info.setText(titleIds[i]);
                item.addView(info, labelParams);
            }
            // Uses the string resource id as the view id. It overrides the id of whichever view
            // panelItem refers to, but not the inner item's id of 2020.
            panelItem.setId(titleIds[i]);
            panelItem.setBackgroundDrawable(ButtonDrawables.createButtonBackground());
            panelItem.setOnClickListener(this);
            panelItem.setOnFocusChangeListener(this);
            panelItem.setOnHoverListener(this);
            panelItem.setOnKeyListener(this);
            // Lets hover and touch move focus onto a tile, so onFocusChange scales it in touch
            // mode too.
            panelItem.setFocusableInTouchMode(true);
            LinearLayout.LayoutParams panelItemParams = new LinearLayout.LayoutParams(Dimens.itemWidth, Dimens.itemHeight);
            // Tiles after the first in a row get a left margin. For example, i = 4 gives 4 % 3 =
            // 1, so the second tile of row two is spaced.
            if (i % 3 != 0) {
                panelItemParams.setMargins(Dimens.itemMargin, 0, 0, 0);
            }
            row.addView(panelItem, panelItemParams);
            // The first tile starts focused and is remembered for when the page becomes visible
            // again.
            if (i == 0) {
                focusedView = panelItem;
                panelItem.requestFocus();
            }
        }
        fadeIn.setDuration(200L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hote_top;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("HotelTopFragment", "setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        // Both branches check for null because this can run before initView, when there is no view
        // and focusedView is still null.
        if (isVisibleToUser) {
            if (null != focusedView) {
                focusedView.requestFocus();
            }
            if (null != getView()) {
                getView().startAnimation(fadeIn);
            }
        } else {
            if (null != getView()) {
                // Stops any fade still running so it does not finish while the page is hidden.
                fadeIn.cancel();
                getView().clearAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each id is a string resource assigned to a tile in initView, so adding a tile means
        // adding a branch here.
        if (v.getId() == R.string.detection) {
            intent = new Intent(getActivity(), CastCheckActivity.class);
        } else if (v.getId() == R.string.protection) {
            intent = new Intent(getActivity(), ProtectionActivity.class);
        } else if (v.getId() == R.string.repair) {
            intent = new Intent(getActivity(), RepairActivity.class);
        } else if (v.getId() == R.string.mirror_setting) {
            intent = new Intent(getActivity(), MirrorSettingActivity.class);
        } else if (v.getId() == R.string.setting) {
            intent = new Intent(getActivity(), SettingActivity.class);
        } else if (v.getId() == R.string.version_update) {
            // Returns without calling startActivity, since the update check opens no screen of its
            // own.
            Beta.checkUpgrade(true, false);
            return;
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // A focused tile is drawn 5% larger, so a 200 px tile looks 210 px. Losing focus resets it
        // to 1.
        float scale = z ? 1.05f : 1f;
        Utils.scaleView(view, scale);
    }

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {

        // Hover action 9 moves focus to the hovered tile, so pointer movement drives the same
        // scaling as key navigation.
        if (motionEvent.getAction() == 9) {
            view.requestFocus();
        } else if (motionEvent.getAction() == 10) {

        }
        // Returning false leaves the hover event unconsumed, so normal handling still runs.
        return false;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        String message = "onKey view: " + view + " -- i: " + i + " -- keyEvent: " + keyEvent;

        if (keyEvent.getAction() == 0) {

        } else if (keyEvent.getAction() == 1) {

        }
        // Never consumes a key, so the framework's focus movement and clicks work as usual.
        return false;
    }
}
