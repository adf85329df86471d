package app.ui.setting.item;

import android.graphics.drawable.Drawable;

import app.cast.core.ui.setting.view.SettingItemView;

/**
 * 设置页面的item实体类
 */
public class SettingItem {

    public SettingItemView.ItemViewType type;
    public SettingItemView.ItemLayoutType layoutType;
    public String title;
    public String status;
    /**
     * Defaults to empty, so entries without a description start with no null.
     */
    public String des = "";
    public int divider_height;
    public Drawable backgroup;
}
