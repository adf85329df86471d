/*
 * Shows and edits two stored on/off settings, read with Config getHarassCloud and getHarassLocal
 * and written with the matching setters, on a screen driven by D-pad keys and taps. onCreate
 * inflates the layout and wires the listeners. Every onResume resizes the views and reloads both
 * values into mMirrorModelWan and mMirrorModelLan, which the reverse methods then flip. Left or
 * right on a mode row, or a tap on one of its arrows, flips the value between 0 and 4, saves it,
 * and hides the pressed arrow until onTimeOut receives the matching tag. Taps on the two
 * device-list rows call ZenlerenHelper.openCastDeviceManager, and focus on those rows scales them.
 */
package com.elrotor.cast.sink.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.DynamicScreenUtil;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.TimeOutCheckUtil;
import com.elrotor.cast.sink.utils.Utils;

/**
 * Settings screen with two on/off protection rows, WAN and LAN, plus one device-list row for each.
 * Left and right arrows both toggle the same value, since each mode has only two states.
 */
public class ProtectionActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener, TimeOutCheckUtil.OnTimeOutListener, View.OnFocusChangeListener {

    private static final String TAG = "ProtectionActivity";
    /**
     * Label inside the WAN mode row that shows the open or close string. Both setWanStatus and
     * reverseMirrorModelWan write it.
     */
    private TextView mTvModeWan;
    /**
     * Arrow images beside the WAN label, hidden for a moment on each toggle and made visible again
     * from onTimeOut.
     */
    private ImageView mIvArrowLeftWan;
    private ImageView mIvArrowRightWan;
    /**
     * LAN counterpart of the WAN label, written by setLanStatus and reverseMirrorModelLan.
     */
    private TextView mTvModeLan;
    private ImageView mIvArrowLeftLan;
    private ImageView mIvArrowRightLan;

