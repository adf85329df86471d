/*
 * Builds a panel anchored to the bottom of the screen that holds a MenuListView. setMenuType and
 * refresh first turn CustomMenu definitions for type 1 or 2 into MenuItemData. An episode section
 * comes from the current player info, a resolution section is derived from the episodes' URL
 * categories, and other sections get their options from MenuUtils. The panel and list are then
 * rebuilt from that data. show and hide toggle visibility, with an optional slide-in. Message 1 is
 * scheduled AUTO_HIDE_DELAY_MS later, and every key dispatched through this view restarts that
 * delay.
 */
package com.hpplay.sdk.sink.business.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.view.FeedbackLayout;
import com.hpplay.sdk.sink.business.view.MenuCallback;
import com.hpplay.sdk.sink.business.view.menu.MenuItemData;
import com.hpplay.sdk.sink.cloud.CloudApi;
import com.hpplay.sdk.sink.custom.CustomMenu;
import com.hpplay.sdk.sink.env.SinkEnvironment;
import com.hpplay.sdk.sink.protocol.DramaInfo;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.MenuUtils;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.SinkLog;
import com.hpplay.sdk.sink.util.anim.ViewAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多功能菜单，菜单布局在下方
 */
public class PlayerMenuController extends AbsMenuController {
    private static final String TAG = "PlayerMenuController";

    /**
     * Kept so that each rebuilt list gets the same callback.
     */
    MenuCallback menuCallback;
    private final int DEFAULT_MENU_TYPE = 1;

    private RelativeLayout menuLayout;
    private MenuListView menuListView;
    private int menuType;
    private final int AUTO_HIDE_DELAY_MS = 8000;
    private final int menuHeight = DisplayUtil.scale(600);
    /**
     * Index in menuItems of the section selected first: the episode section if present, otherwise
     * the section with id 105.
     */
    private int firstSelectPos = 0;

    private boolean animationEnabled;
    private final int ANIMATION_DURATION_MS = 300;

    private List<MenuItemData> menuItems = new ArrayList<>();

    private static final int TRANSLUCENT_BG_COLOR = Color.parseColor("#a9000000");
    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    private static final int GRADIENT_END_COLOR = Color.parseColor("#FF1F2226");
    private FeedbackLayout feedbackLayout;

    private Handler handler;
    private Context context;

    public PlayerMenuController(Context context) {
        super(context);
        this.context = context;
        // Message 1 is handled by PlayerMenuHandler.
        handler = new Handler(Looper.getMainLooper(), new PlayerMenuHandler(this));
        animationEnabled = SinkEnvironment.isMenuAnimationEnabled();
    }

    @Override
    public void setMenuType(int type) {
        menuType = type;
        initData();
        buildMenuView();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Keys are not consumed here; they reach the list through dispatchKeyEvent.
        return false;
    }

    @Override
    public void show() {
        showMenu();
    }

    @Override
    public void hide() {
        hideMenu();
    }

    @Override
    public void setMenuCallback(MenuCallback callback) {
        this.menuCallback = callback;
        if (menuListView != null) {
            menuListView.setCallback(callback);
        }
    }

    private void showMenu() {
        // With animation on, the view is made visible and translationY is animated.
        // Without animation, or before any layout exists, the view is simply made visible.
        if (animationEnabled && menuLayout != null) {
            setVisibility(VISIBLE);
            ViewAnimator.create().target(menuLayout).translationY(menuHeight, 0.0F).duration(ANIMATION_DURATION_MS).start();
        } else {
            setVisibility(VISIBLE);
        }
        if (handler != null) {
            // Removing the message before sending it keeps only one timer pending.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, AUTO_HIDE_DELAY_MS);
        }
    }

    private void hideMenu() {
        if (handler != null) {
            // Cancelling the timer means the next show starts a full 8 seconds.
            handler.removeMessages(1);
        }
        setVisibility(GONE);
    }

