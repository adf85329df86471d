package com.hpplay.sdk.sink.business.controller;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hpplay.sdk.sink.business.view.MenuCallback;
import com.hpplay.sdk.sink.business.view.menu.MenuItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The player menu's list: one section per item, of which one is expanded to show its options.
 */
public class MenuListView extends ScrollView {
    static int focusColor = Color.parseColor("#FF2C83FE");
    static int normalColor = Color.parseColor("#CCFFFFFF");
    List menuDataList = new ArrayList<MenuItemData>();
    MenuCallback menuListener;
    int expandedIndex = -1;
    private final LinearLayout sections;

    public MenuListView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        addView(sections, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<MenuItemData> data) {
        menuDataList = new ArrayList<>(data);
        sections.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            MenuSectionView section = new MenuSectionView(this, getContext(), data.get(i));
            section.setSelectedIndex(i);
            section.setExpanded(false, false);
            sections.addView(section, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        expandedIndex = -1;
    }

    /**
     * The section expanded first, once the list is laid out.
     */
    public void setFirstSelectPos(int position) {
        if (sections.getChildCount() == 0) {
            return;
        }
        int first = Math.min(Math.max(0, position), sections.getChildCount() - 1);
        expandedIndex = first;
        post(new MenuExpandRunnable(this, (MenuSectionView) sections.getChildAt(first), first == 0));
    }

    public void setCallback(MenuCallback callback) {
        menuListener = callback;
    }

    /**
     * Expands the section at index and folds the one open before.
     */
    public void expandItem(int index) {
        if (index < 0 || index >= sections.getChildCount() || index == expandedIndex) {
            return;
        }
        int previous = expandedIndex;
        expandedIndex = index;
        if (previous >= 0 && previous < sections.getChildCount()) {
            ((MenuSectionView) sections.getChildAt(previous)).setExpanded(false, false);
        }
        ((MenuSectionView) sections.getChildAt(index)).setExpanded(true, index == 0);
    }
}
