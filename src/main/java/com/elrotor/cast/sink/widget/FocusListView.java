/*
 * Abstract vertical list of focusable rows, centred horizontally, that works with key focus and
 * pointer hover. Data arrives through setDataList or setDataArr, is copied into mDataList, and the
 * rows are rebuilt from scratch each time. Subclasses fill each row's text and receive focus and
 * click callbacks through the three abstract methods. mSelectPos marks the row that gets initial
 * focus and the checked radio icon. A focused row is scaled up slightly.
 */
package com.elrotor.cast.sink.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.utils.Dimen;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class FocusListView<T> extends RelativeLayout {

    private LinearLayout contentLL;
    /**
     * The setters clear and refill this list, so the caller's list object itself is not kept.
     */
    private List<T> mDataList = new ArrayList<>();
    private int mSelectPos = 0; //默认选中的地方
    private Context mContext;

    public FocusListView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public FocusListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init(){
        // Clipping is turned off here and on contentLL so a focused row scaled to 1.03 can draw
        // past its parent's bounds.
        setClipChildren(false);
        contentLL = new LinearLayout(mContext);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        contentLL.setClipChildren(false);
        RelativeLayout.LayoutParams fcsLLLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        fcsLLLp.addRule(CENTER_HORIZONTAL);
        addView(contentLL, fcsLLLp);
    }

    /**
     * Builds one row per non-null item: a padded RelativeLayout with the text on the left and a
     * radio icon on the right. Null items are skipped but still use up an index, so for [a, null,
     * b] two rows appear and b reports position 2.
     */
    private void initContentLL(int size){
        // Old rows and their listeners are discarded on every rebuild.
        contentLL.removeAllViews();
        if (mDataList != null && mDataList.size() > 0){
            for (int i = 0;i < mDataList.size();i++){
                if (mDataList.get(i) == null)  continue;
                final RelativeLayout relativeLayout = new RelativeLayout(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Dimen.PX_900,Dimen.PX_110);
                relativeLayout.setPadding(Dimen.PX_40,0,Dimen.PX_40,0);
                relativeLayout.setBackgroundDrawable(SpecialUtil.getItemDrawable(1));
                final TextView textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_32);
                RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLp.addRule(CENTER_VERTICAL);
                relativeLayout.addView(textView,textLp);
                final RadioButton radioButton = new RadioButton(mContext);
                radioButton.setButtonDrawable(R.mipmap.icon_uncheck);
                RelativeLayout.LayoutParams radioLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                radioLp.addRule(ALIGN_PARENT_RIGHT);
                radioLp.addRule(CENTER_VERTICAL);
                relativeLayout.addView(radioButton,radioLp);
                lp.setMargins(0,Dimen.PX_30,0,0);
                contentLL.addView(relativeLayout, lp);
                // Focusable is set before requestFocus below, because a view that is not focusable
                // refuses focus.
                relativeLayout.setFocusable(true);
                relativeLayout.setFocusableInTouchMode(true);
                relativeLayout.setClickable(true);
                // Only the row at mSelectPos gets focus and the focused-check icon at build time;
                // an index outside the list matches no row, so no row is focused.
                if (i == mSelectPos){
                    relativeLayout.requestFocus();
                    radioButton.setButtonDrawable(R.mipmap.icon_fcscheck);
                }
                final int index = i;
                final T itemData = mDataList.get(i);
                setItemText(textView,i,itemData);
                relativeLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // itemFocused runs both when focus is gained and when it is lost, with the
                        // same arguments, so the subclass cannot tell the two apart from them.
                        itemFocused(index,itemData);
                        if (hasFocus){
                            // Only the selected row swaps its icon, to focused-check on focus and
                            // to plain check when focus leaves; other rows keep the unchecked
                            // icon.
                            if (mSelectPos == index){
                                radioButton.setButtonDrawable(R.mipmap.icon_fcscheck);
                            }
                            Utils.scaleView(v,1.03f);
                        }else {
                            if (mSelectPos == index){
                                radioButton.setButtonDrawable(R.mipmap.icon_check);
                            }
                            Utils.scaleView(v,1.0f);
                        }
                    }
                });
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClicked(index,itemData);
                    }
                });
                relativeLayout.setOnHoverListener(new OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        // Hover entry moves focus to the row so pointer and keys share one
                        // highlight; returning false leaves the event unconsumed.
                        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                            relativeLayout.requestFocus();
                        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {

                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Text-only variant: every item, null included, becomes a centred TextView, and the last row
     * gets a bottom margin twice its top margin.
     */
    private void initContentLL(){
        contentLL.removeAllViews();
        if (mDataList != null && mDataList.size() > 0){
            for (int i = 0;i < mDataList.size();i++){
                final TextView textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_36);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundDrawable(SpecialUtil.getItemDrawable());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Dimen.PX_800,Dimen.PX_102);
                lp.topMargin = Dimen.PX_8;
                if (i == mDataList.size() - 1){
                    lp.bottomMargin = lp.topMargin*2;
                }else {
                    lp.bottomMargin = lp.topMargin;
                }
                contentLL.addView(textView, lp);
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.setClickable(true);
                if (i == mSelectPos){
                    textView.requestFocus();
                }
                final int index = i;
                final T itemData = mDataList.get(i);
                setItemText(textView,i,itemData);
                textView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemFocused(index,itemData);
                        float scale = hasFocus ? 1.03f : 1.0f;
                        Utils.scaleView(v,scale);
                    }
                });
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClicked(index,itemData);
                    }
                });
                textView.setOnHoverListener(new OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                            textView.requestFocus();
                        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {

                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Keeps the current mSelectPos; a null or empty list leaves no rows.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null && dataList.size() > 0){
            mDataList.addAll(dataList);
        }
        initContentLL(1);
    }

    public void setDataArr(T[] data){
        setDataArr(data, 0);
    }

    /**
     * Replaces the items with the array's elements in order and makes index the selected row; the
     * one-argument form selects row 0.
     */
    public void setDataArr(T[] data, int index){
        mDataList.clear();
        if (data != null && data.length > 0){
            for (T itemData : data){
                mDataList.add(itemData);
            }
        }
        mSelectPos = index;
        initContentLL(1);
    }

    public abstract void itemClicked(int position, T itemData);

    public abstract void itemFocused(int position, T itemData);

    /**
     * Called once for each built row, after the row is added, to fill its TextView; position is
     * the item's index in mDataList.
     */
    public abstract void setItemText(TextView view, int position, T itemData);
}
