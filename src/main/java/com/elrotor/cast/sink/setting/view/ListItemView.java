/*
 * A settings list row whose right side depends on its ItemBean: TYPE_TEXT rows show a right arrow
 * with optional status and description text, and TYPE_SELCT rows show left and right arrows around
 * a value. The view registers itself as its own click, focus, hover and key listener. It keeps the
 * caller's click and focus listeners separately, so both its own handling and the caller's run.
 * D-pad left/right or arrow clicks call the bean's ISelectChangeListener, then hide the pressed
 * arrow until a 200 ms TimeOutCheckUtil task calls onTimeOut to show it again.
 */
package com.elrotor.cast.sink.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.bean.ItemBean;
import com.elrotor.cast.sink.utils.Dimen;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.TimeOutCheckUtil;
import com.elrotor.cast.sink.utils.Utils;

/**
 * 列表中的item view
 */
public class ListItemView extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener,View.OnHoverListener,View.OnKeyListener, TimeOutCheckUtil.OnTimeOutListener {

    private static final String TAG = "ItemView";

    private static final int ID_ARROW = 30000;

    private LinearLayout mTitleLayout;

    private ImageView mLeftArrowIv;

    private ImageView mRightArrowIv;

    private TextView mDes;

    private TextView mStatusText;
    // bean
    private ItemBean mItemBean;

    private OnClickListener mOnClickListener;

    private OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Links the bean back to this view through bean.itemView, so bean must not be null. A bean
     * passed to two views ends up pointing at the later one.
     */
    public ListItemView(Context context, ItemBean bean) {
        super(context);
        mItemBean = bean;
        mItemBean.itemView = this;
        init();
    }

    private void init() {
        // init view

        //设置tag
        setTag(mItemBean.title);

        setBackgroundDrawable(mItemBean.backgroundDrawable);

        setFocusable(true);
        setFocusableInTouchMode(true);

        //本类覆写了setOnClickListener、setOnFocusChangeListener，这里调用父类方法
        super.setOnClickListener(this);
        // Going through super is required: the overrides below only store an external listener, so
        // calling them would never register this view with the framework.
        super.setOnFocusChangeListener(this);

        super.setOnHoverListener(this);
        super.setOnKeyListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Dimen.PX_66;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // 说明描述
        mTitleLayout = new LinearLayout(getContext());
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mTitleLayout, layoutParams);

