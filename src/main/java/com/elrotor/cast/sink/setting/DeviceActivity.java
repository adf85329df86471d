/*
 * Shows one Android settings choice list, picked by the integer "type" extra of the launching
 * Intent. onCreate reads that code and the ServerInfo from ZenlerenHelper, then calls one init
 * method. Each init method sets the title, adds a FocusListView to the settings layout, prefixes
 * the current option with the "current" string, and passes its index to setDataArr. A click writes
 * the mapped value to the Config singleton and calls finish(); some handlers finish without
 * writing when the pick equals the ServerInfo value. Type 1 hosts a name-picker fragment instead
 * of a list.
 */
package com.elrotor.cast.sink.setting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.api.ServerInfo;
import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.ToastUtil;
import com.elrotor.cast.sink.widget.FocusListView;

import java.util.Timer;

import app.cast.setting.option.RestoreDefaultsItem;

public class DeviceActivity extends BaseActivity {

    private static final String TAG = "DeviceActivity";

    /**
     * Left empty: all view lookup happens in onCreate after setContentView, because the layout
     * only exists from that point.
     */
    @Override
    protected void initView() {
    }

    private TextView mTitle;
    private FocusListView<String> mFocusListView;
    /**
     * Created eagerly, but replaced in case 1 by the instance the FragmentManager restored, so the
     * tip is set on the fragment actually attached.
     */
    private GuideChooseNameFragment chooseNameFragment = new GuideChooseNameFragment();
    /**
     * Type code from the Intent; when the extra is absent it is 0, which falls to default and
     * shows only the bare layout.
     */
    private int mType;
    /**
     * May be null when the activity is created; getServerInfo retries the lookup on each call
     * until it gets a value.
     */
    private ServerInfo mServerInfo;
    private static Timer timer;
    public TextView mDesTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_layout);
        mTitle = findViewById(R.id.setting_device_title_tx);
        mDesTxt = findViewById(R.id.des_txt);
        mType = getIntent().getIntExtra("type", 0);
        mServerInfo = ZenlerenHelper.getInstance().getServerInfo();
        switch (mType) {
            case 1:
                // After recreation the FragmentManager re-attaches the old fragment to the
                // container, so looking it up first keeps a second copy from being added on top.
                boolean restored = getSupportFragmentManager().findFragmentById(R.id.ac_conatienr) instanceof GuideChooseNameFragment;
                if (restored) {
                    chooseNameFragment = (GuideChooseNameFragment) getSupportFragmentManager().findFragmentById(R.id.ac_conatienr);
                }
                // Runs for both the restored and the new fragment, so the tip is present either
                // way; only a new fragment is added by a transaction.
                chooseNameFragment.setChooseTip(getString(R.string.choose_tv_name));
                if (!restored) {
                    getSupportFragmentManager().beginTransaction().add(R.id.ac_conatienr, chooseNameFragment).commit();
                }
                break;
            // Codes 2, 8, 12, 17 and any unlisted code such as 15 build no list, leaving just the
            // layout's own views.
            case 2:
                break;
            case 3:
                initMirrorPXView();
                break;
            case 4:
                initShowRateView();
                break;
            case 5:
                initQualityView();
                break;
            case 6:
                iniMaxFpsView();
                break;
            case 7:
                initRestoreView();
                break;
            case 8:
                break;
            case 9:
                initMirrorPlayerView();
                break;
            case 10:
                initVideoPlayerView();
                break;
            case 11:
                initMirrorSource();
                break;
            case 12:
                break;
            case 13:
                initAirplayHelper();
                break;
            case 14:
                initMirrorStandard();
                break;
            case 16:
                initVideoPlayeModel();
                break;
            case 17:
                break;
            case 18:
                initCastcodeRefreshView();
                break;
            case 19:
                initFloatWindowLocationView();
                break;
            case 20:
                initMultiScreenView();
                break;
            default:
                break;
        }
    }

    /**
     * Maps list rows to split counts: row 0 stores 0, row 1 stores 2, row 2 stores 4.
     */
    private void initMultiScreenView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText("多分屏");
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                // Rows other than 0 to 2 keep the default 0, so any unexpected position turns
                // splitting off.
                int screen = 0;
                switch (position) {
                    case 0:
                        screen = 0;
                        break;
                    case 1:
                        screen = 2;
                        break;
                    case 2:
                        screen = 4;
                        break;
                }
                Config.getInstance().setMultiScreen(screen);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);

        String[] strArr = getResources().getStringArray(R.array.multi_screen);
        int maxSupportScreen = Config.getInstance().getMaxSupportScreen();
        //不支持四分屏，隐藏按钮
        if (maxSupportScreen < 4){
            strArr[strArr.length -1] = null;
        }
        // Reverse of the click mapping: a stored 4 selects row 2, a stored 2 row 1; any other
        // stored value leaves row 0.
        int currentPosition = 0;
        int currentVal = Config.getInstance().getMultiScreen();
        switch (currentVal) {
            case 0:
                currentPosition = 0;
                break;
            case 2:
                currentPosition = 1;
                break;
            case 4:
                currentPosition = 2;
                break;
        }
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * The clicked row index itself is saved and later read back as the current row, so reordering
     * the string array changes the meaning of saved values.
     */
    private void initFloatWindowLocationView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText("投屏码浮窗");
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setFloatWindowPlace(position);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.castcode_floatwindow_location);

        int currentPosition = Config.getInstance().getFloatWindowPlace();
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * Same index-as-value scheme as the float window screen: the row saved by the click is the row
     * passed back to setDataArr next time.
     */
    private void initCastcodeRefreshView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText("投屏码刷新时间");
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setCastcodeRefreshTime(position);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.castcode_refresh_time);

        int currentPosition = Config.getInstance().getCastcodeRefreshTime();
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * The row index is the player type, both when saving and when reading the running value from
     * ServerInfo.
     */
    private void initVideoPlayerView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_video_player);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                // If the picked row equals the player type already in use, the activity closes
                // without writing Config.
                if (getServerInfo() != null) {
                    if (getServerInfo().playerType == position) {
                        finish();
                        return;
                    }
                }
                Config.getInstance().setVideoPlayerType(position);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.show_player_value);
        // Row 0 is the fallback when no ServerInfo exists; a playerType outside the array bounds
        // would throw ArrayIndexOutOfBoundsException on the next lines.
        int currentPosition = 0;
        if (getServerInfo() != null) {
            currentPosition = getServerInfo().playerType;
        }
        // Marks the active entry by prefixing the "current" text, e.g. "current" + label for the
        // row at currentPosition.
        strArr[currentPosition] = getString(R.string.current) + strArr[currentPosition];
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * Four rows map to surface types: rows 0 to 2 store the same number, row 3 stores 4.
     */
    private void initQualityView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_mirror_mode);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                if (getServerInfo() != null) {
                    // The check compares the raw row with surfaceType, so with surfaceType 4
                    // picking row 3 does not match and 4 is written again.
                    if (getServerInfo().surfaceType == position) {
                        finish();
                        return;
                    }
                }
                // Positions outside 0 to 3 write nothing but the activity still finishes.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        Config.getInstance().setMirrorSurface(position);
                        break;
                    case 3:
                        Config.getInstance().setMirrorSurface(4);
                        break;
                }
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.show_quality_value);
        // The value from SpecialUtil is used only when ServerInfo is null; otherwise it is
        // overwritten below.
        int currentPosition = SpecialUtil.getSurfaceTypeForChannel();
        if (getServerInfo() != null) {
            currentPosition = getServerInfo().surfaceType;
            // Surface type 4 is shown on row 3, so 4 becomes 3 before indexing the array; other
            // values are used as the row directly.
            if (currentPosition == 4) {
                currentPosition--;
            }
        }
        strArr[currentPosition] = getString(R.string.current) + strArr[currentPosition];
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * 设置投屏显示帧率
     */
    private void initMirrorPXView() {
        // Rows are resolution names; the picked name is saved with setMirrorRes unless it equals
        // the resolution already running.
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.set_frame_rate);
        final String[] mData = getResources().getStringArray(R.array.fps_table_name);
        // Default compared against the list when ServerInfo is missing.
        String currentResolution = getString(R.string.allcast_res_fhd);
        if (getServerInfo() != null) {
            currentResolution = getServerInfo().resolution;
        }
        // Effectively final copy so the anonymous click handler can capture it.
        final String finalResolution = currentResolution;
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                // mData is the same array that gets one entry prefixed with "current" below, so
                // the prefix is stripped to get the bare name; "current" + "X" yields "X".
                final String resolution = mData[position].replace(getString(R.string.current), "");
                // Picking the resolution already in use closes the screen without writing Config.
                if (finalResolution.equals(resolution)) {
                    finish();
                    return;
                }
                Config.getInstance().setMirrorRes(resolution);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        int currentPosition = 0;
        int currentIndex = -1;
        // No break, so if several entries equal the current resolution the last one wins; the
        // match is made before any prefix is added.
        for (int i = 0; i < mData.length; i++) {
            if (currentResolution.equals(mData[i])) {
                Logger.i(TAG, i + "~~~~~~~~~~~~~" + mData[i]);
                currentPosition = i;
                currentIndex = i;
            }
        }
        // When no entry matches, the marker goes on entry 1 while the position passed to
        // setDataArr stays 0.
        if (currentIndex == -1) {
            mData[1] = getString(R.string.current) + mData[1];
        } else {
            mData[currentIndex] = getString(R.string.current) + mData[currentIndex];
        }
        mFocusListView.setDataArr(mData, currentPosition);
    }

    /**
     * 显示开发者选项
     */
    private void initShowRateView() {
        // Row 0 turns the frame rate overlay on; every other row turns it off.
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_developer_options);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                boolean mirrorShowFps = position == 0 ? true : false;
                Config.getInstance().setMirrorShowFps(mirrorShowFps);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.show_rate_value);
        boolean showRate = false;
        if (getServerInfo() != null) {
            showRate = getServerInfo().showFps;
        }
        // showFps true maps to row 0, false (or no ServerInfo) to row 1.
        int position = showRate ? 0 : 1;
        strArr[position] = getString(R.string.current) + strArr[position];
        mFocusListView.setDataArr(strArr, position);

    }

    /**
     * Row 0 stores 0, row 1 stores 30, and any later row stores 60.
     */
    private void iniMaxFpsView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_max_frame_rate);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                if (position == 0) {
                    Config.getInstance().setMirrorMaxFps(0);
                } else if (position == 1) {
                    Config.getInstance().setMirrorMaxFps(30);
                } else {
                    Config.getInstance().setMirrorMaxFps(60);
                }
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.fps_max_name);
        // 30 is assumed when ServerInfo is null.
        int value = 30;
        if (getServerInfo() != null) {
            value = getServerInfo().maxFps;
        }
        int currentPosition = 0;
        for (int i = 0; i < strArr.length; i++) {
            // A value of 0 is tested on the first iteration, so entry 0 gets the marker and the
            // position stays 0 without scanning.
            if (value == 0) {
                strArr[0] = getString(R.string.current) + strArr[0];
                break;
            }
            // Matches by substring of the number's text: with value 60 the first label containing
            // "60" gets the marker; if no label contains it, nothing is marked and row 0 is
            // passed.
            if (strArr[i].contains("" + value)) {
                currentPosition = i;
                strArr[i] = getString(R.string.current) + strArr[i];
                break;
            }
        }
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * 设置强制镜像旋转
     */
    private void initMirrorPlayerView() {
        // The row index is saved with setMirrorReset and forceResetMirrorPlayer is read back as
        // the row, so both must stay within the array.
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_forced_mirror_rotation);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setMirrorReset(position);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] mirrorPlayer = getResources().getStringArray(R.array.mirror_player);
        int currentPosition = 0;
        if (getServerInfo() != null) {
            currentPosition = getServerInfo().forceResetMirrorPlayer;
        }
        mirrorPlayer[currentPosition] = getString(R.string.current) + mirrorPlayer[currentPosition];
        mFocusListView.setDataArr(mirrorPlayer, currentPosition);
    }

    /**
     * 镜像来源
     */
    private void initMirrorSource() {
        // Row 0 stores source 1 and any other row stores 0; the stored 1 is shown back on row 0.
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_mirror_from);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {

            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setMirrorSource(position == 0 ? 1 : 0);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        // Reuses the two-entry array of the developer options screen for the labels.
        String[] strArr = getResources().getStringArray(R.array.show_rate_value);
        int value = Config.getInstance().getMirrorSource();
        int position = value == 1 ? 0 : 1;
        strArr[position] = getString(R.string.current) + strArr[position];
        mFocusListView.setDataArr(strArr, position);
    }

    /**
     * The click handling belongs to RestoreDefaultsItem, which receives this activity twice; the
     * one-argument setDataArr passes no current row and no entry is marked.
     */
    private void initRestoreView() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.is_restore_default_setting);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new RestoreDefaultsItem(this, this);
        linearLayout.addView(mFocusListView);
        String ok = getResources().getString(R.string.ok);
        String cancel = getResources().getString(R.string.cancel);
        String[] strings = {ok, cancel};
        mFocusListView.setDataArr(strings);
    }

    /**
     * 设置Airplay 辅助
     */
    private void initAirplayHelper() {
        // Row 0 stores 1, row 1 stores 0; other rows write nothing but still finish.
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_airplay_helper);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                if (position == 0) {
                    Config.getInstance().setIphoneCast(1);
                } else if (position == 1) {
                    Config.getInstance().setIphoneCast(0);
                }
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strings = getResources().getStringArray(R.array.show_airplay_helper_value);
        int type = Config.getInstance().getIphoneCast();
        int currentPosition = 0;
        // Only a stored 0 shows row 1; any nonzero value, not just 1, shows row 0.
        if (type == 0) {
            currentPosition = 1;
        }else {
            currentPosition = 0;
        }
        strings[currentPosition] = getString(R.string.current) + strings[currentPosition];
        mFocusListView.setDataArr(strings, currentPosition);
    }

    /**
     * Row index is stored directly and read back as the index, so a stored value outside the array
     * would throw on the marker line.
     */
    private void initVideoPlayeModel() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_video_play_model);
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setVideoSurface(position);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strings = getResources().getStringArray(R.array.show_video_play_model_value);
        int currentPosition = Config.getInstance().getVideoSurface();
        strings[currentPosition] = getString(R.string.current) + strings[currentPosition];
        mFocusListView.setDataArr(strings, currentPosition);
    }

    private void initMirrorStandard() {
        mTitle = findViewById(R.id.setting_device_title_tx);
        mTitle.setText(R.string.setting_mirror_standard);
        // Decoder value for each row: row 0 is 0, row 1 is 1, row 2 is 3; the click saves the
        // value, not the row.
        final int[] strings = new int[]{0, 1, 3};
        LinearLayout linearLayout = findViewById(R.id.setting_device_layout);
        mFocusListView = new FocusListView<String>(this) {
            @Override
            public void setItemText(TextView itemTxt, int position, String text) {
                itemTxt.setText(text);
            }

            @Override
            public void itemFocused(int position, String text) {
            }

            @Override
            public void itemClicked(int position, String text) {
                Config.getInstance().setMirrorDecoder(strings[position]);
                finish();
            }
        };
        linearLayout.addView(mFocusListView);
        String[] strArr = getResources().getStringArray(R.array.show_mirror_standard);
        int value = Config.getInstance().getMirrorDecoder();
        int currentPosition = 0;
        // Reverse lookup over the three table entries: a stored 3 selects row 2, and an unknown
        // value leaves row 0.
        for (int i = 0; i < 3; i++) {
            if (value == strings[i]) {
                currentPosition = i;
                break;
            }
        }
        strArr[currentPosition] = getString(R.string.current) + strArr[currentPosition];
        mFocusListView.setDataArr(strArr, currentPosition);
    }

    /**
     * Fetches from ZenlerenHelper only while the cached reference is null; once non-null the same
     * reference is returned on every later call.
     */
    public ServerInfo getServerInfo() {
        if (mServerInfo == null) {
            mServerInfo = ZenlerenHelper.getInstance().getServerInfo();
        }
        return mServerInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
