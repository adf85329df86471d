/*
 * Deferred task that expands a menu section; the stored flag is passed as the second argument of
 * setExpanded, while the first is always true.
 */
package com.hpplay.sdk.sink.business.controller;

class MenuExpandRunnable implements Runnable {
    final MenuListView view;
    final MenuSectionView section;
    final boolean expanded;

    MenuExpandRunnable(MenuListView listView, MenuSectionView section, boolean expanded) {
        this.view = listView;
        this.section = section;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        section.setExpanded(true, expanded);
    }
}