        TextView name = new TextView(getContext());
        name.setSingleLine(true);
        // 说明
        name.setText(mItemBean.title);
        name.setTextColor(getResources().getColor(R.color.white));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32);
        mTitleLayout.addView(name);

        // 添加右部分
        if (mItemBean.viewType == ViewType.TYPE_TEXT) {
            // Only the two ViewType values build a right side; any other viewType leaves just the
            // title.
            initText();
        } else if (mItemBean.viewType == ViewType.TYPE_SELCT) {
            initSelcted();
        }
    }

    /**
     * 初始化仅仅由文本组成的view
     */
    private void initText() {
        // The arrow gets id 20000 so that the status text and a horizontal description can both be
        // placed LEFT_OF it.
        ImageView rightArrow = new ImageView(getContext());
        rightArrow.setId(20000);
        rightArrow.setScaleType(ScaleType.FIT_XY);
        rightArrow.setImageResource(R.mipmap.right_arrow);
        LayoutParams layoutParams = new LayoutParams(Dimen.PX_21,Dimen.PX_36);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, Dimen.PX_53, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightArrow, layoutParams);
        if (!TextUtils.isEmpty(mItemBean.statusText)){
            mStatusText = new TextView(getContext());
            LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLP.addRule(RelativeLayout.LEFT_OF, 20000);
            textLP.addRule(RelativeLayout.CENTER_VERTICAL);
            textLP.setMargins(0, 0, Dimen.PX_12, 0);
            mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_24);
            mStatusText.setTextColor(getResources().getColor(R.color.white));
            mStatusText.setText(mItemBean.statusText);
            addView(mStatusText, textLP);
        }
        // When des is empty, mDes is not created, so refreshDes and setDesText may only be called
        // on rows that have a description.
        if (!TextUtils.isEmpty(mItemBean.des)) {
            mDes = new TextView(getContext());
            mDes.setSingleLine(true);
            mDes.setGravity(Gravity.CENTER);
            mDes.setTextColor(getResources().getColor(mItemBean.desColor));


            mDes.setText(mItemBean.des);
            // TYPE_TEXT_HORIZONTAL puts the text at 32 px, left of the arrow. TYPE_TEXT_VERTICAL
            // stacks it at 24 px under the title. Any other txtType creates mDes without adding it
            // to the layout.
            switch (mItemBean.txtType) {
                case TYPE_TEXT_HORIZONTAL:
                    LayoutParams finalLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    finalLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32);
                    finalLayoutParams.addRule(RelativeLayout.LEFT_OF, 20000);
                    finalLayoutParams.rightMargin = Dimen.PX_28;
                    addView(mDes, finalLayoutParams);
                    break;
                case TYPE_TEXT_VERTICAL:
                    mDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_24);
                    mTitleLayout.addView(mDes);
                    break;
            }

        }
    }

    /**
     * Lays out right to left: the right arrow (30001) at the parent edge, the value (30100) at a
     * fixed width of PX_118 to its left, then the left arrow (30002) left of the value. The arrows
     * use this view as their click listener, so onClick can tell them apart by id.
     */
    private void initSelcted() {
        mRightArrowIv = new ImageView(getContext());
        mRightArrowIv.setId(30001);
        mRightArrowIv.setOnClickListener(this);
        mRightArrowIv.setScaleType(ScaleType.FIT_XY);
        mRightArrowIv.setImageResource(R.mipmap.set_arrow_right);
        LayoutParams layoutParams = new LayoutParams(Dimen.PX_34,Dimen.PX_34);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, Dimen.PX_53, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRightArrowIv, layoutParams);

        mDes = new TextView(getContext());
        mDes.setId(30100);
        mDes.setGravity(Gravity.CENTER);
        mDes.setTextColor(getResources().getColor(mItemBean.desColor));
        mDes.setText(mItemBean.des);
        mDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32);
        LayoutParams finalLayoutParams = new LayoutParams(Dimen.PX_118, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, Dimen.PX_53, 0);
        finalLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        finalLayoutParams.addRule(RelativeLayout.LEFT_OF, 30001);
        addView(mDes, finalLayoutParams);

        mLeftArrowIv = new ImageView(getContext());
        mLeftArrowIv.setId(30002);
        mLeftArrowIv.setOnClickListener(this);
        mLeftArrowIv.setScaleType(ScaleType.FIT_XY);
        mLeftArrowIv.setImageResource(R.mipmap.set_arrow_left);
        LayoutParams leftParams = new LayoutParams(Dimen.PX_34,Dimen.PX_34);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.addRule(RelativeLayout.LEFT_OF, 30100);
        addView(mLeftArrowIv, leftParams);

    }

    /**
     * 刷新右侧值
     */
    public void refreshDes() {
        mDes.setText(mItemBean.des);
    }

    public void setDesText(String desStr){
        mDes.setText(desStr);
    }
    public TextView getDesView(){
        return mDes;
    }
    public TextView getmStatusText(){
        return mStatusText;
    }

    /**
     * 设置点击事件,注意这里是具体某个选中的点击事件,
     * 并不是说列表的点击事件
     *
     * @param l 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of registering it. onClick calls it after this view's own
        // handling and passes the clicked view, which may be an arrow rather than the row.
        mOnClickListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Stored here and forwarded by onFocusChange before the focus scaling runs.
        mOnFocusChangeListener = l;
    }

    @Override
    public void onClick(View v) {
        // The arrow ids step the value; any other id, including the row itself, counts as a plain
        // select. For example, a click on the left arrow runs left(), then the external listener
        // with the arrow as v.
        switch (v.getId()) {
        case 30001:
            right();
            break;
        case 30002:
            left();
            break;
        default:
            select();
            break;
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v,hasFocus);
        }
        Utils.scaleView(v,hasFocus?1.03f:1.00f);
        Logger.i(TAG, "onFocusChange v: " + v);
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            v.requestFocus();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN steps the value, so each key-repeat down event steps again while
        // ACTION_UP is ignored. Returning false lets normal D-pad focus navigation run as well.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                left();
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                right();
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Acts only on TYPE_SELCT rows, where mLeftArrowIv exists. left and right both call the same
     * select(), so the listener receives the bean but no direction.
     */
    private void left() {
        if (mLeftArrowIv != null) {
            select();
            //200ms内隐藏左箭头
            mLeftArrowIv.setVisibility(View.INVISIBLE);
            // The tag string is the key that onTimeOut matches on. After 200 ms the arrow is shown
            // again, which gives visible feedback for each step.
            TimeOutCheckUtil.getInstance().addTask("mLeftArrowIv", 200, this);
        }
    }

    private void right() {
        if (mRightArrowIv != null) {
            select();
            //200ms内隐藏右箭头
            mRightArrowIv.setVisibility(View.INVISIBLE);
            TimeOutCheckUtil.getInstance().addTask("mRightArrowIv", 200, this);
        }
    }

    private void select() {
        if (mItemBean.listener != null) {
            mItemBean.listener.onSelect(mItemBean);
        }
    }

    // 设置选中监听
    public interface ISelectChangeListener {
        /**
         * Called with the row's bean on each arrow step, key step or plain click.
         */
        void onSelect(ItemBean bean);
    }

    // view type
    public enum ViewType {
        // 文本
        TYPE_TEXT,
        // 选择
        TYPE_SELCT
    }

    // text view type
    public enum TxtType {
        // 下标文本
        TYPE_TEXT_VERTICAL,
        // 右侧文本
        TYPE_TEXT_HORIZONTAL
    }

    @Override
    public void onTimeOut(String tag) {
        // Shows again the arrow whose tag fired; other tags are ignored.
        if ("mLeftArrowIv".equals(tag)) {
            mLeftArrowIv.setVisibility(View.VISIBLE);
        } else if ("mRightArrowIv".equals(tag)) {
            mRightArrowIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(String tag) {

    }

    @Override
    public void onComplete(String tag) {

    }
}