    public void showFeedback() {
        SinkLog.i(TAG, "MENU_PLAYER_FEEDBACK showFeedback");
        // The layout is created once and reused until the panel is rebuilt or reset. It is added
        // as a full-size child over the panel.
        if (feedbackLayout == null) {
            feedbackLayout = new FeedbackLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(feedbackLayout, params);
        }
        feedbackLayout.show(CloudApi.FEEDBACK, menuType);
    }

    private void initData() {
        // An unknown menu type returns after this clear, which leaves the menu empty.
        menuItems.clear();
        List<Integer> ids = new ArrayList<>();
        List<String> labelKeys = new ArrayList<>();
        List<String> titleKeys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        Integer[] menuIds;
        String[] labelKey;
        String[] itemNameKey;
        String[] items;
        switch (menuType) {
            case 1:
                CustomMenu.loadPlayerMenuItems(context, ids, labelKeys, titleKeys, values);
                menuIds = new Integer[ids.size()];
                ids.toArray(menuIds);

                items = new String[values.size()];
                values.toArray(items);

                labelKey = new String[labelKeys.size()];
                labelKeys.toArray(labelKey);

                itemNameKey = new String[titleKeys.size()];
                titleKeys.toArray(itemNameKey);
                break;
            case 2:
                CustomMenu.loadExtendedMenuItems(context, ids, labelKeys, titleKeys, values);
                menuIds = new Integer[ids.size()];
                ids.toArray(menuIds);
                labelKey = new String[labelKeys.size()];
                labelKeys.toArray(labelKey);
                itemNameKey = new String[titleKeys.size()];
                titleKeys.toArray(itemNameKey);
                items = new String[values.size()];
                values.toArray(items);
                break;
            default:
                return;
        }

        // The loop runs once per title key. A value is set only where the values list is long
        // enough.
        for (int menuIndex = 0; menuIndex < itemNameKey.length; menuIndex++) {
            MenuItemData info = new MenuItemData();
            info.id = menuIds[menuIndex];
            info.label = Resource.getLabel(labelKey[menuIndex]);
            info.title = Resource.getString(itemNameKey[menuIndex]);
            if (items.length > menuIndex) {
                info.value = items[menuIndex];
            }

            List<String> menuitems = new ArrayList<>();
            // 104: 剧集菜单
            if (info.id == 104) {
                // The index is taken before the section is added, so it points to this section.
                firstSelectPos = menuItems.size();
                List<DramaInfo.UrlBean[]> episodeUrls = new ArrayList<>();
                OutParameters playerInfo = BusinessManager.getInstance().getPlayerInfo();
                SinkLog.i(TAG, "initData playerInfo urls:" + (playerInfo == null ? null : Arrays.toString(playerInfo.urls)));
                if (playerInfo != null && playerInfo.urls != null && playerInfo.urls.length != 0) {
                    for (DramaInfo di : playerInfo.urls) {
                        if (di == null) {
                            SinkLog.w(TAG, "initData ignore null dramaInfo");
                            continue;
                        }
                        menuitems.add(di.getName());
                        episodeUrls.add(di.urls);
                    }
                    info.episodeUrls = episodeUrls;
                    info.options = menuitems;
                    menuItems.add(info);
                    addResolutionItem(playerInfo.urls);
                } else {
                    SinkLog.i(TAG, "initData ignore playerInfo urls");
                    continue;
                }

            } else {
                //当剧集不存在时，第一个选项要选中视频比例
                if (firstSelectPos == 0 && info.id == 105) {
                    firstSelectPos = menuItems.size();
                }

                ArrayList<String> menuValues = new ArrayList<>();
                MenuUtils.fillMenuOptions(info.id, menuitems, menuValues);
                // A section without options (no audio tracks) is left out, as the episodes are.
                if (menuitems.isEmpty()) {
                    continue;
                }
                info.optionValues = menuValues;
                info.options = menuitems;
                menuItems.add(info);
            }
        }
    }

