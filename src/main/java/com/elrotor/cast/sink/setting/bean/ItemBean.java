/*
 * Holds the display data for one settings list row: its view and text types, title, description
 * and its color, background, line height, selection labels and listener, status text and the row's
 * view.
 */
package com.elrotor.cast.sink.setting.bean;

import android.graphics.drawable.Drawable;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.view.ListItemView;

public class ItemBean {

    public ListItemView.ViewType viewType;
    public ListItemView.TxtType txtType;
    public String title;
    public String des;
    public int lineHeight;
    public Drawable backgroundDrawable;
    public ListItemView itemView;
    /**
     * 文字显示的颜色
     **/
    public int desColor;
    /**
     * 选中状态改变监听器
     **/
    public ListItemView.ISelectChangeListener listener;
    /**
     * 切换名称
     **/
    public String select1;
    public String select2;

    public String statusText;
    public boolean isVerion;


    /**
     * Starts with an empty description and a white color resource id, so a row shows no stray text
     * by default.
     */
    public ItemBean() {
        des = "";
        desColor = R.color.white;
    }
}
