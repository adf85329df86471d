/*
 * Builds one section of the player menu: a clickable title above a horizontal row of focusable
 * option items made from a MenuItemData. Each option gets its value from resolveValue and its
 * selected flag from isItemSelected, which reads current player state through BusinessManager. The
 * parent MenuListView drives expansion through setExpanded, and the per-item click and focus
 * listeners call back into this section and the list.
 */
package com.hpplay.sdk.sink.business.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.view.SubMenuView;
import com.hpplay.sdk.sink.business.view.menu.MenuItemData;
import com.hpplay.sdk.sink.protocol.DramaInfo.UrlBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.MenuUtils;
import com.hpplay.sdk.sink.util.SinkLog;

import java.util.List;

class MenuSectionView extends LinearLayout {
    final MenuListView listView;
    MenuItemData itemData;
    /**
     * Item that receives focus on expand: the last option flagged selected, or the first option
     * when none is.
     */
    private View focusView;
    /**
     * Position of this section in the list; expandItem, the height animation's cancel check and
     * handleItemAction all use it as the index.
     */
    int selectedIndex;
    public TextView titleView;
    public HorizontalScrollView scrollView;
    private Context context;

    public MenuSectionView(MenuListView listView, Context context, MenuItemData itemData) {
        super(context);

        this.listView = listView;
        this.context = context;
        this.itemData = itemData;
        setPadding(DisplayUtil.scale(120), DisplayUtil.scale(32), DisplayUtil.scale(120), 0);
        setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(this.context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(32));
        titleView.setId(DisplayUtil.generateViewId());
        addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setClickable(true);
        titleView.setOnClickListener(new SectionClickListener(this, listView));

        scrollView = new HorizontalScrollView(this.context);
        // Keeping the scroll container unfocusable lets D-pad focus land on the option items
        // instead of the container.
        scrollView.setFocusable(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setPadding(0, DisplayUtil.scale(32), 0, 0);
        scrollView.addView(contentLayout, layoutParams);

        // options sets the number of options and must not be null. optionValues or episodeUrls may be
        // null.
        List<String> menuArgsTitle = itemData.options;
        List<String> menuArgs = itemData.optionValues;
        List urls = itemData.episodeUrls;
        contentLayout.removeAllViews();
        // IDs are generated up front so each item can point its left and right focus at neighbours
        // that have not been created yet.
        int[] idList = new int[menuArgsTitle.size()];
        for (int i = 0; i < idList.length; i++) {
            idList[i] = DisplayUtil.generateViewId();
        }
        for (int i = 0; i < menuArgsTitle.size(); i++) {
            SubMenuView subitem = new SubMenuView(this.context);
            subitem.setId(idList[i]);
            subitem.setFocusable(true);
            subitem.setFocusableInTouchMode(true);
            // focus moves left/right between neighbours, clamped at both ends
            int leftIndex = i - 1 < 0 ? 0 : i - 1;
            // With three options, item 0 points left to itself and item 2 points right to itself,
            // so focus stays in the row at both ends.
            int rightIndex = i + 1 > menuArgsTitle.size() - 1 ? menuArgsTitle.size() - 1 : i + 1;
            subitem.setNextFocusLeftId(idList[leftIndex]);
            subitem.setNextFocusRightId(idList[rightIndex]);
            // The first item is the fallback focus target; any selected item replaces it, so with
            // several selected the last one wins.
            if (i == 0) focusView = subitem;
            String value = resolveValue(i, menuArgs, urls);
            boolean isSelect = isItemSelected(itemData, menuArgsTitle.get(i), value, i);
            if (isSelect) focusView = subitem;
            subitem.bind(itemData.id, menuArgsTitle.get(i), value,
                    isSelect);

            subitem.setOnFocusChangeListener(new SubMenuFocusListener(this, listView, subitem));
            subitem.setOnClickListener(new SubMenuClickListener(this, listView, subitem));
            LinearLayout.LayoutParams subparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.scale(80));
            subparams.rightMargin = DisplayUtil.scale(40);
            contentLayout.addView(subitem, subparams);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Expanding adds the subtitle in parentheses to the title, animates the row up to 112 scaled
     * pixels, uses the focus colour and moves focus to focusView; collapsing sets the row height
     * to 0 at once and uses the normal colour.
     */
    public void setExpanded(boolean expanded, boolean isViewTop) {

        String text = itemData.title;
        if (expanded && !TextUtils.isEmpty(itemData.subtitle)) {
            text = text + "  (" + itemData.subtitle + ")";
        }
        titleView.setText(text);

        // The same value serves as the expanded row height and as the distance from the list edges
        // that counts as near an edge.
        int h = DisplayUtil.scale(112);
        // sections close to the top or bottom edge keep the list scrolled during the animation
        boolean isEdge = getY() < h || listView.getChildAt(0).getHeight() - getY() - getHeight() < h;
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        if (expanded) {
            ValueAnimator animator = ValueAnimator.ofInt(scrollView.getHeight(), h).setDuration(400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The listener gets isEdge as its flag and cancels itself once another section becomes
            // the expanded one.
            animator.addUpdateListener(new SectionHeightListener(this, animator, lp, isEdge));
            animator.start();
        } else {
            lp.height = 0;
            scrollView.setLayoutParams(lp);
        }

        titleView.setTextColor(expanded ? MenuListView.focusColor : MenuListView.normalColor);

        if (expanded) {
            focusView.requestFocus();
        }
    }

    /**
     * Value for option pos: its entry in optionValues, otherwise its position as text when episode
     * URLs exist, so pos 2 gives "2".
     */
    private String resolveValue(int pos, List<String> menuArgs, List<UrlBean[]> urls) {
        if (menuArgs != null) return menuArgs.get(pos);
        else if (urls != null) return String.valueOf(pos);
        return "";
    }

    /**
     * Handles a click on a toggle option. A "preempt_dev" value is forwarded as a menu click; any
     * other value is flipped, sent to the listener with an empty title, and written back as the
     * first option label and value of the list's menu data at index.
     */
    void handleItemAction(SubMenuView item, int index) {
        if ("preempt_dev".equals(item.getValue())) {
            if (listView.menuListener != null) {
                listView.menuListener.onMenuClick(item.getMenuType());
            }
        } else {
            try {
                // switches between the options "0" and "2"
                String option;
                if (String.valueOf(0).equals(item.getValue())) {
                    option = String.valueOf(2);
                } else {
                    // Any value other than "0", including "2" or something unexpected, becomes
                    // "0".
                    option = String.valueOf(0);
                }
                if (listView.menuListener != null) {
                    listView.menuListener.onOptionClick(item.getMenuType(), "", option);
                }

                // A bad cast, an out-of-range index or null option lists land in the catch below
                // and are only logged; the listener has already been told of the new option by
                // then.
                MenuItemData menuItemData = (MenuItemData) listView.menuDataList.get(index);
                menuItemData.options.set(0, MenuUtils.getPreemptDescription(option));
                menuItemData.optionValues.set(0, option);
            } catch (Exception e) {
                SinkLog.w("MenuListView", e);
            }
        }
    }

    /**
     * Sections 200 to 202 never mark an option selected; 104 checks whether the current drama ID
     * appears among the episode URLs at pos; 107 compares the numeric value with the player's
     * selected track; all others compare the title with the label MenuUtils reports as current.
     */
    private boolean isItemSelected(MenuItemData itemData, String title, String value, int pos) {
        boolean isselected = false;
        if (itemData.id == 200 ||
                itemData.id == 201 ||
                itemData.id == 202) {
            return false;
        }
        if (itemData.id == 104) {
            OutParameters outParameters = BusinessManager.getInstance().getOutParameters();
            if (outParameters == null) {
                return false;
            }
            try {
                // A null along outParameters.urls[pos].urls or dramaID, or pos past the array, is
                // caught and logged, and the option is then not selected.
                for (UrlBean urlBean : outParameters.urls[pos].urls) {
                    if (outParameters.dramaID.equals(urlBean.id)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                SinkLog.w("MenuListView", e);
            }
            return false;
        }
        if (itemData.id == 107) {
            PlayController playController = BusinessManager.getInstance().getPlayController();
            if (playController != null) {
                int selectedTrack = playController.getSelectedTrack();
                if (Integer.parseInt(value) == selectedTrack) {
                    isselected = true;
                }
            }
            return isselected;
        }
        String[] optionsName = new String[itemData.options.size()];
        itemData.options.toArray(optionsName);
        String[] optionsValue = new String[itemData.optionValues.size()];
        itemData.optionValues.toArray(optionsValue);
        String currentOption = MenuUtils.getCurrentOptionLabel(context, itemData.id, optionsName,
                optionsValue);
        isselected = TextUtils.equals(currentOption, title);
        return isselected;
    }
}
