/*
 * Builds a diagnostics screen that lists one label/value row for each entry of itemLabelIds,
 * covering app version, network, delays, hardware, OS, addresses and identifiers. initView sizes
 * everything from the display metrics and creates the vertical list with a centred title. initData
 * then adds the rows in array order and calls fillItemValue for each one. That method switches on
 * the label id and reads the platform, the shared ServerInfo and cached values in Utils to build
 * the value text. initData reads listLayout and the size fields that initView sets, so initView
 * has to run first.
 */
package app.cast.setting.option;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.ModelUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.util.BuildConfig;
import com.elrotor.cast.sink.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.zenleren.helper.ZenlerenHelper;
import app.ui.BaseFragment;
import app.ui.res.Logger;
import app.ui.res.Utils;
import app.util.AppUtils;

/**
 * Describe:镜像检测
 */
public class CastCheckFragment extends BaseFragment {
    /**
     * Root container taken from the inflated layout; listLayout is added to it to fill the whole
     * area.
     */
    public RelativeLayout rootLayout;
    public LinearLayout listLayout;
    /**
     * Holds the value view of the cast-delay row once fillItemValue reaches that row; until then
     * it is null.
     */
    public TextView castDelayView;
    /**
     * Base length in pixels that all margins and text sizes are derived from; initView sets it.
     */
    public float contentWidth;
    public int horizontalMargin;
    public int verticalMargin;
    public int smallTextSize;
    public int textSize;
    /**
     * Fixed width of the label column: the measured width of the network-delay label plus 10 px,
     * so every value starts at the same x.
     */
    public int valueWidth;
    /**
     * The order of these twelve ids is the order of the rows on screen, and each id must be
     * matched by a case in fillItemValue, or its value stays blank.
     */
    public Integer[] itemLabelIds = {R.string.current_version, R.string.check_net, R.string.check_net_delay, R.string.check_cast_delay, R.string.check_device
            , R.string.check_manufacturer, R.string.check_android_version, R.string.check_mac, R.string.check_resolution, R.string.check_appid, R.string.check_hid, R.string.check_uid};
    public List<Integer> itemIds;

    @Override
    public int getLayoutId() {
        return R.layout.f_cast_check;
    }

    @Override
    public void initData() {
        // Copies the ids into a mutable list; initData iterates over this list, not over the
        // array.
        itemIds = new ArrayList<Integer>(Arrays.asList(itemLabelIds));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left edge is indented, by horizontalMargin; rows have no vertical spacing of
        // their own.
        rowParams.setMargins(horizontalMargin, 0, 0, 0);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(valueWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int labelId : itemIds) {
            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(getActivity());
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setTextColor(getResources().getColor(R.color.white));
            label.setText(labelId);
            rowLayout.addView(label, labelParams);
            TextView value = new TextView(getActivity());
            value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            value.setTextColor(getResources().getColor(R.color.white));
            rowLayout.addView(value, valueParams);
            listLayout.addView(rowLayout, rowParams);
            // Each row is already attached before its value is filled, so a failure only leaves
            // that value empty and is logged, and the loop goes on with the next row.
            try {
                fillItemValue(labelId, label, value);
            } catch (Exception e) {
                Logger.warnPerformance("CastCheckFragment", e);
            }
        }
    }

    @Override
    public void initView() {
        float width, height;
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // The width-to-height ratio decides whether the base length is shrunk; the base starts as
        // the shorter side of the display.
        float whRatio = width / height;
        if (width > height) {
            contentWidth = height;
        } else {
            contentWidth = width;
        }
        // Screens narrower than 16:9 get a smaller base. For 1024x768 the ratio is 1.333, the
        // factor is 1 + 3 × 0.444 / 8 ≈ 1.167, and contentWidth becomes 768 / 1.167 ≈ 658. At
        // 1920x1080 the ratio equals 16/9, so contentWidth stays 1080.
        if (whRatio < 16f / 9f) {
            contentWidth = contentWidth / (1 + 3f * (16f / 9f - whRatio) / 8);
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel. With contentWidth 1080 this
        // gives horizontalMargin 180, verticalMargin 57, smallTextSize 48 and textSize 38.
        horizontalMargin = (int) ((contentWidth) / 6 + 0.5f);
        verticalMargin = (int) ((contentWidth) / 18.95f + 0.5f);
        smallTextSize = (int) ((contentWidth) / 22.5f + 0.5f);
        textSize = (int) ((contentWidth) / 28.42f + 0.5f);
        // Measured at textSize, so labels longer than this text wrap inside the fixed column; the
        // extra 10 px is padding.
        valueWidth = (int) (getValueWidth(textSize, getString(R.string.check_net_delay)) + 0.5f);
        valueWidth += 10;
        rootLayout = (RelativeLayout) getView().findViewById(R.id.root_view);
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.setMargins(0, 0, 0, 0);
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(listLayout, listLayoutParams);
        TextView title = new TextView(getActivity());
        title.setText(getString(R.string.check_result));
        // The title's text size reuses verticalMargin, so it is larger than the row text.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, verticalMargin);
        title.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, verticalMargin, 0, verticalMargin);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        listLayout.addView(title, labelParams);
    }

