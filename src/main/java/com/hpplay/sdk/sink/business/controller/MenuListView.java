/*
 * A scrolling menu in which only one section is expanded at a time. setData builds one
 * MenuSectionView per item, each told its own index. setFirstSelectPos expands a first section
 * after layout. After that, D-pad UP and DOWN move the expansion through expandItem, which folds
 * the old section before it opens the new one. expandedIndex is the one piece of state that
 * setData, setFirstSelectPos, key handling and expandItem all share.
 */
package com.hpplay.sdk.sink.business.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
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
    /**
     * Index of the expanded section; -1 means none is open, which is the state after construction
     * and after each setData.
     */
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
        // Keeps its own copy of the list, so later changes to the caller's list do not show up
        // here.
        menuDataList = new ArrayList<>(data);
        sections.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            MenuSectionView section = new MenuSectionView(this, getContext(), data.get(i));
            section.setSelectedIndex(i);
            // Every new section starts folded; only setFirstSelectPos or expandItem opens one.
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
        // Clamps the request to the existing sections: with 4 sections, -2 becomes 0 and 9 becomes
        // 3.
        int first = Math.min(Math.max(0, position), sections.getChildCount() - 1);
        expandedIndex = first;
        // The expansion is posted to run after layout. The flag is true only for the top section,
        // and expandItem passes the same flag to setExpanded for index 0.
        post(new MenuExpandRunnable(this, (MenuSectionView) sections.getChildAt(first), first == 0));
    }

    public void setCallback(MenuCallback callback) {
        menuListener = callback;
    }

    /**
     * UP and DOWN open the section above or below, whose options take the focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DOWN gives +1, UP gives -1, and any other key gives 0, which goes to normal ScrollView
        // dispatch.
        int step = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? -1 : 0;
        if (step == 0) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The target is clamped to the list. With nothing open (-1), DOWN opens 0, and UP on 0
            // stays on 0, which expandItem ignores. With no sections the clamp gives -1, which
            // expandItem also ignores.
            expandItem(Math.min(Math.max(0, expandedIndex + step), sections.getChildCount() - 1));
        }
        // UP and DOWN are consumed on both down and up, so the ScrollView never scrolls or moves
        // focus on its own for them.
        return true;
    }

    /**
     * Expands the section at index and folds the one open before.
     */
    public void expandItem(int index) {
        // Out-of-range indexes and the already expanded section are ignored, so repeated presses
        // at either end change nothing.
        if (index < 0 || index >= sections.getChildCount() || index == expandedIndex) {
            return;
        }
        int previous = expandedIndex;
        expandedIndex = index;
        // The old index is checked against the current child count because a section may no longer
        // exist at that index.
        if (previous >= 0 && previous < sections.getChildCount()) {
            ((MenuSectionView) sections.getChildAt(previous)).setExpanded(false, false);
        }
        ((MenuSectionView) sections.getChildAt(index)).setExpanded(true, index == 0);
    }
}
