/*
 * Builds a mirroring settings screen as a vertical list of text rows inside a scroll view, and
 * opens a detail screen for the row that is clicked. onCreate inflates the layout, initView wires
 * views and listeners, and initData fills mItemBeans and then calls initContentView, which turns
 * each bean into a ListItemView whose id is its list index. Focus changes pass that index to
 * checkScroll, which scrolls one row at a time and toggles the bottom image. Hovering moves focus,
 * so pointer input takes the same path. Clicks go through onTextClick, which matches the row's tag
 * against item titles.
 */
package com.elrotor.cast.sink.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.bean.ItemBean;
import com.elrotor.cast.sink.setting.view.ListItemView;
import com.elrotor.cast.sink.utils.Dimen;
import com.elrotor.cast.sink.utils.DynamicScreenUtil;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.Utils;
import com.elrotor.cast.sink.widget.AlphaScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MirrorSettingActivity extends BaseActivity implements View.OnFocusChangeListener,View.OnHoverListener,View.OnClickListener,AlphaScrollView.OnScrollListener{
    private static final String TAG = "MirrorSettingActivity";
    private LinearLayout mLayout;
    private AlphaScrollView mMyScrollView;
    private ImageView mBottomIv;
    /**
     * Index of the row that last gained focus. It starts at 0, and checkScroll compares it with
     * the new row's id to tell the direction of movement.
     */
    private int mLastPos;
    /**
     * Row models in display order. Each bean's position becomes its view's id, and the list size
     * decides which row counts as last.
     */
    private List<ItemBean> mItemBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_setting);
        initView();
        // initView must run first, because initData ends in initContentView, which adds rows to
        // the mLayout found there.
        initData();
    }

    @Override
    protected void initView() {
        mLayout = findViewById(R.id.content_ll);
        mMyScrollView = findViewById(R.id.content_sv);
        mMyScrollView.setOnScrollListener(this);
        mBottomIv = findViewById(R.id.bottom_iv);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    private void initData() {
        // Every row gets the same gap height, PX_16. Later, initContentView adds a spacer view of
        // this height below each row except the last.
        int lineH = Dimen.PX_16;
        ItemBean item1 = new ItemBean();
        item1.title = getString(R.string.setting_mirror_from);
        item1.des = getString(R.string.setting_mirror_from_des);
        item1.viewType = ListItemView.ViewType.TYPE_TEXT;
        item1.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item1.lineHeight = lineH;
        item1.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item1);

        ItemBean item2 = new ItemBean();
        item2.title = getString(R.string.setting_mirror_mode);
        item2.des = getString(R.string.setting_mirror_mode_des);
        item2.viewType = ListItemView.ViewType.TYPE_TEXT;
        item2.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item2.lineHeight = lineH;
        item2.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item2);

	// The mirror standard row is added only when the library file checked by isHisiAvc exists. On
	// such devices every later row's index, and so its view id, is one higher.
	if (isHisiAvc()) {
	ItemBean item3 = new ItemBean();
        item3.title = getString(R.string.setting_mirror_standard);
        item3.des = "";
        item3.viewType = ListItemView.ViewType.TYPE_TEXT;
        item3.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item3.lineHeight = lineH;
        item3.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item3);
	}

        ItemBean item4 = new ItemBean();
        item4.title = getString(R.string.setting_mirror_resolution);
        item4.des = getString(R.string.setting_mirror_resolution_des);
        item4.viewType = ListItemView.ViewType.TYPE_TEXT;
        item4.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item4.lineHeight = lineH;
        item4.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item4);

        ItemBean item6 = new ItemBean();
        item6.title = getString(R.string.setting_max_frame_rate);
        item6.des = getString(R.string.setting_max_frame_rate_des);
        item6.viewType = ListItemView.ViewType.TYPE_TEXT;
        item6.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item6.lineHeight = lineH;
        item6.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item6);

        ItemBean item7 = new ItemBean();
        item7.title = getString(R.string.setting_forced_mirror_rotation);
        item7.des = getString(R.string.setting_forced_mirror_rotation_des);
        item7.viewType = ListItemView.ViewType.TYPE_TEXT;
        item7.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item7.lineHeight = lineH;
        item7.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item7);

        ItemBean item5 = new ItemBean();
        item5.title = getString(R.string.setting_developer_options);
        item5.des = getString(R.string.setting_developer_options_des);
        item5.viewType = ListItemView.ViewType.TYPE_TEXT;
        item5.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        item5.lineHeight = lineH;
        item5.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(item5);

        // Views are built only once the list is complete, because the last-row check in
        // initContentView relies on the final size.
        initContentView();
    }

    private void initContentView() {
        ListItemView view;
        // One params object is shared by all rows: a fixed width of PX_240 plus PX_1000, a height
        // of PX_102, and vertical centring.
        int endW = Dimen.PX_240 + Dimen.PX_1000;
        int itemH = Dimen.PX_102;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(endW, itemH);
        params.gravity = Gravity.CENTER_VERTICAL;

        ItemBean bean;
        for (int i = 0; i < mItemBeans.size(); i++) {
            bean = mItemBeans.get(i);
            view = new ListItemView(this,bean);
            // The id is the list index, not a resource id. Focus handling reads it as the row's
            // position, so ids run from 0 to size minus one.
            view.setId(i);
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
            view.setOnHoverListener(this);
            mLayout.addView(view,params);

            if (bean.lineHeight > 0) {
                // A blank spacer of lineHeight follows every row but the last. This makes the row
                // pitch PX_102 plus PX_16, the same step checkScroll scrolls by.
                if (i < mItemBeans.size() - 1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bean.lineHeight);
                    View lineView = new View(this);
                    mLayout.addView(lineView,layoutParams);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // checkScroll runs before mLastPos is updated, so it can compare the old and new
            // positions. Losing focus leaves mLastPos unchanged.
            checkScroll(v,mLastPos,v.getId());
            mLastPos = v.getId();
        }
        // The focused row is enlarged by 3 percent and returns to full size when focus leaves.
        Utils.scaleView(v,hasFocus ? 1.03f:1.0f);
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // Entering a row by hover gives it focus, so pointer movement reuses the focus path
            // for scrolling and scaling. Returning false leaves the hover event unconsumed.
            v.requestFocus();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_layout){
            if(!isFinishing()){
                finish();
            }
        }
        // This runs for every click, including the back layout. String.valueOf turns a null tag
        // into the text "null", which matches a title only if one reads exactly that.
        onTextClick(String.valueOf(v.getTag()));
    }

    /**
     * Rows are matched by title text rather than view id, because ids shift when the optional
     * standard row is present. Each title opens DeviceActivity with its own integer in the "type"
     * extra, and an unmatched tag does nothing.
     */
    public void onTextClick(String tag) {
        if (tag.equals(getString(R.string.setting_mirror_from))) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 11);
            startActivity(intent);
        } else if (tag.equals(getString(R.string.setting_mirror_resolution))) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (tag.equals(getString(R.string.setting_developer_options))) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        } else if (tag.equals(getString(R.string.setting_max_frame_rate))) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 6);
            startActivity(intent);
        } else if (tag.equals(getString(R.string.setting_forced_mirror_rotation))) {
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 9);
            startActivity(intent);
        } else if(tag.equals(getString(R.string.setting_mirror_mode))){
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        } else if(tag.equals(getString(R.string.setting_mirror_standard))){
            Intent intent = new Intent();
            intent.setClass(this, DeviceActivity.class);
            intent.putExtra("type", 14);
            startActivity(intent);
        }
    }

    private void checkScroll(View view,int lastPos,int currentPos) {
        // Logs the view's top and its distance from the current scroll offset.
        Logger.i(TAG, view.getY() + " -- " + (view.getY() - mMyScrollView.getScrollY()));
        // Example: focus moves from row 2 to row 3, and that row's top is more than PX_500 below
        // the scroll offset. The list then scrolls down one row pitch, PX_16 plus PX_102, with 250
        // passed to smoothScrollBySlow. Equal positions fall into the else branch.
        if (currentPos > lastPos) {
            boolean downDirect = (view.getY() - mMyScrollView.getScrollY() > Dimen.PX_500);
            if (downDirect) {
                int w = Dimen.PX_16 + Dimen.PX_102;
                mMyScrollView.smoothScrollBySlow(0, w, 250);
            }
        } else {
            // When moving up, or refocusing the same row, the list scrolls back one pitch only if
            // the row's top is within PX_102 of the scroll offset.
            boolean upDirect = (view.getY() - mMyScrollView.getScrollY() < Dimen.PX_102);
            if (upDirect) {
                int w = -(Dimen.PX_16 + Dimen.PX_102);
                mMyScrollView.smoothScrollBySlow(0, w, 250);
            }
        }
        // The bottom image is hidden only while the last row, at index size minus one, has focus.
        // It reappears as soon as any other row is focused.
        if (currentPos == mItemBeans.size() - 1) {
            mBottomIv.setVisibility(View.GONE);
        } else {
            mBottomIv.setVisibility(View.VISIBLE);
        }
    }

    private boolean isHisiAvc() {
        // Whether the standard row appears depends only on whether this fixed library path exists
        // when initData runs.
        File file = new File("/system/lib/libskyplaymirror.so");
        return file.exists();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    /**
     * Builds a SizeBean for each of the back layout, back arrow, back label, item container,
     * scroll view, content column and bottom image. Each bean carries fixed numbers or the
     * WRAP_CONTENT and MATCH_PARENT constants, and is handed to DynamicScreenUtil.resetSize one
     * view at a time.
     */
    private void resizeView() {
        DynamicScreenUtil.SizeBean backLayoutBean = new DynamicScreenUtil.SizeBean();
        backLayoutBean.view = findViewById(R.id.back_layout);
        backLayoutBean.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutBean.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        backLayoutBean.marginLeft = 40;
        backLayoutBean.marginTop = 115;
        // Fields left unset on a SizeBean, such as paddings here, are passed with whatever default
        // the bean holds.
        DynamicScreenUtil.resetSize(backLayoutBean);

        DynamicScreenUtil.SizeBean imgBackBean = new DynamicScreenUtil.SizeBean();
        imgBackBean.view = findViewById(R.id.img_back_arrow);
        imgBackBean.width = 36;
        imgBackBean.height = 36;
        DynamicScreenUtil.resetSize(imgBackBean);

        DynamicScreenUtil.SizeBean tvBackBean = new DynamicScreenUtil.SizeBean();
        tvBackBean.view = findViewById(R.id.tv_back_label);
        tvBackBean.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvBackBean.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvBackBean.marginLeft = 66;
        tvBackBean.textSize = 48;
        DynamicScreenUtil.resetSize(tvBackBean);

        DynamicScreenUtil.SizeBean itemLayoutBean = new DynamicScreenUtil.SizeBean();
        itemLayoutBean.view = findViewById(R.id.layout_item_container);
        itemLayoutBean.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemLayoutBean.height = 724;
        itemLayoutBean.marginTop = 91;
        DynamicScreenUtil.resetSize(itemLayoutBean);

        DynamicScreenUtil.SizeBean contentSvBean = new DynamicScreenUtil.SizeBean();
        contentSvBean.view = findViewById(R.id.content_sv);
        contentSvBean.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentSvBean.height = 692;
        DynamicScreenUtil.resetSize(contentSvBean);

        DynamicScreenUtil.SizeBean contentLlBean = new DynamicScreenUtil.SizeBean();
        contentLlBean.view = findViewById(R.id.content_ll);
        contentLlBean.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLlBean.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The content column gets equal left and right padding of 40, around the rows added in
        // initContentView.
        contentLlBean.paddingLeft = 40;
        contentLlBean.paddingRight = 40;
        DynamicScreenUtil.resetSize(contentLlBean);

        DynamicScreenUtil.SizeBean ivBottomBean = new DynamicScreenUtil.SizeBean();
        ivBottomBean.view = findViewById(R.id.bottom_iv);
        ivBottomBean.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivBottomBean.height = 330;
        DynamicScreenUtil.resetSize(ivBottomBean);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes are reapplied on every resume, after initView has already found the views and rows
        // have been added.
        resizeView();
    }
}
