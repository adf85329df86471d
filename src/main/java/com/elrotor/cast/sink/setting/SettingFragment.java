/*
 * Shows a TV-style settings screen as a vertical list driven by focus. initData builds ItemBean
 * descriptions, and initContentView turns them into ListItemView rows separated by spacer views.
 * Focus changes from the D-pad or from hovering scale the focused row and nudge the
 * AlphaScrollView one row at a time, while a bottom arrow stays visible until the last row is
 * focused. Clicking a row maps its tag text to a screen and starts DeviceActivity with an integer
 * "type" extra, or starts FeedbackActivity. onResume re-applies fixed sizes and reloads the
 * AirPlay helper status from Config, and the device name refreshes through ZenlerenHelper
 * callbacks registered when the rename row is opened.
 */
package com.elrotor.cast.sink.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.BaseFragment;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.IUIUpdateListener;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.setting.bean.ItemBean;
import com.elrotor.cast.sink.setting.view.ListItemView;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.Dimen;
import com.elrotor.cast.sink.utils.DynamicScreenUtil;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.Utils;
import com.elrotor.cast.sink.widget.AlphaScrollView;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment implements IUIUpdateListener,View.OnFocusChangeListener,View.OnHoverListener,View.OnClickListener, AlphaScrollView.OnScrollListener, View.OnKeyListener {
    private static final String TAG = "SettingFragment";

    /**
     * Gap left below each row. Together with mItemHeight it matches the scroll step used in
     * checkScroll.
     */
    private static final int mWrapSpace = Dimen.PX_16;
    private static final int mItemHeight = Dimen.PX_102;

    private AlphaScrollView mMyScrollView;
    private LinearLayout mLayout;
    private ImageView mBottomIv;
    /**
     * Row descriptions in display order. A row's index in this list becomes its view id and its
     * focus position.
     */
    private List<ItemBean> mItemBeans = new ArrayList<>();
    /**
     * Set only when the rename row is built, so it stays null when the channel does not show that
     * row.
     */
    private TextView mDeviceName;
    /**
     * Points at the AirPlay helper row's status label once initContentView has built that row.
     */
    private TextView mStatusTextView;
    
    @Override
    public int setLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        mMyScrollView = (AlphaScrollView) getView().findViewById(R.id.content_sv);
        mMyScrollView.setOnScrollListener(this);
        mLayout = (LinearLayout) getView().findViewById(R.id.content_ll);
        mBottomIv = (ImageView) getView().findViewById(R.id.bottom_iv);

        // The back button shares the fragment's click handler, and onClick tells it apart from the
        // rows by its resource id.
        getView().findViewById(R.id.back_layout).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Clearing first makes repeated calls rebuild the rows instead of appending a second copy.
        if(mItemBeans != null){
            mItemBeans.clear();
        }
        ItemBean mBean0 = new ItemBean();
        mBean0.title = getString(R.string.setting_video_player);
        mBean0.des = getString(R.string.setting_video_player_des);
        mBean0.viewType = ListItemView.ViewType.TYPE_TEXT;
        mBean0.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        mBean0.lineHeight = mWrapSpace;
        mBean0.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(mBean0);

        ItemBean mBeanAir = new ItemBean();
        mBeanAir.title = getString(R.string.setting_airplay_helper);
        mBeanAir.des = getString(R.string.setting_airplay_helper_des);
        // This is only an initial status, because onResume overwrites it from Config through
        // updateAirplayHelperStatus.
        mBeanAir.statusText = Utils.getString(R.string.item_is_opened);
        mBeanAir.viewType = ListItemView.ViewType.TYPE_TEXT;
        mBeanAir.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        mBeanAir.lineHeight = mWrapSpace;
        mBeanAir.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(mBeanAir);
        
        ItemBean mBeanVideoModel = new ItemBean();
        mBeanVideoModel.title = getString(R.string.setting_video_play_model);
        mBeanVideoModel.des = getString(R.string.setting_video_play_model_des);
        mBeanVideoModel.viewType = ListItemView.ViewType.TYPE_TEXT;
        mBeanVideoModel.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        mBeanVideoModel.lineHeight = mWrapSpace;
        mBeanVideoModel.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(mBeanVideoModel);

        // The rename row is added only for channels that need it, which also shifts the index of
        // every row after it.
        if(SpecialUtil.isNeedDefineNameForChannel()) {
            ItemBean mBean2 = new ItemBean();
            mBean2.title = getString(R.string.setting_define_name);
            mBean2.des = getString(R.string.setting_define_name_des);
            mBean2.viewType = ListItemView.ViewType.TYPE_TEXT;
            mBean2.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
            mBean2.lineHeight = mWrapSpace;
            mBean2.backgroundDrawable = SpecialUtil.getItemDrawable();
            mItemBeans.add(mBean2);
        }

        ItemBean mBean4 = new ItemBean();
        mBean4.title = getString(R.string.setting_restore_default_setting);
        mBean4.des = getString(R.string.setting_restore_default_setting_des);
        mBean4.viewType = ListItemView.ViewType.TYPE_TEXT;
        mBean4.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        mBean4.lineHeight = mWrapSpace;
        mBean4.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(mBean4);

        // Unlike the other rows, the feedback row has no description text.
        ItemBean mBean5 = new ItemBean();
        mBean5.title = getString(R.string.feedback);
        mBean5.viewType = ListItemView.ViewType.TYPE_TEXT;
        mBean5.txtType = ListItemView.TxtType.TYPE_TEXT_VERTICAL;
        mBean5.lineHeight = mWrapSpace;
        mBean5.backgroundDrawable = SpecialUtil.getItemDrawable();
        mItemBeans.add(mBean5);

        // The views are built from mItemBeans, so the list must be complete before this call.
        initContentView();
    }

    private void initContentView(){
        if(mLayout != null){
            // Removing the old children keeps a rebuild from duplicating rows.
            mLayout.removeAllViews();
        }

        // All rows share one params object: a fixed width of PX_1000 + PX_240 and a height of
        // mItemHeight, centred vertically.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Dimen.PX_1000 + Dimen.PX_240, mItemHeight);
        mParams.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < mItemBeans.size(); i++) {
            ItemBean mBean = mItemBeans.get(i);
            ListItemView mItemView = new ListItemView(getContext(),mBean);
            // The id is the row's index, which onFocusChange and checkScroll treat as its position
            // in the list.
            mItemView.setId(i);
            mItemView.setOnClickListener(this);
            mItemView.setOnFocusChangeListener(this);
            mItemView.setOnHoverListener(this);
            mLayout.addView(mItemView, mParams);

            // A spacer goes after every row except the last. For example, five rows give five rows
            // plus four spacers, which is nine children.
            if(mBean.lineHeight > 0 && i < mItemBeans.size() - 1){
                LinearLayout.LayoutParams mSpaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBean.lineHeight);
                View mSpaceView = new View(getContext());
                mLayout.addView(mSpaceView, mSpaceParams);
            }

            // Rows are matched by comparing their title with the same string resource, so the
            // match still holds when the text is translated or changed.
            if(mBean.title.equals(getString(R.string.setting_define_name))){
                mDeviceName = mItemView.getDesView();
                updateDeviceName();
            }
            if(i == mItemBeans.size() - 1){
                // Only the last row gets a key listener. onKey returns false, so key events are
                // still handled normally.
                mItemView.setOnKeyListener(this);
            }
            
            if(mBean.title.equals(getString(R.string.setting_airplay_helper))){
                mStatusTextView = mItemView.getmStatusText();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // checkScroll needs the previous position and the new one, so mLastPos must be updated
            // only after this call, or both values would be equal.
            checkScroll(v, mLastPos, v.getId());
            mLastPos = v.getId();
        }

        // The focused row grows by 3 percent and returns to normal size when it loses focus.
        Utils.scaleView(v, hasFocus ? 1.03f : 1.0f);
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER){
            // Hover-enter moves focus to the row, so a pointer follows the same onFocusChange path
            // as the D-pad. Returning false leaves the hover event unconsumed.
            view.requestFocus();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() != R.id.back_layout){
            // Rows are told apart by their tag text. String.valueOf turns a null tag into "null",
            // which matches no branch in onTextClick.
            onTextClick(String.valueOf(v.getTag()));
        } else {
            if(getActivity() != null && !getActivity().isFinishing()){
                getActivity().finish();
            }
        }
    }

    /**
     * Index of the row that last had focus. It starts at 0, so a first focus on row 0 takes the
     * upward branch in checkScroll.
     */
    private int mLastPos;

    /**
     * Compares the tag with each title in turn and opens the first match. A tag that matches
     * nothing does nothing.
     */
    public void onTextClick(String tag){
        if(tag.equals(getString(R.string.setting_video_player))){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 10);
            getActivity().startActivity(mIntent);
        }else if(tag.equals(getString(R.string.setting_airplay_helper))){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 13);
            getActivity().startActivity(mIntent);
        }
        else if(tag.equals(getString(R.string.setting_video_play_model))){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 16);
            getActivity().startActivity(mIntent);
        }else if(tag.equals(getString(R.string.setting_define_name))) {
            // Registers before the rename screen opens, so onServerStart and onServerError can
            // refresh the shown name. The key is the hashCode string, the same key onDestroy
            // removes.
            ZenlerenHelper.getInstance().addUIUpdateListener(""+hashCode(), this);
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 1);
            getActivity().startActivity(mIntent);
        } else if(tag.equals(getString(R.string.setting_restore_default_setting))){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 7);
            getActivity().startActivity(mIntent);
        } else if(tag.equals("域名修改")){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 12);
            getActivity().startActivity(mIntent);
        } else if(tag.equals(getString(R.string.version_update))){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), DeviceActivity.class);
            mIntent.putExtra("type", 8);
            // This branch starts the activity through the fragment instead of through
            // getActivity().
            startActivity(mIntent);
        } else if(tag.equals(getString(R.string.feedback))){
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }
    }

    private void checkScroll(View v, int lastpos, int curpos){
        Logger.i(TAG, v.getY() + " -- " + (v.getY() - mMyScrollView.getScrollY()));
        // Because row ids are indexes, a higher current position means focus moved down the list.
        if (curpos > lastpos) {
            //向下滚动
            //获取布局中相对于当前可显示的屏幕中最顶部的Y值
            if ((v.getY() - mMyScrollView.getScrollY()) > Dimen.PX_500) {
                // The step is one row plus one gap (PX_102 + PX_16, equal to mItemHeight +
                // mWrapSpace) over 250 ms. For example, a newly focused row whose top sits more
                // than PX_500 below the visible top moves the content up by one row.
                mMyScrollView.smoothScrollBySlow(0, Dimen.PX_102 + Dimen.PX_16, 250);
            }

        } else {
            //向上滚动
            if ((v.getY() - mMyScrollView.getScrollY() < Dimen.PX_102)) {
                // When moving up, the list scrolls back one row if the row's top is less than
                // PX_102 below the visible top, that is, partly hidden above.
                mMyScrollView.smoothScrollBySlow(0, -(Dimen.PX_102 + Dimen.PX_16), 250);
            }
        }
        // The bottom arrow hides only while the last row is focused.
        if(curpos == mItemBeans.size() - 1){
            mBottomIv.setVisibility(View.GONE);
        } else {
            mBottomIv.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateAirplayHelperStatus(){
        // A value of 1 from getIphoneCast shows "opened", and any other value shows "closed".
        mStatusTextView.setText(Utils.getString(Config.getInstance().getIphoneCast() == 1 ? R.string.item_is_opened : R.string.item_is_closed));
        mStatusTextView .requestLayout();
    }

    private void updateDeviceName(){
        String mText = Config.getInstance().getDeviceName();
        // The full text is set first, then recoloured so the prefix is white and the device name
        // uses the focus colour.
        mDeviceName.setText(getString(R.string.setting_define_name_des) + mText);
        Utils.setTextForeground(mDeviceName, getString(R.string.setting_define_name_des), getResources().getColor(R.color.white), mText, SpecialUtil.getFocuseColor());
        mDeviceName.requestLayout();
    }

    /**
     * Values here are raw numbers handed to DynamicScreenUtil.resetSize, unlike the Dimen
     * constants used elsewhere in this class.
     */
    private void resizeView(){
        DynamicScreenUtil.SizeBean mBack = new DynamicScreenUtil.SizeBean();
        mBack.view = getView().findViewById(R.id.back_layout);
        mBack.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBack.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBack.marginLeft = 40;
        mBack.marginTop = 115;
        DynamicScreenUtil.resetSize(mBack);

        DynamicScreenUtil.SizeBean mBackArrow = new DynamicScreenUtil.SizeBean();
        mBackArrow.view = getView().findViewById(R.id.img_back_arrow);
        mBackArrow.width = 36;
        mBackArrow.height = 36;
        DynamicScreenUtil.resetSize(mBackArrow);

        DynamicScreenUtil.SizeBean mBackLabel = new DynamicScreenUtil.SizeBean();
        mBackLabel.view = getView().findViewById(R.id.tv_back_label);
        mBackLabel.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBackLabel.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBackLabel.marginLeft = 66;
        mBackLabel.textSize = 48;
        DynamicScreenUtil.resetSize(mBackLabel);

        DynamicScreenUtil.SizeBean mItems = new DynamicScreenUtil.SizeBean();
        mItems.view = getView().findViewById(R.id.layout_item_container);
        mItems.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mItems.height = 724;
        mItems.marginTop = 91;
        DynamicScreenUtil.resetSize(mItems);

        DynamicScreenUtil.SizeBean mContent = new DynamicScreenUtil.SizeBean();
        mContent.view = getView().findViewById(R.id.content_sv);
        mContent.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mContent.height = 692;
        DynamicScreenUtil.resetSize(mContent);

        DynamicScreenUtil.SizeBean mContentList = new DynamicScreenUtil.SizeBean();
        mContentList.view = getView().findViewById(R.id.content_ll);
        mContentList.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mContentList.height = LinearLayout.LayoutParams.MATCH_PARENT;
        mContentList.paddingLeft = 40;
        mContentList.paddingRight = 40;
        DynamicScreenUtil.resetSize(mContentList);

        DynamicScreenUtil.SizeBean mBottomArrow = new DynamicScreenUtil.SizeBean();
        mBottomArrow.view = getView().findViewById(R.id.bottom_iv);
        mBottomArrow.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mBottomArrow.height =330;
        DynamicScreenUtil.resetSize(mBottomArrow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume resizes the views again and refreshes the AirPlay status after
        // it is changed in DeviceActivity.
        resizeView();
        updateAirplayHelperStatus();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onServerStart() {
        updateDeviceName();
    }

    @Override
    public void onUpdateText(String text) {

    }

    @Override
    public void onServerStop() {
    }

    @Override
    public void onServerError() {
        updateDeviceName();
    }


    @Override
    public void onDestroy() {
        // Removes the listener with the same hashCode key used when it was added, before the
        // fragment is torn down.
        ZenlerenHelper.getInstance().removeUIUpdateListener(""+hashCode());
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