    private void addResolutionItem(DramaInfo[] dramaInfos) {
        // Counts URLs per category across every episode. A category is offered only when its count
        // equals the number of episodes, and null episodes still count toward that length. A null
        // URL array stops the scan. For example, 3 episodes that each have one "std" and one
        // "high" URL give counts of 3, 3 and 0, so two options are offered and section 106 is
        // added. A single option adds nothing.
        int sdCount = 0, hdCount = 0, shdCount = 0;
        for (DramaInfo urls : dramaInfos) {
            if (urls == null) {
                continue;
            }
            if (urls.urls == null) {
                break;
            }
            for (DramaInfo.UrlBean url : urls.urls) {
                if ("std".equals(url.category)) {
                    sdCount++;
                } else if ("high".equals(url.category)) {
                    hdCount++;
                } else if ("super".equals(url.category)) {
                    shdCount++;
                }
            }
        }

        List<String> resolution = new ArrayList<>();
        List<String> resolutionKey = new ArrayList<>();
        int urlLength = dramaInfos.length;
        if (sdCount == urlLength) {
            resolution.add("\u6807\u6e05");
            resolutionKey.add("std");
            SinkLog.i(TAG, "getVideoResolution \u6807\u6e05");
        }

        if (hdCount == urlLength) {
            resolution.add("\u9ad8\u6e05");
            resolutionKey.add("high");
            SinkLog.i(TAG, "getVideoResolution \u9ad8\u6e05");
        }

        if (shdCount == urlLength) {
            resolution.add("\u8d85\u6e05");
            resolutionKey.add("super");
            SinkLog.i(TAG, "getVideoResolution \u8d85\u6e05");
        }

        if (resolution.size() > 1) {
            MenuItemData info = new MenuItemData();
            info.id = 106;
            info.title = Resource.getString("KEY_video_player_resolution");
            info.options = resolution;
            info.optionValues = resolutionKey;
            menuItems.add(info);
        }
    }

    private void buildMenuView() {
        // Removing all children also drops any feedback layout, so its reference is cleared to
        // match.
        removeAllViews();
        feedbackLayout = null;
        //底部渐变效果 API16以上使用渐变 以下使用半透明黑色背景
        menuLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);

        // GradientDrawable.setColors and View.setBackground need API 16; older systems get a flat
        // translucent colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            int[] colors = new int[2];
            colors[0] = TRANSPARENT_COLOR;
            colors[1] = GRADIENT_END_COLOR;
            drawable.setColors(colors);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            menuLayout.setBackground(drawable);
        } else {
            menuLayout.setBackgroundColor(TRANSLUCENT_BG_COLOR);
        }
        menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(menuLayout, menuLayoutParams);
        //列表布局
        MenuListView view = new MenuListView(context);
        view.setData(menuItems);
        SinkLog.i(TAG, "mFirstSelectPos:" + firstSelectPos);
        // The list takes its data and initial selection before it is attached to the panel.
        view.setFirstSelectPos(firstSelectPos);
        // A list as tall as its sections (at most the panel), sitting 40 scaled units above the
        // bottom of the 600-unit panel.
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.bottomMargin = DisplayUtil.scale(40);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuLayout.addView(view, viewParams);
        menuListView = view;
        menuListView.setCallback(menuCallback);
    }

    public void refresh() {
        // Reloads the data for the current menu type and rebuilds the panel, as setMenuType does.
        initData();
        buildMenuView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (handler != null) {
            //键盘事件重置超时时间 8s后自动消失
            handler.removeMessages(1);
            // The restart happens before the event is passed on, so even unconsumed keys keep the
            // menu open.
            handler.sendEmptyMessageDelayed(1, AUTO_HIDE_DELAY_MS);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void reset() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        // Only the reference is dropped; the next showFeedback creates and adds a new layout.
        feedbackLayout = null;
    }
}
