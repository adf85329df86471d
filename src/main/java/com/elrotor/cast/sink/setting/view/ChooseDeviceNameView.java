/*
 * Builds, entirely in code, a settings page that lists suggested device names in pages, with a
 * button that shows the next page and one that restores the default name. On construction, init
 * reads a raw resource chosen by language and splits it into pages, then calls changeContents.
 * changeContents copies the current page into mDataList, advances the page index, and calls
 * initView, which tears down and rebuilds every child view. Picking a name or restoring the
 * default writes it to Config, broadcasts the change from a background thread, and finishes the
 * host when it is a DeviceActivity.
 */
package com.elrotor.cast.sink.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.DeviceNameReceiver;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.DeviceNameUtil;
import com.elrotor.cast.sink.utils.Dimen;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.ToastUtil;
import com.elrotor.cast.sink.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 设置页->设备名称选择界面
 *
 */

public class ChooseDeviceNameView extends RelativeLayout {

    private static final String TAG = "ChooseDeviceNameView";

    private TextView mTitleTxt;

    private TextView mRestoreTxt;

    private TextView mChangeTxt;

    // all pages of device names read from the raw resources.
    private List<List<String>> allNameList = new ArrayList<List<String>>();

    /**
     * Index of the page that the next changeContents call will show. It wraps to 0 after the last
     * page, so it stays within 0..allNameList.size()-1 while any pages exist.
     */
    private int mDeviceNamePageNum = 0;

    // store the current UI views' content.
    private List<String> mDataList = new ArrayList<String>();

    /**
     * Kept so the click handlers can send the broadcast and finish the host DeviceActivity. init
     * sets it before anything else reads it.
     */
    private Context mContext;
    public ChooseDeviceNameView(Context context) {
        super(context);
        init(context);
    }

    public ChooseDeviceNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseDeviceNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Parses the name resource into allNameList, then shows the first page. Because changeContents
     * also advances the index, the view starts with page 0 shown and mDeviceNamePageNum at 1, or
     * at 0 when there is only one page.
     */
    private void init(Context context) {
        mContext = context;

        // Only the descriptors zh and zhhk (case-insensitive) pick their own lists; every other
        // value falls through to the English list.
        String langDes = Utils.getLanguageDes();
        String deviceNameResJson = "";
        if ("zh".equalsIgnoreCase(langDes)) {
            deviceNameResJson = Utils.getRawString(getResources().openRawResource(R.raw.devicenames));
        } else if ("zhhk".equalsIgnoreCase(langDes) ) {
            deviceNameResJson = Utils.getRawString(getResources().openRawResource(R.raw.devicenames_zhhk));
        }//other languages use the default list
        else {
            deviceNameResJson = Utils.getRawString(getResources().openRawResource(R.raw.devicenames_en));
        }
        //delete '\n' in raw resources file.
        deviceNameResJson = deviceNameResJson.replaceAll("\\n","");
        // Pages are separated by '~' and names within a page by ','. Newlines were removed first,
        // so a name broken across lines is joined. For example, "A,B~C,D~" yields pages [A, B] and
        // [C, D], and the trailing empty segment is skipped.
        if (!TextUtils.isEmpty(deviceNameResJson)){
            String[] deviceNameStringArray = deviceNameResJson.split("~");
            if (deviceNameStringArray != null && deviceNameStringArray.length > 0) {
                for (String tmpPageStr:deviceNameStringArray) {
                    // Skips empty and whitespace-only segments so no blank page is created. Names
                    // themselves are not trimmed, so spaces around commas stay in the displayed
                    // text.
                    if (!TextUtils.isEmpty(tmpPageStr) && !TextUtils.isEmpty(tmpPageStr.trim()) ) {
                        // Arrays.asList gives a fixed-size list backed by the split array;
                        // changeContents only reads it, through addAll.
                        List<String> oneDeviceNamePageList = Arrays.asList(tmpPageStr.split(","));
                        allNameList.add(oneDeviceNamePageList);
                    }
                }
            }

        }

        changeContents();
    }