    /**
     * Writes the value text for one row. Most cases build valueStr and fall through to the single
     * setText at the end. The current-version case sets the text itself and also restyles both
     * views, then returns; unknown ids return and leave the value empty. Value strings begin with
     * a full-width colon so that they read as "label：value".
     */
    public final void fillItemValue(int labelId, TextView label, TextView value) {
        int sdk = Build.VERSION.SDK_INT;
        // May be null; the uid and hid rows then show nothing after the colon.
        ServerInfo mServerInfo = ZenlerenHelper.getInstance().getServerInfo();
        String valueStr = "";
        switch (labelId) {
            case R.string.check_net_delay:
                ServerInfo delayInfo = ZenlerenHelper.getInstance().getServerInfo();
                String netDelay = delayInfo != null ? String.format("%s", delayInfo.netDelay) : "";
                // A missing ServerInfo gives an empty string, and the row shows the "unknown" text
                // with no ms suffix; a description string is always appended.
                valueStr = TextUtils.isEmpty(netDelay) ? String.format(Locale.getDefault(), "：%s", getString(R.string.unknow)) :
                        String.format(Locale.getDefault(), "：%sms", netDelay);
                valueStr += getResources().getString(R.string.check_net_delay_des);
                break;
            case R.string.check_resolution:
                // Shows width x height in pixels, the density in dpi and a dimension value read
                // from resources, separated by slashes.
                String amountStr = String.format(Locale.getDefault(), "：%sx%s / %ddpi / %s", ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()), ScreenUtil.getDensityDpi(getContext())
                        , Utils.getDimensionOffset(R.dimen.px_positive_test));
                valueStr = amountStr;
                break;
            case R.string.check_uid:
                valueStr = String.format(Locale.getDefault(), "：%s", mServerInfo == null ? "" : mServerInfo.uid);
                break;
            case R.string.check_hid:
                valueStr = String.format(Locale.getDefault(), "：%s", mServerInfo == null ? "" : mServerInfo.hid);
                break;

            case R.string.check_appid:
                valueStr = String.format(Locale.getDefault(), "：%s / %s / %s / %s", "YOUR_APP_ID", "safa", "lecast", "release");
                break;

            case R.string.check_net:
                String netName = NetworkUtil.getNetWorkName(getActivity());
                // A wired connection or an error is shown by its name only; any other name is
                // treated as Wi-Fi and the band is reported.
                if (getString(R.string.wired_network).equals(netName) || getString(R.string.net_error).equals(netName)) {
                    valueStr = netName;
                } else {
                    // A Wi-Fi type of 1 counts as 5 GHz. Any other type is shown as 2.4G, followed
                    // by a hint text.
                    boolean is5g = com.elrotor.cast.sink.utils.Utils.getWifiType(getActivity()) == 1;
                    if (is5g) {
                        valueStr = AppUtils.startBuilder("Wi-Fi    ").append(getString(R.string.wifi_channel)).append("  5G").toString();
                    } else {
                        valueStr = AppUtils.startBuilder(AppUtils.startBuilder("Wi-Fi    ").append(getString(R.string.wifi_channel)).append("  2.4G").toString())
                                .append(getResources().getString(R.string.check_net_5g_des)).toString();
                    }
                }
                valueStr = String.format(Locale.getDefault(), "：%s", valueStr);
                break;
            case R.string.check_device: {
                int num = DeviceUtil.getNumCores();
                String cpuWarning = "";
                // The low-CPU hint is added only when there are fewer than 3 cores and the SDK
                // level is below 19. Its leading newline puts it on its own line.
                if (num < 3 && sdk < 19) {
                    cpuWarning = AppUtils.startBuilder("\n ").append(getString(R.string.cpu_low_hint)).toString();
                }
                String codecStr = "";
                // On API 21 and up, the search looks for the first decoder that supports H.264
                // ("video/avc"). Encoders and codecs whose names start with OMX.google. are
                // skipped, so only a vendor decoder is reported; if none is found, the codec part
                // stays empty.
                if (sdk >= 21) {
                    try {
                        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                        MediaCodecInfo[] codecInfoList = codecList.getCodecInfos();
                        int index = 0;
                        boolean find = false;
                        for (int i = 0; i < codecInfoList.length; i++) {
                            if (codecInfoList[i].isEncoder() || codecInfoList[i].getName().startsWith("OMX.google.")) {
                                continue;
                            }
                            String[] types = codecInfoList[i].getSupportedTypes();
                            for (int j = 0; j < types.length; ++j) {
                                if (types[j].equals("video/avc")) {
                                    find = true;
                                    index = i;
                                }
                            }
                            if (find) {
                                break;
                            }
                        }
                        if (find) {
                            codecStr = codecInfoList[index].getName();
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.warnException("CastCheckFragment", e);
                        MediaCodecList ap = new MediaCodecList(MediaCodecList.ALL_CODECS);
                        MediaFormat vf = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                        codecStr = ap.findDecoderForFormat(vf);
                        if (codecStr == null || codecStr.startsWith("OMX.google.")) {
                            codecStr = "";
                        }
                    } catch (NoClassDefFoundError error) {
                        Logger.warnException("CastCheckFragment", error);
                    }
                } else if (sdk >= 16) {
                    try {
                        int numberOfCodecs = MediaCodecList.getCodecCount();
                        int index = 0;
                        boolean find = false;
                        for (int i = 0; i < numberOfCodecs; i++) {
                            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                            if (codecInfo.isEncoder() || codecInfo.getName().startsWith("OMX.google.")) {
                                continue;
                            }
                            String[] types = codecInfo.getSupportedTypes();
                            for (int j = 0; j < types.length; j++) {
                                if (types[j].equals("video/avc")) {
                                    find = true;
                                    break;
                                }
                            }
                            if (find) {
                                index = i;
                                break;
                            }
                        }
                        if (find) {
                            codecStr = MediaCodecList.getCodecInfoAt(index).getName();
                        }
                    } catch (NoClassDefFoundError error) {
                        Logger.warnException("CastCheckFragment", error);
                    }
                }
                // The /proc/meminfo text is cached in a static field of Utils, so the file is read
                // once per process. An empty result, from a missing file or a failed read, is
                // tried again on the next call.
                if (TextUtils.isEmpty(Utils.memInfo)) {
                    File memFile = new File("/proc/meminfo");
                    String memContent = "";
                    if (memFile.exists()) {
                        FileInputStream stream = null;
                        Reader reader = null;
                        try {
                            stream = new FileInputStream(memFile);
                            reader = new InputStreamReader(stream);
                            StringWriter writer = new StringWriter();
                            char[] buffer = new char[1024];
                            int read;
                            // Reads in 1 KB chunks until end of stream and joins them in the
                            // StringWriter.
                            while ((read = reader.read(buffer)) != -1) {
                                writer.write(buffer, 0, read);
                            }
                            memContent = writer.toString();
                        } catch (Exception e) {
                            Logger.warnException("FileReader", e);
                        } finally {
                            // Reader and stream are closed one after the other, each with its own
                            // catch, so a failure closing one still lets the other be closed.
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (Exception e) {
                                    Logger.warnException("FileReader", e);
                                }
                            }
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Exception e) {
                                    Logger.warnException("FileReader", e);
                                }
                            }
                        }
                    }
                    Utils.memInfo = memContent;
                    // The resolution is cached as "width * height" together with the memory text;
                    // it is only used in the log line below.
                    Utils.resolution = ScreenUtil.getScreenWidth(Utils.getAppContext()) + " * "
                            + ScreenUtil.getScreenHeight(Utils.getAppContext());
                }
                // The second token of /proc/meminfo is the MemTotal value in kB
                String[] memParts = Utils.memInfo.split("\\s+");
                // If the text has fewer than two tokens, memTotal is empty, the parse fails and
                // memKb falls back to 0, which is shown as "0M".
                String memTotal = memParts.length > 1 ? memParts[1].trim() : "";
                int memKb;
                try {
                    memKb = Integer.parseInt(memTotal);
                } catch (Exception e) {
                    Logger.warnPerformance("Utils", e);
                    memKb = 0;
                }
                Logger.info("MemoryInfo", "MemTotal: " + memKb + " -- Resolution: " + Utils.resolution);
                // Kilobytes are converted to MB by integer division. For example, 800000 kB gives
                // 781 MB and is shown as "781M"; 3906000 kB gives 3814 MB and is shown as "3.72G".
                int memMb = memKb / 1024;
                String memStr;
                if (memMb < 1024) {
                    memStr = memMb + "M";
                } else {
                    // This format call uses the default locale, so the decimal separator can be a
                    // comma.
                    memStr = String.format("%.2f", memMb / 1024.0F) + "G";
                }
                // Hardware name / decoder name / core count with its unit text / memory, followed
                // by the optional CPU warning.
                valueStr = String.format(Locale.getDefault(), "：%s / %s / %s%s / %s %s", Build.HARDWARE, codecStr, num, getString(R.string.he), memStr, cpuWarning);
            }
            break;
            case R.string.check_manufacturer:
                valueStr = String.format(Locale.getDefault(), "：%s / %s", Build.MANUFACTURER, ModelUtil.getMode());
                break;
            case R.string.check_android_version:
                // The release name and the numeric SDK level.
                valueStr = String.format(Locale.getDefault(), "：%s / %s", Build.VERSION.RELEASE, sdk);
                break;
            case R.string.check_mac:
                String mac = String.format(Locale.getDefault(), "：%s / %s", DeviceUtil.getMac(getContext()), DeviceUtil.getIPAddress(getContext()));
                valueStr = mac;
                break;
            case R.string.check_cast_delay:
                // Keeps a reference to this row's value view; the row itself shows only a
                // "checking" text on API 16 and up, or "unsupported" below that.
                castDelayView = value;
                if (sdk >= 16) {
                    valueStr = String.format(Locale.getDefault(), "：%s", getString(R.string.checking));
                } else {
                    valueStr = String.format(Locale.getDefault(), "：%s", getString(R.string.check_cast_unsupport));
                }
                valueStr = AppUtils.startBuilder(valueStr).append(getResources().getString(R.string.check_cast_delay_des)).toString();
                break;
            case R.string.current_version: {
                String buid;
                try {
                    // A value of -1 means no extra build id. Any other value is shown as "60037-"
                    // followed by that number, and an exception leaves the id empty.
                    int buVersion = BuildConfig.sBUVersion;
                    if (buVersion != -1) {
                        buid = "60037-" + buVersion;
                    } else {
                        buid = "";
                    }
                } catch (Exception e) {
                    Logger.warnException("Utils", e);
                    buid = "";
                }
                // Produces "：v1.1.07_1 " followed by the build id, so a trailing space remains
                // when the id is empty.
                value.setText(String.format(Locale.getDefault(), "：%s", String.format(Locale.getDefault(), "v%s_%s %s", "1.1.07", 1, buid)));
                // This row uses the smaller text size for both views, and its value gets a bottom
                // margin of the same size, which replaces the layout params given to it in
                // initData.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                value.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0, 0, 0, smallTextSize);
                value.setLayoutParams(rowParams);
            }
            // Returns early, so the shared setText below does not overwrite the text set above.
            return;
            default:
                return;
        }
        value.setText(valueStr);
    }

    /**
     * Returns the drawn width in pixels of the text at the given pixel size. It measures with the
     * paint of a TextView that is never attached to the screen.
     */
    private float getValueWidth(int textSize, String text) {
        TextView textView = new TextView(getActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        float length = textView.getPaint().measureText(text);
        return length;
    }
}
