/*
 * Clicking a section title asks the section's list to expand the item at that section's
 * selectedIndex.
 */
package com.hpplay.sdk.sink.business.controller;

import android.view.View;

class SectionClickListener implements View.OnClickListener {
    final MenuSectionView section;
    final MenuListView listView;

    SectionClickListener(MenuSectionView section, MenuListView listView) {
        this.section = section;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        section.listView.expandItem(section.selectedIndex);
    }
}
