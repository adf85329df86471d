/*
 * Builds a diagnostics screen at runtime that lists device, network and cast details as
 * label/value rows under a title. initView derives every text size and margin from the screen
 * dimensions, then adds a vertical content column and the title to the layout's root view.
 * initData turns the label ids into a list, drops the app-id row when the channel does not need
 * it, and adds one row per id, with setValue filling in each value. Rows use the sizes set in
 * initView, so it must run before initData. The cast-delay value view is kept so that setCaseDelay
 * can later replace its placeholder text.
 */
package com.elrotor.cast.sink.setting;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.ModelUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.elrotor.cast.sink.BaseFragment;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.utils.ChannelUtil;
import com.elrotor.cast.sink.utils.Logger;
import com.elrotor.cast.sink.utils.MemoryInfo;
import com.elrotor.cast.sink.utils.SpecialUtil;
import com.elrotor.cast.sink.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CastCheckFragment extends BaseFragment {
    private static final String TAG = "CastCheckFragment";
    private LinearLayout mContentLayout;
    private List<Integer> mItemArray;
    /**
     * Value view of the cast-delay row. It stays null until that row is built, and setCaseDelay
     * does nothing while it is null.
     */
    private TextView mCastDelayTxt;
    private RelativeLayout mRootView;
    /**
     * Fixed pixel width of the label column, so the values in every row start at the same x
     * position.
     */
    private int mNameWidth;
    private int mTextSize;
    private int mTilteSize;
    private int mVersionSize;
    private int mHintSize;
    private int mContactUsSize;
    private int mHintWidth;
    private int mPicSize;
    private int mContentMargins;
    /**
     * Reference length in pixels that all sizes scale from: the shorter screen side, reduced
     * further on screens narrower than 16:9.
     */
    private float mHeight;
    /**
     * Each id is both the row's label text and the key that setValue switches on; the array order
     * is the on-screen row order.
     */
    private Integer[] resIds = new Integer[]{
            R.string.current_version,
            R.string.check_net,
            R.string.check_net_delay,
            R.string.check_cast_delay,

            R.string.check_device,
            R.string.check_manufacturer,
            R.string.check_android_version,
            R.string.check_mac,
            R.string.check_resolution,
            R.string.check_appid,
            R.string.check_hid,
            R.string.check_uid
    };

    public int setLayoutId() {
        return R.layout.f_cast_check;
    }


    public void initView() {
        initTxtSize();
        // getView() must already be non-null here, so this can only run once the fragment's view
        // exists.
        mRootView = (RelativeLayout) getView().findViewById(R.id.root_view);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(0, 0, 0, 0);
        mContentLayout = new LinearLayout(getActivity());
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mRootView.addView(mContentLayout, contentParams);


        addTileView();
    }

    public void initData() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // remove in customItem would throw UnsupportedOperationException on it.
        mItemArray = new ArrayList<Integer>(Arrays.asList(resIds));
        customItem();
        createContentView();
    }

    private void customItem() {
        if (!SpecialUtil.isNeedAppIdForChannel()) {
            // index is a primitive int, so remove(int) drops the element at that position rather
            // than searching for an equal Integer. resIds contains check_appid, so the index is
            // valid.
            int index = mItemArray.indexOf(R.string.check_appid);
            mItemArray.remove(index);
        }
    }


    private void initTxtSize() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        float fWidth = dm.widthPixels;
        float fHeight = dm.heightPixels;
        // The ratio is taken before the swap below, so in portrait it is below 1 and always gets
        // the narrow-screen reduction.
        float ratio = fWidth / fHeight;
        // Normalises orientation: mHeight becomes the shorter side and fWidth the longer one.
        if (fWidth > fHeight) {
            mHeight = fHeight;
        } else {
            mHeight = fWidth;
            fWidth = fHeight;
        }
        // Screens narrower than 16:9 get a smaller reference height
        if (ratio < 16 / 9.0f) {
            // For example, 1024x768 gives a ratio of 1.333, so the divisor is 1 + (1.778 - 1.333)
            // * 3/8 ≈ 1.167 and mHeight ≈ 658.
            mHeight = mHeight / (1 + (16 / 9.0f - ratio) * 3 / 8);
        }
        // Adding 0.5 before the int cast rounds these positive values to the nearest pixel. At
        // 1920x1080 (mHeight 1080) this gives margin 180, title 57, version 48, text 38, hint 40,
        // contact 29 and picture 274.
        mContentMargins = (int) (mHeight / 6 + 0.5f);
        mTilteSize = (int) (mHeight / 18.95f + 0.5f);
        mVersionSize = (int) (mHeight / 22.5f + 0.5f);
        mTextSize = (int) (mHeight / 28.42f + 0.5f);
        mHintSize = (int) (mHeight / 27 + 0.5f);
        mContactUsSize = (int) (mHeight / 37 + 0.5f);
        mPicSize = (int) (mHeight / 3.94f + 0.5f);
        // Based on the longer screen side, so 1920 gives 1000.
        mHintWidth = (int) (fWidth / 1.92f + 0.5f);
        // Every label gets this width, measured from the net-delay label's text at mTextSize plus
        // 10 px of padding.
        mNameWidth = Utils.getTextViewWidthForTextSize(getActivity(), mTextSize, getString(R.string.check_net_delay));
        mNameWidth = mNameWidth + 10;
    }


    private void addTileView() {
        TextView title = new TextView(getActivity());
        title.setText(getString(R.string.check_result));
        // Pixel units are used so the computed sizes are not scaled by density a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTilteSize);
        title.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's own text size is reused as the space above and below it.
        listParams.setMargins(0, mTilteSize, 0, mTilteSize);
        listParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(title, listParams);
    }


    private void createContentView() {
        LinearLayout.LayoutParams listModelItemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listModelItemParams.setMargins(mContentMargins, 0, 0, 0);

        // One params object is shared by every label view. Changing it changes every row, which is
        // why setValue gives the version value its own params instead.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mNameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (Integer integer : mItemArray) {
            LinearLayout itemLayout = new LinearLayout(getActivity());
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView text1 = new TextView(getActivity());
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            text1.setTextColor(getResources().getColor(R.color.white));
            // The Integer unboxes to the resource-id overload, so the label shows the string
            // resource itself.
            text1.setText(integer);
            itemLayout.addView(text1, layoutParams);

            TextView text2 = new TextView(getActivity());
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            text2.setTextColor(getResources().getColor(R.color.white));
            itemLayout.addView(text2, layoutParams1);

            // The row is added before setValue runs. If setValue throws, the row still shows its
            // label with an empty value, and the loop carries on with the next id.
            mContentLayout.addView(itemLayout, listModelItemParams);
            try {
                setValue(integer, text1, text2);
            } catch (Exception e) {
                Logger.W(TAG, e);
            }
        }
    }


    private void setValue(int id, TextView textView, TextView text) {
        // May be null. The hid and uid rows then show only the colon prefix.
        ServerInfo info = ZenlerenHelper.getInstance().getServerInfo();
        switch (id) {
            // The version row uses the larger version font, and its value view gets new params
            // with a bottom margin of mVersionSize, which spaces it from the rows below.
            case R.string.current_version:
                text.setText(String.format(Locale.getDefault(), "：%s", Utils.getVersion()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVersionSize);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVersionSize);
                LinearLayout.LayoutParams listModelItemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listModelItemParams.setMargins(0, 0, 0, mVersionSize);
                text.setLayoutParams(listModelItemParams);
                break;
            case R.string.check_appid:
                // Shows the channel app key followed by three fixed tag strings.
                text.setText(String.format(Locale.getDefault(), "：%s / %s / %s / %s", ChannelUtil.APP_KEY, "dangbei", "leboapk", "release"));
                break;
            case R.string.check_hid:
                text.setText(String.format(Locale.getDefault(), "：%s", info != null ? info.hid : ""));
                break;
            case R.string.check_uid:
                text.setText(String.format(Locale.getDefault(), "：%s", info != null ? info.uid : ""));
                break;
            case R.string.check_cast_delay:
                // Kept so that setCaseDelay can overwrite the placeholder text.
                mCastDelayTxt = text;
                // API 16 and above show the "checking" placeholder until setCaseDelay is called;
                // lower versions show the unsupported text. Both get the description appended.
                text.setText((Build.VERSION.SDK_INT >= 16
                        ? String.format(Locale.getDefault(), "：%s", getString(R.string.checking))
                        : String.format(Locale.getDefault(), "：%s", getString(R.string.check_cast_unsupport)))
                        + getResources().getString(R.string.check_cast_delay_des));
                break;
            case R.string.check_resolution:
                // Shows the screen width and height, the density dpi, and the value Utils.getDpo
                // returns for the px_positive_test dimension.
                text.setText(
                        String.format(
                                Locale.getDefault(),
                                "：%sx%s / %ddpi / %s",
                                ScreenUtil.getScreenWidth(getContext()),
                                ScreenUtil.getScreenHeight(getContext()),
                                ScreenUtil.getDensityDpi(getContext()),
                                Utils.getDpo(R.dimen.px_positive_test)
                        )
                );
                break;
            case R.string.check_net:
                String wifiName = NetworkUtil.getNetWorkName(getActivity());
                // Only names other than the wired and error strings are treated as Wi-Fi. The name
                // is replaced by a band label: type 1 means 5G, and any other type means 2.4G
                // followed by the 5G description text.
                if (!getString(R.string.wired_network).equals(wifiName) && !getString(R.string.net_error).equals(wifiName)) {
                    int wifiType = Utils.getWifiType(getActivity());
                    if (wifiType == 1) {
                        wifiName = "Wi-Fi" + "    " + getString(R.string.wifi_channel) + "  5G";
                    } else {
                        wifiName = "Wi-Fi" + "    " + getString(R.string.wifi_channel) + "  2.4G";
                        wifiName += getResources().getString(R.string.check_net_5g_des);
                    }
                }
                text.setText(String.format(Locale.getDefault(), "：%s", wifiName));
                break;
            case R.string.check_mac:
                text.setText(String.format(Locale.getDefault(), "：%s / %s", DeviceUtil.getMac(getContext()), DeviceUtil.getIPAddress(getContext())));
                break;
            case R.string.check_net_delay:
                String delay = ZenlerenHelper.getInstance().getNetDelay();
                // A null or empty delay shows the "unknown" text instead of a millisecond value.
                String netDelayStr = !TextUtils.isEmpty(delay) ? String.format(Locale.getDefault(), "：%sms", delay)
                        : String.format(Locale.getDefault(), "：%s", getString(R.string.unknow));
                text.setText(netDelayStr + getResources().getString(R.string.check_net_delay_des));
                break;
            case R.string.check_device:
                int num = DeviceUtil.getNumCores();
                String hintStr = "";
                // The low-CPU hint appears only with fewer than 3 cores on an API below 19. The
                // leading newline puts it on its own line.
                if (num < 3) {
                    if (Build.VERSION.SDK_INT < 19) {
                        hintStr = "\n " + getString(R.string.cpu_low_hint);
                    }
                }
                // Shows the hardware name, the AVC decoder name (empty if none is found), the core
                // count with its unit string, the total memory, and any hint.
                text.setText(String.format(Locale.getDefault(), "：%s / %s / %s%s / %s %s",
                        Build.HARDWARE, getAVCName(), num, getString(R.string.he), MemoryInfo.getMemTotalUnit(), hintStr));
                break;
            case R.string.check_manufacturer:
                text.setText(String.format(Locale.getDefault(), "：%s / %s",
                        Build.MANUFACTURER, ModelUtil.getMode()));
                break;
            case R.string.check_android_version:
                text.setText(String.format(Locale.getDefault(), "：%s / %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
                break;
        }
    }

    /**
     * For example, "42" becomes "：42ms" followed by the delay description. The call has no effect
     * before the cast-delay row exists.
     */
    public void setCaseDelay(String delay) {
        if (null != mCastDelayTxt) {
            delay = String.format(Locale.getDefault(), "：%sms", delay);
            delay += getResources().getString(R.string.check_cast_delay_des);
            mCastDelayTxt.setText(delay);
        }
    }

    /**
     * Returns the name of the first decoder that lists video/avc and whose name does not start
     * with "OMX.google.". Returns an empty string if none is found or the API is below 16.
     */
    public String getAVCName() {
        String name = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
                // i is declared outside the loop so that, after the breaks, it still indexes the
                // matching codec.
                int i, j, n;
                boolean found = false;
                for (i = 0, n = infos.length; i < n; ++i) {
                    // Skips encoders and any codec whose name starts with "OMX.google.".
                    if (!infos[i].isEncoder() && !infos[i].getName().startsWith("OMX.google.")) {
                        String types[] = infos[i].getSupportedTypes();
                        for (j = 0; j < types.length; j++) {
                            if (types[j].equals("video/avc")) {
                                found = true;
                                break;
                            }
                        }

                        // Leaves the outer loop as soon as a match is found, so i stays on that
                        // codec.
                        if (found) {
                            break;
                        }
                    }
                }

                if (found) {
                    name = infos[i].getName();
                }
            } catch (IllegalArgumentException e) {
                // Falls back to asking the codec list for a decoder of 1280x720 AVC. A null
                // result, or a name starting with "OMX.google.", becomes an empty string.
                Logger.w(TAG, e);
                name = new MediaCodecList(MediaCodecList.ALL_CODECS).
                        findDecoderForFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720));
                if (null == name) {
                    name = "";
                } else {
                    if (name.startsWith("OMX.google.")) {
                        name = "";
                    }
                }
            } catch (NoClassDefFoundError e) {
                // name is only assigned after a successful search, so it is still empty here.
                Logger.w(TAG, e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                int n, i;
                n = MediaCodecList.getCodecCount();
                boolean found = false;
                for (i = 0; i < n; ++i) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (!info.isEncoder() && !info.getName().startsWith("OMX.google.")) {
                        String types[] = info.getSupportedTypes();
                        for (int j = 0; j < types.length; j++) {
                            if (types[j].equals("video/avc")) {
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            break;
                        }
                    }
                }

                if (found) {
                    // The info is fetched again by index because the loop's local variable is out
                    // of scope here.
                    name = MediaCodecList.getCodecInfoAt(i).getName();
                }
            } catch (NoClassDefFoundError e) {
                Logger.w(TAG, e);
            }
        }
        return name;
    }

    /**
     * Scales the text size by a factor and rounds it; for example, 38 * 1.5 + 0.5 = 57.5, which
     * truncates to 57.
     */
    private int getTimes(float value) {
        return (int) (mTextSize * value + 0.5f);
    }
}