    /**
     * Toggle state for each row, always 0 (closed) or 4 (open) once toggled. setWanStatus and
     * setLanStatus read it back from Config.
     */
    private int mMirrorModelWan = 4;
    /**
     * Both fields start at 4, but onResume replaces them with the Config values before the first
     * key or click can reach a reverse method. The initial 4 is therefore never the value a toggle
     * flips from.
     */
    private int mMirrorModelLan = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initView. Otherwise findViewById returns null and the
        // first setter called on a result throws NullPointerException.
        setContentView(R.layout.activity_protection);
        initView();
    }

    @Override
    protected void initView() {
        initWanView();
        initLanView();
    }

    private void initWanView() {
        // Declared final so the anonymous Runnable posted below can capture it.
        final View linearModeWan = findViewById(R.id.ll_protection_mode_wan);
        linearModeWan.setBackgroundDrawable(SpecialUtil.getItemDrawable());
        mTvModeWan = findViewById(R.id.tv_protection_mode_wan);
        View linearListWan = findViewById(R.id.ll_protection_device_list_wan);
        linearListWan.setBackgroundDrawable(SpecialUtil.getItemDrawable());
        mIvArrowLeftWan = findViewById(R.id.iv_protection_arrow_left_wan);
        mIvArrowRightWan = findViewById(R.id.iv_protection_arrow_right_wan);
        // The WAN arrows start visible, and taps on them run through onClick like the LAN arrows.
        mIvArrowLeftWan.setVisibility(View.VISIBLE);
        mIvArrowRightWan.setVisibility(View.VISIBLE);
        mIvArrowLeftWan.setOnClickListener(this);
        mIvArrowRightWan.setOnClickListener(this);

        // Both arrows are tinted through setColorFilter with the col_70_opacity_white color
        // resource, the same tint the LAN arrows get.
        mIvArrowLeftWan.setColorFilter(getResources().getColor(R.color.col_70_opacity_white));
        mIvArrowRightWan.setColorFilter(getResources().getColor(R.color.col_70_opacity_white));

        // Focus is requested 300 ms later so it lands after the window is shown and the WAN mode
        // row starts focused.
        linearModeWan.postDelayed(new Runnable() {
            @Override
            public void run() {
                linearModeWan.requestFocus();
            }
        }, 300);

        // Only the device-list row gets the click and focus listeners, so it alone opens the
        // device manager and scales on focus. The mode row gets just the key listener and toggles
        // from onKey.
        linearListWan.setOnClickListener(this);
        linearListWan.setOnFocusChangeListener(this);
        linearModeWan.setOnKeyListener(this);
    }

    private void initLanView() {
        // Not final, unlike the WAN row, because no delayed Runnable captures it.
        View linearModeLan = findViewById(R.id.ll_protection_mode_lan);
        linearModeLan.setBackgroundDrawable(SpecialUtil.getItemDrawable());
        mTvModeLan = findViewById(R.id.tv_protection_mode_lan);
        View linearListLan = findViewById(R.id.ll_protection_device_list_lan);
        linearListLan.setBackgroundDrawable(SpecialUtil.getItemDrawable());
        mIvArrowLeftLan = findViewById(R.id.iv_protection_arrow_left_lan);
        mIvArrowRightLan = findViewById(R.id.iv_protection_arrow_right_lan);

        // Arrow taps run through onClick the same way as the D-pad keys handled in onKey.
        mIvArrowLeftLan.setOnClickListener(this);
        mIvArrowRightLan.setOnClickListener(this);
        mIvArrowLeftLan.setColorFilter(getResources().getColor(R.color.col_70_opacity_white));
        mIvArrowRightLan.setColorFilter(getResources().getColor(R.color.col_70_opacity_white));

        // Same wiring as the WAN list row: a tap reaches onClick, which opens the device manager
        // with 101, and focus changes scale the row.
        linearListLan.setOnClickListener(this);
        linearListLan.setOnFocusChangeListener(this);
        // Left and right on the LAN mode row are handled in onKey rather than by focus movement.
        linearModeLan.setOnKeyListener(this);
    }

    /**
     * Sizes and margins are reapplied on every onResume, after setContentView has created the
     * views. The device-list row is sized twice with identical values, so the second call changes
     * nothing.
     */
    private void resizeView() {
        // Each block fills a fresh SizeBean with one view and its sizes, then passes it to
        // DynamicScreenUtil.resetSize. A block sets only the fields that view needs: the title,
        // for example, gets marginTop 60 and textSize 57 but no side margins.
        DynamicScreenUtil.SizeBean sizeTitle = new DynamicScreenUtil.SizeBean();
        sizeTitle.view = findViewById(R.id.tv_protection_title);
        sizeTitle.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTitle.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTitle.marginTop = 60;
        sizeTitle.textSize = 57;
        DynamicScreenUtil.resetSize(sizeTitle);

        // wan
        DynamicScreenUtil.SizeBean sizeLinearRootWan = new DynamicScreenUtil.SizeBean();
        sizeLinearRootWan.view = findViewById(R.id.linear_protection_root);
        sizeLinearRootWan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearRootWan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearRootWan.marginTop = 100;
        DynamicScreenUtil.resetSize(sizeLinearRootWan);

        DynamicScreenUtil.SizeBean sizeTvOverWan = new DynamicScreenUtil.SizeBean();
        sizeTvOverWan.view = findViewById(R.id.tv_label_over_wan);
        sizeTvOverWan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvOverWan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvOverWan.textSize = 32;
        DynamicScreenUtil.resetSize(sizeTvOverWan);

        DynamicScreenUtil.SizeBean sizeModeWan = new DynamicScreenUtil.SizeBean();
        sizeModeWan.view = findViewById(R.id.ll_protection_mode_wan);
        // Every mode row and device-list row uses 1000 by 90. Mode rows take marginTop 21 and list
        // rows marginTop 16.
        sizeModeWan.width = 1000;
        sizeModeWan.height = 90;
        sizeModeWan.marginTop = 21;
        DynamicScreenUtil.resetSize(sizeModeWan);

        DynamicScreenUtil.SizeBean sizeEnableWan = new DynamicScreenUtil.SizeBean();
        sizeEnableWan.view = findViewById(R.id.tv_label_wan_is_enable);
        // A width of 0 is passed on purpose, unlike the WRAP_CONTENT labels.
        sizeEnableWan.width = 0;
        sizeEnableWan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeEnableWan.marginLeft = 68;
        sizeEnableWan.textSize = 36;
        DynamicScreenUtil.resetSize(sizeEnableWan);

        DynamicScreenUtil.SizeBean sizeLinearSelect1 = new DynamicScreenUtil.SizeBean();
        sizeLinearSelect1.view = findViewById(R.id.layout_wan_select);
        sizeLinearSelect1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearSelect1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearSelect1.marginLeft = 35;
        sizeLinearSelect1.marginRight = 35;
        DynamicScreenUtil.resetSize(sizeLinearSelect1);

        // Both WAN arrows are square at 34 by 34, while the chevron on each device-list row is 20
        // by 34.
        DynamicScreenUtil.SizeBean sizeArrowLeftWan = new DynamicScreenUtil.SizeBean();
        sizeArrowLeftWan.view = findViewById(R.id.iv_protection_arrow_left_wan);
        sizeArrowLeftWan.width = 34;
        sizeArrowLeftWan.height = 34;
        DynamicScreenUtil.resetSize(sizeArrowLeftWan);

        DynamicScreenUtil.SizeBean sizeModeTvWan = new DynamicScreenUtil.SizeBean();
        sizeModeTvWan.view = findViewById(R.id.tv_protection_mode_wan);
        sizeModeTvWan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeModeTvWan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeModeTvWan.marginRight = 80;
        sizeModeTvWan.marginLeft = 80;
        sizeModeTvWan.textSize = 36;
        DynamicScreenUtil.resetSize(sizeModeTvWan);

        DynamicScreenUtil.SizeBean sizeArrowRightWan = new DynamicScreenUtil.SizeBean();
        sizeArrowRightWan.view = findViewById(R.id.iv_protection_arrow_right_wan);
        sizeArrowRightWan.width = 34;
        sizeArrowRightWan.height = 34;
        DynamicScreenUtil.resetSize(sizeArrowRightWan);

        DynamicScreenUtil.SizeBean sizeDeviceListWan = new DynamicScreenUtil.SizeBean();
        sizeDeviceListWan.view = findViewById(R.id.ll_protection_device_list_wan);
        sizeDeviceListWan.width = 1000;
        sizeDeviceListWan.height = 90;
        sizeDeviceListWan.marginTop = 16;
        DynamicScreenUtil.resetSize(sizeDeviceListWan);

        DynamicScreenUtil.SizeBean sizeTvManagerWan = new DynamicScreenUtil.SizeBean();
        sizeTvManagerWan.view = findViewById(R.id.tv_label_wan_device_manager);
        // Width 0 again, as for the enable label. The WAN enable label and the WAN and LAN manager
        // labels are the three views sized this way.
        sizeTvManagerWan.width = 0;
        sizeTvManagerWan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvManagerWan.marginLeft = 68;
        sizeTvManagerWan.textSize = 36;
        DynamicScreenUtil.resetSize(sizeTvManagerWan);

        DynamicScreenUtil.SizeBean sizeLinearSelect2 = new DynamicScreenUtil.SizeBean();
        // Sized 20 by 34 with the same 35 side margins that layout_wan_select gets.
        sizeLinearSelect2.view = findViewById(R.id.tv_label_wan_device_manager_arrow_right);
        sizeLinearSelect2.width = 20;
        sizeLinearSelect2.height = 34;
        sizeLinearSelect2.marginLeft = 35;
        sizeLinearSelect2.marginRight = 35;
        DynamicScreenUtil.resetSize(sizeLinearSelect2);

        // lan
        DynamicScreenUtil.SizeBean sizeLinearRootLan = new DynamicScreenUtil.SizeBean();
        // The LAN block repeats the WAN sizes for its matching views, except that its root gets
        // marginTop 56 where the WAN root gets 100.
        sizeLinearRootLan.view = findViewById(R.id.linear_lan_protextion_root);
        sizeLinearRootLan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearRootLan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearRootLan.marginTop = 56;
        DynamicScreenUtil.resetSize(sizeLinearRootLan);

        DynamicScreenUtil.SizeBean sizeTvOverLan = new DynamicScreenUtil.SizeBean();
        sizeTvOverLan.view = findViewById(R.id.tv_label_over_lan);
        sizeTvOverLan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvOverLan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvOverLan.textSize = 32;
        DynamicScreenUtil.resetSize(sizeTvOverLan);

        DynamicScreenUtil.SizeBean sizeModeLan = new DynamicScreenUtil.SizeBean();
        sizeModeLan.view = findViewById(R.id.ll_protection_mode_lan);
        sizeModeLan.width = 1000;
        sizeModeLan.height = 90;
        sizeModeLan.marginTop = 21;
        DynamicScreenUtil.resetSize(sizeModeLan);

        DynamicScreenUtil.SizeBean sizeLinearSelectLan1 = new DynamicScreenUtil.SizeBean();
        sizeLinearSelectLan1.view = findViewById(R.id.layout_lan_select);
        sizeLinearSelectLan1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearSelectLan1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeLinearSelectLan1.marginLeft = 35;
        sizeLinearSelectLan1.marginRight = 35;
        DynamicScreenUtil.resetSize(sizeLinearSelectLan1);

        DynamicScreenUtil.SizeBean sizeArrowLeftLan = new DynamicScreenUtil.SizeBean();
        sizeArrowLeftLan.view = findViewById(R.id.iv_protection_arrow_left_lan);
        sizeArrowLeftLan.width = 34;
        sizeArrowLeftLan.height = 34;
        DynamicScreenUtil.resetSize(sizeArrowLeftLan);

        DynamicScreenUtil.SizeBean sizeModeTvLan = new DynamicScreenUtil.SizeBean();
        sizeModeTvLan.view = findViewById(R.id.tv_protection_mode_lan);
        sizeModeTvLan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeModeTvLan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeModeTvLan.marginLeft = 80;
        sizeModeTvLan.marginRight = 80;
        sizeModeTvLan.textSize = 36;
        DynamicScreenUtil.resetSize(sizeModeTvLan);

        DynamicScreenUtil.SizeBean sizeArrowRightLan = new DynamicScreenUtil.SizeBean();
        sizeArrowRightLan.view = findViewById(R.id.iv_protection_arrow_right_lan);
        sizeArrowRightLan.width = 34;
        sizeArrowRightLan.height = 34;
        DynamicScreenUtil.resetSize(sizeArrowRightLan);

        DynamicScreenUtil.SizeBean sizeDeviceListLan = new DynamicScreenUtil.SizeBean();
        sizeDeviceListLan.view = findViewById(R.id.ll_protection_device_list_lan);
        sizeDeviceListLan.width = 1000;
        sizeDeviceListLan.height = 90;
        sizeDeviceListLan.marginTop = 16;
        DynamicScreenUtil.resetSize(sizeDeviceListLan);

        DynamicScreenUtil.SizeBean sizeDeviceListLan1 = new DynamicScreenUtil.SizeBean();
        sizeDeviceListLan1.view = findViewById(R.id.ll_protection_device_list_lan);
        sizeDeviceListLan1.width = 1000;
        sizeDeviceListLan1.height = 90;
        sizeDeviceListLan1.marginTop = 16;
        DynamicScreenUtil.resetSize(sizeDeviceListLan1);

        DynamicScreenUtil.SizeBean sizeTvManagerLan = new DynamicScreenUtil.SizeBean();
        sizeTvManagerLan.view = findViewById(R.id.tv_label_lan_device_manager);
        sizeTvManagerLan.width = 0;
        sizeTvManagerLan.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sizeTvManagerLan.marginLeft = 68;
        sizeTvManagerLan.textSize = 36;
        DynamicScreenUtil.resetSize(sizeTvManagerLan);

        DynamicScreenUtil.SizeBean sizeLinearSelectLan2 = new DynamicScreenUtil.SizeBean();
        sizeLinearSelectLan2.view = findViewById(R.id.tv_label_lan_device_manager_arrow_right);
        sizeLinearSelectLan2.width = 20;
        sizeLinearSelectLan2.height = 34;
        sizeLinearSelectLan2.marginLeft = 35;
        sizeLinearSelectLan2.marginRight = 35;
        DynamicScreenUtil.resetSize(sizeLinearSelectLan2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the mode labels follow the stored Config values, even after they
        // change elsewhere.
        resizeView();

        setWanStatus();
        setLanStatus();
    }

    private void setWanStatus() {
        // Only 0 means closed. Any other stored value, not just 4, shows as open.
        mMirrorModelWan = Config.getInstance().getHarassCloud() == 0 ? 0 : 4;
        // getHarassCloud is read a second time for the label. Both reads agree unless Config
        // changes between them, so the label and the field match. Example: a stored 2 sets
        // mMirrorModelWan to 4 and shows open, and the next toggle saves 0.
        if (Config.getInstance().getHarassCloud() == 0) {
            mTvModeWan.setText(R.string.close);
        } else {
            mTvModeWan.setText(R.string.open);
        }
    }

    private void setLanStatus() {
        // Same rule for LAN: 0 shows close and sets 0, and anything else shows open and sets 4. A
        // toggle therefore always writes 0 or 4 back with setHarassLocal.
        mMirrorModelLan = Config.getInstance().getHarassLocal() == 0 ? 0 : 4;
        if (Config.getInstance().getHarassLocal() == 0) {
            mTvModeLan.setText(R.string.close);
        } else {
            mTvModeLan.setText(R.string.open);
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow press hides that arrow and queues a 200 ms task. onTimeOut shows it again, so
        // the arrow blinks as feedback. The task tags must match the strings checked in onTimeOut
        // exactly: WAN uses "mIvArrowLeft" and "mIvArrowRight", LAN adds a "Lan" suffix.
        switch (v.getId()) {
            case R.id.iv_protection_arrow_left_lan:
                mIvArrowLeftLan.setVisibility(View.INVISIBLE);
                TimeOutCheckUtil.getInstance().addTask("mIvArrowLeftLan", 200, this);
                reverseMirrorModelLan(mTvModeLan);
                break;
            case R.id.iv_protection_arrow_left_wan:
                mIvArrowLeftWan.setVisibility(View.INVISIBLE);
                TimeOutCheckUtil.getInstance().addTask("mIvArrowLeft", 200, this);
                reverseMirrorModelWan(mTvModeWan);
                break;
            case R.id.iv_protection_arrow_right_lan:
                mIvArrowRightLan.setVisibility(View.INVISIBLE);
                TimeOutCheckUtil.getInstance().addTask("mIvArrowRightLan", 200, this);
                reverseMirrorModelLan(mTvModeLan);
                break;
            case R.id.iv_protection_arrow_right_wan:
                mIvArrowRightWan.setVisibility(View.INVISIBLE);
                TimeOutCheckUtil.getInstance().addTask("mIvArrowRight", 200, this);
                reverseMirrorModelWan(mTvModeWan);
                break;
            case R.id.ll_protection_mode_lan:
                reverseMirrorModelLan(mTvModeLan);
                break;
            case R.id.ll_protection_mode_wan:
                reverseMirrorModelWan(mTvModeWan);
                break;
            case R.id.ll_protection_device_list_wan:
                // The WAN list opens the device manager with 100 and the LAN list with 101.
                ZenlerenHelper.getInstance().openCastDeviceManager(100);
                break;
            case R.id.ll_protection_device_list_lan:
                ZenlerenHelper.getInstance().openCastDeviceManager(101);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key listener is set only on the two mode rows, so only these ids arrive here. The
        // inner switch reads event.getKeyCode(), which matches the keyCode argument.
        switch (v.getId()) {
            case R.id.ll_protection_mode_lan:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Only ACTION_DOWN toggles, so a short press flips once and its ACTION_UP
                        // does nothing. Holding the key sends repeated ACTION_DOWN events, and
                        // each one flips the value again.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mIvArrowLeftLan.setVisibility(View.INVISIBLE);
                            TimeOutCheckUtil.getInstance().addTask("mIvArrowLeftLan", 200, this);
                            reverseMirrorModelLan(mTvModeLan);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mIvArrowRightLan.setVisibility(View.INVISIBLE);
                            TimeOutCheckUtil.getInstance().addTask("mIvArrowRightLan", 200, this);
                            reverseMirrorModelLan(mTvModeLan);
                        }
                        break;
                }
                break;
            // This case has no break of its own and falls into default, which only breaks.
            case R.id.ll_protection_mode_wan:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Same steps as the LAN row, using the WAN arrows, the WAN tags without
                        // the suffix, and reverseMirrorModelWan.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mIvArrowLeftWan.setVisibility(View.INVISIBLE);
                            TimeOutCheckUtil.getInstance().addTask("mIvArrowLeft", 200, this);
                            reverseMirrorModelWan(mTvModeWan);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mIvArrowRightWan.setVisibility(View.INVISIBLE);
                            TimeOutCheckUtil.getInstance().addTask("mIvArrowRight", 200, this);
                            reverseMirrorModelWan(mTvModeWan);
                        }
                        break;
                }
            default:
                break;
        }
        // Returns false for every key, including the left and right presses handled above. The
        // event is therefore not consumed, and default key handling such as focus search still
        // runs after the toggle.
        return false;
    }

    /**
     * Flips the WAN mode between 0 and 4, updates the label and saves the new value with
     * setHarassCloud. With a null view nothing changes, not even Config. Example: 4 becomes 0 and
     * "close" is shown, 0 becomes 4 and "open" is shown.
     */
    private void reverseMirrorModelWan(TextView textView) {
        if (null != textView) {
            if(mMirrorModelWan == 0) {
                textView.setText(R.string.open);
                mMirrorModelWan = 4;
            } else {
                textView.setText(R.string.close);
                mMirrorModelWan = 0;
            }
            // The value is saved on every flip, so Config holds what the label shows, and a later
            // onResume reads the same value back.
            Config.getInstance().setHarassCloud(mMirrorModelWan);
        }
    }

    /**
     * Same flip as the WAN version, between 0 and 4, for the LAN mode, saved with setHarassLocal.
     */
    private void reverseMirrorModelLan(TextView textView) {
        if (null != textView) {
            if(mMirrorModelLan == 0) {
                textView.setText(R.string.open);
                mMirrorModelLan = 4;
            } else {
                textView.setText(R.string.close);
                mMirrorModelLan = 0;
            }
            // Saved after every flip, as in the WAN version, so leaving the screen keeps the last
            // shown state.
            Config.getInstance().setHarassLocal(mMirrorModelLan);
        }
    }

    /**
     * Nothing is done when a task is cancelled or completes. Only onTimeOut acts on the tags.
     */
    @Override
    public void onCancel(String tag) {

    }

    @Override
    public void onTimeOut(String tag) {
        // Each tag brings back one arrow, and any other tag is ignored. These four strings must
        // stay equal to the tags passed to addTask in onClick and onKey, or the pressed arrow
        // stays hidden.
        if ("mIvArrowLeft".equals(tag)) {
            mIvArrowLeftWan.setVisibility(View.VISIBLE);
        } else if ("mIvArrowRight".equals(tag)) {
            mIvArrowRightWan.setVisibility(View.VISIBLE);
        } else if ("mIvArrowLeftLan".equals(tag)) {
            mIvArrowLeftLan.setVisibility(View.VISIBLE);
        } else if ("mIvArrowRightLan".equals(tag)) {
            mIvArrowRightLan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete(String tag) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused row is drawn at 1.02 scale and goes back to 1.0 when focus leaves.
        Utils.scaleView(v, hasFocus ? 1.02f : 1.0f);
    }
}
