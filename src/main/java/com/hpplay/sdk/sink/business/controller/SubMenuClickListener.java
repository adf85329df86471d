/*
 * Routes a click on a menu option by its menu type: 104 and 106 dispatch actions built from the
 * option value, 200 and 201 toggle through the section and then refresh the item, 202 reports a
 * menu click only for value "0", and other types go to the list's option listener.
 */
package com.hpplay.sdk.sink.business.controller;

import android.view.View;

import com.hpplay.sdk.sink.business.view.SubMenuView;
import com.hpplay.sdk.sink.util.ActionUtil;
import com.hpplay.sdk.sink.util.SinkLog;

class SubMenuClickListener implements View.OnClickListener {
    final MenuSectionView section;
    final MenuListView listView;
    final SubMenuView subMenuView;

    SubMenuClickListener(MenuSectionView section, MenuListView listView, SubMenuView subMenuView) {
        this.section = section;
        this.listView = listView;
        this.subMenuView = subMenuView;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof SubMenuView)) return;
        SubMenuView item = (SubMenuView) v;
        // An already checked option ignores clicks, so reselecting the current choice sends
        // nothing.
        if (item.isChecked()) return;

        SinkLog.i("MenuListView", "onClick " + item.getMenuType());
        int type = item.getMenuType();
        switch (type) {
            case 104:
                ActionUtil.dispatch(ActionUtil.buildDramaAction(item.getValue()));
                break;
            case 106:
                ActionUtil.dispatch(ActionUtil.buildMenuAction(item.getValue()));
                break;
            case 200:
            case 201: {
                MenuSectionView section = this.section;
                section.handleItemAction(item, section.selectedIndex);
                // The item is refreshed from the first option label and value, the slot
                // handleItemAction rewrites in the list's menu data.
                subMenuView.updateOption(section
                                .itemData.options.get(0),
                        section.itemData.optionValues.get(0));
                break;
            }
            case 202:
                // Values other than "0" in a 202 section do nothing on click.
                if ("0".equals(item.getValue())) {
                    SinkLog.i("MenuListView", "MENU_PLAYER_FEEDBACK click");
                    if (section.listView.menuListener != null) {
                        section.listView.menuListener.onMenuClick(item.getMenuType());
                    }
                }
                break;
            default:
                if (section.listView.menuListener != null) {
                    section.listView.menuListener.onOptionClick(item.getMenuType(), item.getTitle(), item.getValue());
                }
                break;
        }
    }
}