    /**
     * Rebuilds the whole page from mDataList on each call: every child is removed and new views
     * and listeners are created, so mTitleTxt, mChangeTxt and mRestoreTxt are replaced each time.
     * The layout is a vertical chain in a RelativeLayout: the title, one row per name, the change
     * button, then the restore button.
     */
    private void initView() {

        removeAllViews();
        setGravity(Gravity.CENTER_HORIZONTAL);

        int itemWidth = Dimen.PX_868;
        int itemHeight = Dimen.PX_88;

        mTitleTxt = new TextView(mContext);
        mTitleTxt.setTextColor(Color.parseColor("#ffffff"));
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.PX_60);
        mTitleTxt.setText(R.string.device_name);
        mTitleTxt.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Dimen.PX_80;
        addView(mTitleTxt,titleParams);



        // Each name row gets id 10000+index, so the next row can be placed BELOW it and D-pad
        // focus can move by id. With three names the ids are 10000, 10001 and 10002, and the last
        // row's down focus goes to the change button, 20001.
        for ( int index = 0; index < mDataList.size(); index++ ) {

            final TextView nameTxt = new TextView(mContext);
            nameTxt.setId(10000 + index);
            if (index != 0) {
                //list的焦点处理，向上切换
                nameTxt.setNextFocusUpId(10000 + index - 1);
            }
            if (index == mDataList.size() - 1) {
                //list的焦点处理，向下切换
                nameTxt.setNextFocusDownId(20001);
            } else {
                nameTxt.setNextFocusDownId(10000 + index + 1);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
            if (index == 0) {
                // Only the first row has the large top margin that clears the title; later rows
                // sit PX_16 below the row before them.
                params.topMargin = Dimen.PX_260;
            } else {
                params.topMargin = Dimen.PX_16;
                params.addRule(RelativeLayout.BELOW,10000 + index-1);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(nameTxt,params);

            nameTxt.setText(mDataList.get(index));
            nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.PX_40);
            nameTxt.setTextColor(Color.parseColor("#ccffffff"));
            nameTxt.setGravity(Gravity.CENTER);
            nameTxt.setBackgroundDrawable(SpecialUtil.getItemDrawable(1));
            nameTxt.setFocusable(true);
            nameTxt.setFocusableInTouchMode(true);
            nameTxt.setClickable(true);
            // Hovering, for example with a mouse pointer, moves focus to the row, so the focus
            // scaling follows the pointer. Returning false leaves the hover event to normal
            // handling.
            nameTxt.setOnHoverListener(new OnHoverListener() {
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        nameTxt.requestFocus();
                    }
                    return false;
                }
            });

            nameTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Enlarges the focused row to 103% and restores it to 100% when focus leaves;
                    // both buttons use the same pattern.
                    Utils.scaleView(v,hasFocus?1.03f:1.00f);
                }
            });
            nameTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own text is the chosen name, so it is saved exactly as shown. The
                    // toast, broadcast and finish all follow the save.
                    String selectedDeviceName = nameTxt.getText().toString();
                    Config.getInstance().setDeviceName(selectedDeviceName);
                    ToastUtil.show(R.string.modify_success);
                    sendDeviceNameChange();
                    if (mContext instanceof DeviceActivity){
                        ((DeviceActivity) mContext).finish();
                    }
                }
            });

            // The first name row takes focus after each rebuild, so pressing the change button
            // moves focus back to the top of the new page.
            if (index == 0) {
                nameTxt.requestFocus();
            }
        }

        final LinearLayout changLayout = new LinearLayout(mContext);
        changLayout.setOrientation(LinearLayout.HORIZONTAL);
        changLayout.setGravity(Gravity.CENTER);
        changLayout.setId(20001);
        RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
        changeParams.topMargin = Dimen.PX_16;
        // Anchored below the last name row's id. The up-focus link that follows is set only when
        // there is at least one row.
        changeParams.addRule(RelativeLayout.BELOW,10000 + mDataList.size()-1);
        changeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(changLayout,changeParams);

        changLayout.setBackgroundDrawable(SpecialUtil.getItemDrawable(1));
        changLayout.setFocusable(true);
        changLayout.setFocusableInTouchMode(true);
        changLayout.setClickable(true);

        //list的焦点处理，向上切换
        if (mDataList.size()>0) {
            changLayout.setNextFocusUpId(10000 + mDataList.size()-1);
        }

        //list的焦点处理，向下切换
        changLayout.setNextFocusDownId(30001);

        ImageView refreshImage = new ImageView(mContext);
        refreshImage.setImageResource(R.mipmap.guide_refresh);
        changLayout.addView(refreshImage);

        mChangeTxt = new TextView(mContext);
        mChangeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.PX_40);
        mChangeTxt.setTextColor(Color.parseColor("#ffffff"));
        mChangeTxt.setText(R.string.nolike_change);
        mChangeTxt.setBackgroundColor(Color.TRANSPARENT);
        changLayout.addView(mChangeTxt);

        changLayout.setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    changLayout.requestFocus();
                }
                return false;
            }
        });

        changLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utils.scaleView(v,hasFocus?1.03f:1.00f);
            }
        });

        changLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the next page, wrapping from the last back to the first, by rebuilding all
                // views.
                changeContents();
            }
        });

        final LinearLayout restoreDefaultNameLayout = new LinearLayout(mContext);
        restoreDefaultNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        restoreDefaultNameLayout.setGravity(Gravity.CENTER);
        restoreDefaultNameLayout.setId(40001);
        RelativeLayout.LayoutParams restoreDefaultNameParams = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
        restoreDefaultNameParams.topMargin = Dimen.PX_16;
        restoreDefaultNameParams.addRule(RelativeLayout.BELOW,changLayout.getId());
        restoreDefaultNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(restoreDefaultNameLayout,restoreDefaultNameParams);

        restoreDefaultNameLayout.setBackgroundDrawable(SpecialUtil.getItemDrawable(1));
        restoreDefaultNameLayout.setFocusable(true);
        restoreDefaultNameLayout.setFocusableInTouchMode(true);
        restoreDefaultNameLayout.setClickable(true);

        mRestoreTxt = new TextView(mContext);
        mRestoreTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.PX_40);
        mRestoreTxt.setTextColor(Color.parseColor("#ffffff"));
        mRestoreTxt.setText(R.string.restore_default_name);
        mRestoreTxt.setBackgroundColor(Color.TRANSPARENT);
        restoreDefaultNameLayout.addView(mRestoreTxt);

        restoreDefaultNameLayout.setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    restoreDefaultNameLayout.requestFocus();
                }
                return false;
            }
        });

        restoreDefaultNameLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utils.scaleView(v,hasFocus?1.03f:1.00f);
            }
        });

        restoreDefaultNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike picking a name, restoring writes DeviceNameUtil.getDeviceName() and shows
                // no toast before broadcasting and finishing.
                Config.getInstance().setDeviceName(DeviceNameUtil.getDeviceName());
                sendDeviceNameChange();
                if (mContext instanceof DeviceActivity){
                    ((DeviceActivity) mContext).finish();
                }
            }
        });
    }

    /**
     * Replaces mDataList with the page at mDeviceNamePageNum, then advances the index. With 3
     * pages, successive calls show pages 0, 1, 2, 0 as the index goes 1, 2, 0. If no pages were
     * parsed, mDataList stays empty and initView builds only the title and the two buttons.
     */
    private void changeContents() {
        mDataList.clear();
        if (allNameList != null && allNameList.size() > 0 ) {
            // get the contents to show for current page first.
            mDataList.addAll(allNameList.get(mDeviceNamePageNum));

            // increase page number
            mDeviceNamePageNum++;
            if (mDeviceNamePageNum == allNameList.size()) {
                mDeviceNamePageNum= 0;
            }
        }
        initView();
    }


    /**
     * Works only after construction, because initView creates mTitleTxt. Any later rebuild through
     * changeContents or canInputName sets the title back to the device_name string.
     */
    public void setChooseTip(String tip) {
        mTitleTxt.setText(tip);
    }

    /**
     * Rebuilds the page from the current mDataList through initView, without moving to another
     * page.
     */
    public void canInputName(boolean canInputName){
        initView();
    }

    /**
     * 设备名称修改，发送广播通知
     */
    private void sendDeviceNameChange() {
        // The intent carries only the action from DeviceNameReceiver and no extras; the new name
        // was already written to Config before this call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(DeviceNameReceiver.Companion.getDEVICE_NAME());
                mContext.sendBroadcast(intent);

            }
        }).start();
    }
}
