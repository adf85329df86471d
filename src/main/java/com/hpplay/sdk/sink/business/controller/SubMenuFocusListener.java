/*
 * Mirrors focus changes onto the option item passed in at construction, through setFocusState,
 * rather than onto the view the callback reports; gaining and losing focus both pass through, so
 * the item's state follows the D-pad.
 */
package com.hpplay.sdk.sink.business.controller;

import android.view.View;

import com.hpplay.sdk.sink.business.view.SubMenuView;

class SubMenuFocusListener implements View.OnFocusChangeListener {
    final MenuSectionView section;
    final MenuListView listView;
    final SubMenuView subMenuView;

    SubMenuFocusListener(MenuSectionView section, MenuListView listView, SubMenuView subMenuView) {
        this.section = section;
        this.listView = listView;
        this.subMenuView = subMenuView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        subMenuView.setFocusState(hasFocus);
    }
}
