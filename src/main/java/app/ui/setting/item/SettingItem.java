/*
 * Plain data holder for one settings row: its title, status, description, divider height and
 * background.
 */
package app.ui.setting.item;

import android.graphics.drawable.Drawable;

import com.elrotor.cast.sink.setting.view.ListItemView;

/**
 * 设置页面的item实体类
 */
public class SettingItem {

    public ListItemView.ViewType type;
    public ListItemView.TxtType layoutType;
    public String title;
    public String status;
    /**
     * Defaults to empty, so rows without a description still have a non-null string.
     */
    public String des = "";
    public int divider_height;
    public Drawable backgroup;
}
