/*
 * Picks per-device options for screen mirroring and media playback: low-latency and reconfigure
 * modes, first-frame handling, player and decoder choice, volume stream type, discovery interval,
 * and Bluetooth publish and browse modes. It reads build fields, system properties, the codec name
 * and model from DeviceInfo, values in Preference, and an optional cloud
 * PlayerConfigBean.DataEntity. Many decision methods follow the same order: a stored preference or
 * caller setting first, then a cloud field where 1 forces on and 2 forces off, then hard-coded
 * device matches, then a default. The static fields PLAYER_RESET_MODE, HOTEL_MODE_CACHE and
 * HISENSE_FLAG, plus flags in SinkSwitch, carry state between calls. initResetPlayerWhenMirror
 * must run before isMirrorReconfigure, and updateChFeature before changeChPreemptModel, or the
 * stored settings are not applied.
 */
package com.hpplay.sdk.sink.feature;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.sdk.sink.bean.cloud.PlayerConfigBean;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.store.DeviceInfo;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;
import com.hpplay.sdk.sink.upgrade.support.UpgradeSupport;
import com.hpplay.sdk.sink.util.CodecNames;
import com.hpplay.sdk.sink.util.ImageUtil;
import com.hpplay.sdk.sink.util.PlayerHelper;
import com.hpplay.sdk.sink.util.Resource;
import com.hpplay.sdk.sink.util.SystemUtil;

import java.io.DataOutputStream;
import java.lang.reflect.Method;

/**
 * Only static members; the state that changes at run time lives in the three static fields
 * declared after the constants and in SinkSwitch.
 */
public class DeviceFeature {
    public static final String FENGMI_NAME = "fengmi";
    public static final String QUALCOMM_NAME = "qualcomm";
    public static final String OPPO_NAME = "oppo";
    public static final String BMW_NAME = "BMW";
    public static final String MID_NAME = "mid";
    public static final String IC421_MODEL = "ic421";
    public static final String Q3051_MODEL = "Q3051";
    public static final String LCD_SUFOC5A_MODEL = "LCD_xxSUFOC5A";
    public static final String LCD_65SUMTCCA_MODEL = "Lcd_65sumtcca_b";
    public static final String SKYWORTH_HI3751_MODEL = "Skyworth Hi3751V60064bit";
    public static final String MAGICBOX_T17_MODEL = "MagicBox_T17";
    public static final String F215U_MODEL = "F215U";
    public static final String BMW_RSE22_MODEL = "bmw_rse22_ext";
    public static final String TX6_MODEL = "TX6";
    public static final String MOLLY_MODEL = "molly";
    public static final String DB2116_MODEL = "DB2116";
    public static final String SUNNIWELL_NAME = "sunniwell";
    public static final String DOMY_BOX_NAME = "DomyBox";
    public static final String DM_PREFIX = "DM";
    public static final String DB_PREFIX = "DB";
    public static final String MITV4_ANSM0_MODEL = "MiTV4-ANSM0";
    /**
     * The value ends with a space and is compared whole by equalsIgnoreCase, so only a model
     * string with that same trailing space matches; MIBOX3_PRO_MODEL below has the same form.
     */
    public static final String MITV4X_MODEL = "MiTV4X ";
    public static final String MIBOX3_PRO_MODEL = "MiBOX3_PRO ";
    public static final String EI65S2A_MODEL = "EI65S2A";
    public static final String L65EA_MODEL = "L65EA-BOP111A-S";
    public static final String LETVX60_MODEL = "LeTVX60";
    public static final String HISENSE_NAME = "hisense";
    public static final int MIRROR_MODE_5 = 5;
    public static final int MIRROR_MODE_6 = 6;
    public static final int MIRROR_MODE_7 = 7;
    public static final String TCL_MS918_MODEL = "TCL-CN-MS918-H8800S-UDM";
    public static final String TCL_MS848C_MODEL = "TCL-CN-MS848C-P8";
    /**
     * Codes returned by getFirstFrameOptimizeType; that method also returns the bare value 3 when
     * the cloud asks for 4 or when no device rule matches.
     */
    public static final int FIRST_FRAME_NONE = 0;
    public static final int FIRST_FRAME_IDR = 1;
    public static final int FIRST_FRAME_IDR_EOS1 = 2;
    /**
     * PLAYER_CHOICE_DEFAULT and PLAYER_CHOICE_NONE are both 0, so a caller of getPlayerChoiceType
     * cannot tell a cloud choice of "none" from the default result.
     */
    public static final int PLAYER_CHOICE_DEFAULT = 0;
    public static final int PLAYER_CHOICE_NONE = 0;
    public static final int PLAYER_CHOICE_1 = 1;
    public static final int PLAYER_CHOICE_2 = 2;
    public static final int PLAYER_CHOICE_3 = 3;
    public static final int PLAYER_CHOICE_4 = 4;
    public static final String LEBO_APK_NAME = "leboapk";
    public static final String FENGXING_NAME = "fengxing";
    public static final String HISENSE_NAME_ALT = "hisense";
    public static final String LETV_NAME_ALT = "letv";
    public static final String KONKA_NAME = "konka";
    public static final String HUASHU_NAME = "huashu";
    public static final String REPORT_TEST_NAME = "reporttest";
    public static final String YOUKU_NAME = "youku";
    public static final String JYD_NAME = "jyd";
    public static final String ZTE_NAME = "zte";
    public static final String MI_NAME = "mi";
    public static final String BP2353X_MODEL = "BP2353X";
    public static final String KONKA_V811_MODEL = "KONKA Android TV V811";
    public static final String KONKA_551_MODEL = "Konka Android TV 551";
    public static final String IDEATV_K82_MODEL = "ideatv K82";
    public static final String TCL_M7642_MODEL = "tcl_m7642";
    public static final String PUPPY_PRODUCT = "puppy";
    public static final String R34A5_PRODUCT = "r34a5";
    public static final String HACHI_PRODUCT = "hachi";
    public static final String PETREL_PRODUCT = "petrel_fvd_p1";
    public static final String XSHUAI_PRODUCT = "XShuaiUFO";
    public static final String XGIMI_TV_MODEL = "XGIMI TV";
    public static final String X4_40_MODEL = "X4-40";
    public static final String OBE_PREFIX = "OBE_";
    public static final String XGIMI_NAME = "XGIMI";
    public static final String MOVIN_NAME = "MOVIN";
    public static final int PROTOCOL_TYPE_1 = 1;
    public static final int PROTOCOL_TYPE_2 = 2;
    public static final int PROTOCOL_TYPE_3 = 3;
    /**
     * Results of getUpgradeModeType: support mode 2 gives ROLE_ONE, 3 gives ROLE_TWO, any other
     * mode gives ROLE_NONE.
     */
    public static final int ROLE_NONE = 0;
    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;
    /**
     * Codes from getVolumeType; the device rules yield only 1 to 3, but a stored preference is
     * returned as it is, so 4 can still come out.
     */
    public static final int VOLUME_NONE = 0;
    public static final int VOLUME_ONE = 1;
    public static final int VOLUME_TWO = 2;
    public static final int VOLUME_THREE = 3;
    public static final int VOLUME_FOUR = 4;
    public static final String ALLWINNER_NAME = "allwinner";
    /**
     * Values of the "ijkplayer_h265_mediacodec" preference read in isSupportHevcHardwareCodec: 0
     * falls through to probing, 1 forces hardware HEVC, 2 forbids it.
     */
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_ONE_ALT = 1;
    private static final int STATE_ZERO_ALT = 0;
    private static final int STATE_ZERO_B = 0;
    private static final int STATE_ONE_B = 1;
    private static final int STATE_TWO_B = 2;
    private static final int STATE_THREE_B = 3;
    /**
     * Values of the "mirror_sync_flog" preference read in getMirrorAudioVideoSync; only 1 turns
     * sync on.
     */
    private static final int STATE_ONE_C = 1;
    private static final int STATE_TWO_C = 2;
    private static final int STATE_ZERO_C = 0;
    public static final String MIEX_NAME = "miex";
    public static final String SKYWORTHBOX_NAME = "skyworthbox";
    public static final String AMLOGIC_NAME = "amlogic";
    public static final String HISI_NAME = "hisi";
    public static final String M202_MODEL = "m202";
    public static final String TCL_NAME = "tcl";
    public static final String TCL968_NAME = "tcl968";
    public static final String CHANGHONG_NAME = "changhong";
    public static final String YUNCE_NAME = "yunce";
    public static final String HENAN_YOUXIAN_NAME = "henanyouxian";
    public static final String YUNOS_NAME = "yunos";
    public static final String PPTV_NAME_UPPER = "PPTV";
    public static final String XIAOMI_NAME = "xiaomi";
    public static final String ZTEPRO_NAME = "ztepro";
    public static final String PPTV_NAME = "pptv";
    public static final String PPTVBOX_NAME = "pptvbox";
    public static final String HUALU_NAME = "hualu";
    public static final String JCGLEBOH3_NAME = "jcgleboh3";
    public static final String MGTV_NAME = "mgtv";
    public static final String GIMI_NAME = "GIMI";
    public static final String GUANGQU_NAME = "guangqu";
    public static final String JINSHAN_NAME = "jinshanjinmei";
    public static final String GUANFANG_NAME = "guanfang";
    public static final String SHUMASHIXUN_NAME = "shumashixun";
    public static final String TCL_NAME_ALT = "tcl";
    private static final String FEATURE_TAG = "Feature";
    public static final String XIAOMI_NAME_ALT = "xiaomi";
    public static final String LETV_NAME = "letv";
    public static final String SKYWORTH_DIGITAL_NAME = "skyworthdigital";
    public static final String SKYWORTH_DIGITAL_RT_NAME = "skyworthdigitalrt";
    public static final String CHANGHONG_NAME_ALT = "changhong";
    public static final String TCL_NAME_SHORT = "tcl";
    public static final String FFALCON_NAME = "ffalcon";
    public static final String MTK_NAME = "mtk";
    public static final String TMALL_NAME = "tmall";
    public static final String SHARP_NAME = "sharp";
    public static final String PHICOMM_NAME = "phicomm";
    public static final String AMLOGIC_NAME_ALT = "amlogic";
    public static final String HISILICON_NAME = "Hisilicon";
    public static final String HAIER_NAME = "haier";
    public static final String BAOFENG_TV_NAME = "BAOFENG_TV";
    public static final String FIBERHOME_NAME = "Fiberhome";
    public static final String PPTV_NAME_SHORT = "pptv";
    public static final String HRA962_MODEL = "HRA962";
    public static final String I71S_MODEL = "i71S";
    public static final String Q2001_MODEL = "Q2001";
    public static final String MS01K_MODEL = "MS01K";
    public static final String MS01KS_MODEL = "MS01KS";
    public static final String TELECHIPS_NAME = "telechips";
    public static final String HUAWEI_NAME = "huawei";

    /**
     * Loaded by initResetPlayerWhenMirror; 1 forces isMirrorReconfigure to true, 2 to false, and
     * 0, the value until a load, leaves the choice to the device rules.
     */
    private static int PLAYER_RESET_MODE = 0;
    /**
     * Computed once when the class initializes, so a later change to the "is_hisense_system"
     * preference does not reach this field until setHisenseStatus writes it.
     */
    public static boolean HISENSE_FLAG = isHisenseSystem();
    /**
     * Tri-state cache for isB2BDevice: -1 means not yet computed, 1 and 0 hold the first result
     * for the rest of the process.
     */
    private static int HOTEL_MODE_CACHE = -1;

    /**
     * Reads SinkSwitch.hisenseFlag, not the HISENSE_FLAG field, so setHisenseStatus does not
     * change what this returns.
     */
    public static boolean isHisenseFlag() {
        return SinkSwitch.hisenseFlag;
    }

    /**
     * 镜像流畅度策略
     */
    public static int getMirrorFluencyType() {
        // Returns 0 only when all four nested checks pass: the manufacturer string, a codec
        // prefixed with CodecNames.CODEC_HISI, product device "Hi3751v551", and SDK exactly 24;
        // the same device on SDK 25 gets 1.
        if ("hisense".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (DeviceInfo.getInstance().getCodecName().toLowerCase().startsWith(CodecNames.CODEC_HISI)) {
                String model = SystemProperty.getProperty("ro.product.device");
                if ("Hi3751v551".equals(model)) {
                    if (Build.VERSION.SDK_INT == 24) {
                        SinkLog.i(FEATURE_TAG, "getMirrorFluencyType 0");
                        return 0;
                    }
                }
            }
        }
        SinkLog.i(FEATURE_TAG, "getMirrorFluencyType 1");
        return 1;
    }

    // 1 开启，2 关闭，0 默认
    public static int getMirrorLowlatencyType(Context context) {
        // A stored 0 maps to the "off" code 2 and a stored 1 to "on" 1; any other value, including
        // the -1 default for a missing key, goes on to the device rules.
        switch (Preference.getInstance().getInt("low_latency_1", -1)) {
            case 0:
                SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType OFF by api");
                return 2;
            case 1:
                SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType ON by api");
                return 1;
            default:
                break;
        }

        // The rules run in a fixed order and the first match returns, so moving a check changes
        // results for devices that match more than one rule.
        if (isTclMs848cDevice(context)) {
            SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType,isTCLMS848CDevice off");
            return 2;
        }

        // Lowercased once so every prefix test below works on one form; getCodecName must not
        // return null here because toLowerCase is called on it directly.
        String name = DeviceInfo.getInstance().getCodecName().toLowerCase();

        //长虹match适配的TV 都打开
        if (isChangHongLowApi()) {
            SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType is ChangHongMstar648Machine on");
            return 1;
        }
        // On this manufacturer, a hisi codec on SDK 21 to 23 with the support property "1" turns
        // latency mode on; SDK 22 with "1" returns 1 here before the general hisi rule below could
        // return 2.
        if ("hisense".equalsIgnoreCase(Build.MANUFACTURER)) {
            String hisiSupport = SystemProperty.getProperty("ro.his.tv.hisifopi_support");
            if (name.startsWith(CodecNames.CODEC_HISI) && (Build.VERSION.SDK_INT >= 21
                    && (Build.VERSION.SDK_INT <= 23)) && "1".equals(hisiSupport)) {
                SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType hisi cpu support on");
                return 1;
            }

            // On the same manufacturer, a product series of MTK9652 turns the mode off whatever
            // the codec.
            if (isMtk9652Series()) {
                SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType mtk9652 lowlatency off");
                return 2;
            }
        }
        String model = DeviceInfo.getInstance().getModel();
        SinkLog.i(
                FEATURE_TAG,
                "getMirrorLowlatencyType  codecName : " + name + "  version: "
                + Build.VERSION.SDK_INT + "  model: " + model + "  m: "
                + Build.MANUFACTURER);

        // These two models get "on" regardless of codec or SDK, because this check comes before
        // the hisi-below-26 rule.
        if ("MS01K".equalsIgnoreCase(model) || "MS01KS"
                .equalsIgnoreCase(model)){
            SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType is " + model);
            return 1;
        }
        // Example: a hisi codec on SDK 25 returns 2 here, while SDK 26 and above falls through.
        if(name.startsWith(CodecNames.CODEC_HISI)&& Build.VERSION.SDK_INT < 26 ){
            SinkLog.i(FEATURE_TAG,
                    "getMirrorLowlatencyType is hisi ver < 26 off");
            return 2;
        }

        if (isChangHong638()) {
            SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType changhong 638 on");
            return 1;
        }
        // Only mstar codecs read this property; a null value skips the check and any value
        // containing "MSD658" turns the mode off.
        if (name.startsWith(CodecNames.CODEC_MSTAR)) {
            String v = SystemProperty.getProperty("ro.cvte.model");
            if (v != null) {
                if (v.contains("MSD658")) {
                    SinkLog.i(FEATURE_TAG,
                            "getMirrorLowlatencyType cvte658 need off");
                    return 2;
                }
            }
        }
        if (isTclX32a0Device(context)) {
            SinkLog.i(FEATURE_TAG, "getMirrorLowlatencyType,is TCL x32A0 device");
            return 2;
        }

        // An amlogic codec on SDK 29 or later is turned off; older amlogic builds reach the
        // default 0.
        if (name.startsWith(CodecNames.CODEC_AMLOGIC) && Build.VERSION.SDK_INT >= 29) {
            SinkLog.i(FEATURE_TAG,
                    "getMirrorLowlatencyType is amlogic >=29 off");
            return 2;
        }

        // 0 tells the caller no rule applied and its own default should be used.
        return 0;
    }

    /**
     * 特殊机型镜像需要重新释放播放器
     */
    public static boolean isMirrorReconfigure(Context context, PlayerConfigBean.DataEntity config) {
        // The stored reset mode beats both the cloud config and every device rule.
        switch (PLAYER_RESET_MODE) {
            case 1:
                SinkLog.i(FEATURE_TAG, "isMirrorReconfigure reset open by api ");
                return true;
            case 2:
                SinkLog.i(FEATURE_TAG, "isMirrorReconfigure reset close by api ");
                return false;
            default:
                break;
        }

        // Cloud field mr: 1 forces a reconfigure, 2 forbids it, and any other value falls through
        // to the device checks.
        if (null != config) {
            switch (config.mr) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }
        String name = DeviceInfo.getInstance().getCodecName();
        String model = DeviceInfo.getInstance().getModel();
        // With no codec name none of the codec rules can be evaluated, so the method reconfigures
        // by default.
        if (TextUtils.isEmpty(name)) {
            SinkLog.i(FEATURE_TAG, "isMirrorReconfigure name is empty");
            return true;
        }

        SinkLog.i(FEATURE_TAG, "isMirrorReconfigure  name : " + name + "  version: "
                + Build.VERSION.SDK_INT + "  model: " + model + "  m: "
                + Build.MANUFACTURER);
        name = name.toLowerCase();
        // Because && binds tighter than ||, the first branch matches an mtk codec at any SDK or an
        // mstar codec at SDK 19 or below, both only on the HISENSE_NAME manufacturer; the second
        // branch matches the amlogic awesome codec below SDK 21.
        if (((name.startsWith(CodecNames.CODEC_MTK) || name.startsWith(CodecNames.CODEC_MSTAR)
                && Build.VERSION.SDK_INT <= 19)
                && HISENSE_NAME.equalsIgnoreCase(Build.MANUFACTURER))
                || ((name.equalsIgnoreCase(CodecNames.CODEC_AMLOGIC_AWESOME) && Build.VERSION.SDK_INT < 21))) {
            return true;
        }
        // A hisi codec reconfigures below SDK 24, and also on SDK 26 when the manufacturer equals
        // "changhong".
        if (name.startsWith(CodecNames.CODEC_HISI) && (Build.VERSION.SDK_INT < 24
                || ("changhong".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT == 26))) {
            return true;
        }
        if (name.startsWith(CodecNames.CODEC_REALTEK) && Build.VERSION.SDK_INT == 22
                && model.equalsIgnoreCase("Konka Android TV 2852")) {
            return true;
        }
        // For amlogic codecs only the listed models reconfigure; other amlogic models reach the
        // final rule, which returns false for them.
        if (name.startsWith(CodecNames.CODEC_AMLOGIC) && ("MiBOX3S".equalsIgnoreCase(model)
                || "MIBOX3".equalsIgnoreCase(model)||"MiTV4A".equalsIgnoreCase(model)
                ||"MiBOX4".equalsIgnoreCase(model)||"MiBOX4C".equalsIgnoreCase(model)
                ||"AOSP on p331".equalsIgnoreCase(model)||"MiTV4-ANSM0".equalsIgnoreCase(model)
                ||"ct2000".equalsIgnoreCase(model))) {
            SinkLog.i(FEATURE_TAG, "isMirrorReconfigure,true");
            return true;
        }
        if ("tcl_m7642".equalsIgnoreCase(model)) {
            SinkLog.i(FEATURE_TAG, "isMirrorReconfigure,tcl m7642 rotate device");
            return true;
        }
        if ("17tv 55i2".equalsIgnoreCase(model)) {
            return true;
        }
        // This model is excluded before the firmware-tag and mt5861 checks below can return true.
        if ("Q3051".equalsIgnoreCase(model)) {
            return false;
        }
        if (isChangHongZlm97()) {
            return true;
        }
        if (isMtk5861()) {
            return true;
        }
        if ("zx2100".equalsIgnoreCase(model)) {
            if ("ZHAOXIN".equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }

        // An mstar codec on either of these manufacturers at SDK 21 or later skips reconfigure; a
        // prefix match is used for the second manufacturer.
        if (name.startsWith(CodecNames.CODEC_MSTAR)) {
            if ("hisense".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 21) {
                return false;
            }
            if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith("changhong") && Build.VERSION.SDK_INT >= 21) {
                return false;
            }
        }

        // The client type comes from DeviceInfo and may be empty; only the TCL_MS848C_MODEL value
        // disables reconfigure for mstar codecs.
        String clientType = DeviceInfo.getInstance().getClientType(context);
        if (name.startsWith(CodecNames.CODEC_MSTAR)) {
            if (!TextUtils.isEmpty(clientType) && TCL_MS848C_MODEL.equals(clientType)) {
                return false;
            }
        }

        // Fallback: codecs starting with amlogic, novatek, sigma, rockchip, realtek or hisi do not
        // reconfigure and any other codec does; an mtk codec on a manufacturer other than
        // HISENSE_NAME returns true here.
        return !(name.startsWith(CodecNames.CODEC_AMLOGIC) || name.startsWith(CodecNames.CODEC_NOVATEK)
                || name.startsWith(CodecNames.CODEC_SIGMA)
                || name.startsWith(CodecNames.CODEC_ROCKCHIP)
                || name.startsWith(CodecNames.CODEC_REALTEK)
                || name.startsWith(CodecNames.CODEC_HISI));


    }

    public static boolean isMiBOX3Pro() {
        if (XIAOMI_NAME.equalsIgnoreCase(Build.MANUFACTURER)
                && MIBOX3_PRO_MODEL.equalsIgnoreCase(DeviceInfo.getInstance().getModel())) {
            SinkLog.i(FEATURE_TAG, "isMiBOX3Pro");
            return true;
        }
        return false;
    }

    /**
     * Must run before isMirrorReconfigure for the stored value to count; a missing key loads 0,
     * which leaves the decision to the device rules.
     */
    public static void initResetPlayerWhenMirror() {
        PLAYER_RESET_MODE = Preference.getInstance().getInt("resetPlayerWhenMirror_int", 0);
    }

    /**
     * Stored value 1 turns both SinkSwitch flags on and enables PlayerHelper; any other value,
     * including a missing key, turns them off. changeChPreemptModel reads changhongPreempt, so
     * this must run first for that method to act.
     */
    public static void updateChFeature() {
        int feature = Preference.getInstance().getInt("feature_ch", 0);
        if (feature == 1) {
            SinkSwitch.changhongFeature = true;
            SinkSwitch.changhongPreempt = true;
            PlayerHelper.enable();
        } else {
            SinkSwitch.changhongFeature = false;
            SinkSwitch.changhongPreempt = false;
            PlayerHelper.disable();
        }
    }

    public static boolean isDropMirrorFrame(PlayerConfigBean.DataEntity config) {
        // Cloud field md: 1 drops frames, 2 keeps them, other values fall to the device checks.
        if (null != config) {
            switch (config.md) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }
        String name = DeviceInfo.getInstance().getCodecName();
        String model = DeviceInfo.getInstance().getModel();
        // An empty codec name only logs and then falls through to the default of dropping frames.
        if (TextUtils.isEmpty(name)) {
            SinkLog.i(FEATURE_TAG, "isDropMirrorFrame name is empty");
        } else {
            if (HISENSE_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
                if ("HZ55U8AC".equals(model) && name.toLowerCase().startsWith(CodecNames.CODEC_HISI)) {
                    return false;
                }
            }

            if (XIAOMI_NAME.equalsIgnoreCase(Build.MANUFACTURER)
                    && name.toLowerCase().startsWith(CodecNames.CODEC_MTK)) {
                return false;
            }
            if (Q3051_MODEL.equalsIgnoreCase(model)) {
                return false;
            }
        }
        // Devices not excluded above drop mirror frames.
        return true;
    }

    public static int getFirstFrameOptimizeType(Context context, PlayerConfigBean.DataEntity config) {
        // Mirror mode 2 from Preference disables the optimisation before the cloud config is even
        // looked at.
        if (2 == Preference.getInstance().getMirrorMode()) {
            return FIRST_FRAME_NONE;
        }

        if (null != config) {
            SinkLog.i(FEATURE_TAG, "getFirstFrameOptimizeType " + config.mffo);
            // Cloud field mffo maps 1..4 to 0..3 (none, IDR, IDR with EOS, and the bare value 3);
            // other values fall through to the device rules.
            switch (config.mffo) {
                case 1:
                    return FIRST_FRAME_NONE;
                case 2:
                    return FIRST_FRAME_IDR;
                case 3:
                    return FIRST_FRAME_IDR_EOS1;
                case 4:
                    return 3;
            }
        }

        // Below SDK 19 no strategy is used, whatever the codec or model.
        if (Build.VERSION.SDK_INT < 19) {
            SinkLog.i(FEATURE_TAG, "getFirstFrameOptimizeType under 19 non support");
            return FIRST_FRAME_NONE;
        }

        String name = DeviceInfo.getInstance().getCodecName();
        if (CodecNames.CODEC_GK.equalsIgnoreCase(name)) {
            SinkLog.i(FEATURE_TAG, "getFirstFrameOptimizeType CODEC_GK non support");
            return FIRST_FRAME_NONE;
        }

        if (CodecNames.CODEC_AMLOGIC_AWESOME.equalsIgnoreCase(name)
                && Build.VERSION.SDK_INT == 19) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType CODEC_AMLOGIC_AWESOME 19 non support");
            return FIRST_FRAME_NONE;
        }

        // Each rule below returns at once, so earlier exclusions win over the later rules that
        // enable a strategy.
        String rk = SystemProperty.readProperty("ro.hardware");
        if ("rk30board".equalsIgnoreCase(rk) && Build.VERSION.SDK_INT == 19) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType rk30board 19 non support");
            return FIRST_FRAME_NONE;
        }

        String model = DeviceInfo.getInstance().getModel();
        if ("AOSP on p34a5".equalsIgnoreCase(model)) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType, AOSP on p34a5,FIRST_FRAME_OPTIMIZE_UNSUPPORT");
            return FIRST_FRAME_NONE;
        }
        if ("MiBOX3S".equals(model) && XIAOMI_NAME.equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT == 23) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType MiBOX3S 23 FIRST_FRAME_OPTIMIZE_IDR_EOS1");
            return FIRST_FRAME_IDR_EOS1;
        }

        if ("MBOX".equalsIgnoreCase(model) && CodecNames.CODEC_ALLWINNER.equalsIgnoreCase(name)
                && Build.VERSION.SDK_INT == 28) {
            SinkLog.i(FEATURE_TAG,
                    "T9SMINI(MBOX) CODEC_AMLOGIC_AWESOME 28 no support");
            return FIRST_FRAME_NONE;
        }
        if (CodecNames.CODEC_ALLWINNER.equalsIgnoreCase(name)
                && SKYWORTH_DIGITAL_RT_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType CODEC_ALLWINNER non support");
            return FIRST_FRAME_NONE;
        }

        if (Q3051_MODEL.equalsIgnoreCase(model)) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType MODEL_Q3051 non support");
            return FIRST_FRAME_NONE;
        }

        if ("Hi3751V620".equals(SystemProperty.readProperty(("ro.build.TPV.SCALER")))
                && ("ANDROID7.0".equals(SystemProperty.readProperty("ro.build.TPV.OS")))) {
            SinkLog.i(FEATURE_TAG,
                    "getFirstFrameOptimizeType Hi3751V620 non support");
            return FIRST_FRAME_NONE;
        }
        // isChangHong638 checks only the firmware tag, so any device with that tag prefix gets the
        // IDR strategy.
        if (isChangHong638()) {
            SinkLog.i(FEATURE_TAG, "getFirstFrameOptimizeType chanhong 638 FIRST_FRAME_OPTIMIZE_IDR");
            return FIRST_FRAME_IDR;
        }
        // A null context skips the client-type based check and moves on to the default.
        if (null != context && isTclMt9652Device(context)) {
            SinkLog.i(FEATURE_TAG, "getFirstFrameOptimizeType,tcl MT9652 device");
            return FIRST_FRAME_IDR_EOS1;
        }

        // The default strategy is the bare value 3, the same code the cloud value 4 maps to.
        return 3;
    }

    /**
     * 视频键帧修正
     */
    public static boolean isFrameCorrectionEnabled(PlayerConfigBean.DataEntity config) {
        if (null != config) {
            // Cloud field mfc: 1 enables correction, 2 disables it, other values fall back to the
            // SDK rule.
            switch (config.mfc) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }
        // By default only devices below SDK 19 use frame correction.
        return Build.VERSION.SDK_INT < 19;
    }

    /**
     * 播放器类型
     */
    public static int getPlayerUsage(OutParameters parameters, PlayerConfigBean.DataEntity config) {
        if (null != parameters) {
            if (parameters.protocol == 103) {
                if (parameters.mimeType == 102) {
                }
            }
        }

        // Cloud field mpu maps 1 to usage 1 and 2 to usage 0; an empty codec name or the Q3051
        // model gives 0.
        if (null != config) {
            switch (config.mpu) {
                case 1:
                    return 1;
                case 2:
                    return 0;
            }
        }

        String name = DeviceInfo.getInstance().getCodecName();
        String model = DeviceInfo.getInstance().getModel();
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        if (Q3051_MODEL.equals(model)) {
            return 0;
        }

        // Only allwinner codecs can get usage 1: the two listed models on this manufacturer at any
        // SDK, or any allwinner device below SDK 24; an allwinner device on SDK 25 with another
        // model gets 0.
        if (name.toLowerCase().startsWith(CodecNames.CODEC_ALLWINNER)){
            if(("PX600".equals(model) || "PX510".equals(model))
                    && HISENSE_NAME.equalsIgnoreCase(Build.MANUFACTURER)){
                return 1;
            }else if(Build.VERSION.SDK_INT < 24 ){
                return 1;
            }
        }
        return 0;
    }

    public static boolean isAirplayProtected(Context context) {
        // Missing setting counts as 0, so protection is on only when the system setting is exactly
        // 1.
        if (Settings.System.getInt(context.getContentResolver(),
                "airplay_service_protected", 0) == 1) {
            SinkLog.i(FEATURE_TAG, "protectedEnable");
            return true;
        }
        return false;
    }

    /**
     * parameters must be non-null: it is read inside the config branch and again at castType,
     * regardless of config.
     */
    public static int getPlayerChoiceType(OutParameters parameters, PlayerConfigBean.DataEntity config) {
        int choiceType = PLAYER_CHOICE_DEFAULT;
        String model = DeviceInfo.getInstance().getModel();
        if (null != config) {
            int conf = 0;
            // playerChoice selects which cloud field applies: 2 reads ps, 3 reads ms, and any
            // other value leaves conf at 0.
            switch (parameters.playerChoice) {
                case 2:
                    conf = config.ps;
                    break;
                case 3:
                    conf = config.ms;
                    break;
                default:
                    break;
            }

            // conf 1 gives PLAYER_CHOICE_NONE, 2 gives PLAYER_CHOICE_1, 3 gives PLAYER_CHOICE_2; 0
            // or any other value falls through to the device rules.
            switch (conf) {
                case 1:
                    return PLAYER_CHOICE_NONE;
                case 2:
                    return PLAYER_CHOICE_1;
                case 3:
                    return PLAYER_CHOICE_2;
            }
        }

        // These product devices and mt5861 always get PLAYER_CHOICE_2 unless the cloud already
        // decided.
        String sProductDevice = SystemProperty.getProperty("ro.product.device");
        if ("MTK5507".equalsIgnoreCase(sProductDevice)
                || "MTK5508".equalsIgnoreCase(sProductDevice)) {
            return PLAYER_CHOICE_2;
        }
        if (isMtk5861()) {
            return PLAYER_CHOICE_2;
        }
        // Only cast type 2 on this model with protocol 3 moves off the default; every other case
        // returns PLAYER_CHOICE_DEFAULT.
        if (parameters.castType == 2) {
            if ("MagicBox1s_Plus".equalsIgnoreCase(model)) {
                if (parameters.protocol == 3) {
                    choiceType = PLAYER_CHOICE_1;
                }
            }
        }
        return choiceType;
    }

    public static boolean isOppoDevice() {
        if (DeviceFeature.OPPO_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Runs only when isOppoDevice holds. It gets the dream manager binder through the hidden
     * ServiceManager by reflection, and calls awaken when isDreaming reports true; any reflection
     * or invocation failure is logged and ignored.
     */
    public static void tryWakeUpDevice() {
        if (isOppoDevice()) {
            try {
                Class clazz = Class.forName("android.os.ServiceManager");
                Method method = clazz.getMethod("checkService", String.class);
                method.setAccessible(true);
                IBinder binder = (IBinder) method.invoke(null, "dreams");
                Class stub = Class.forName("android.service.dreams.IDreamManager$Stub");
                // asInterface turns the raw binder into an object whose isDreaming and awaken
                // methods are then looked up on its runtime class.
                Method declaredMethod = stub.getDeclaredMethod("asInterface", IBinder.class);
                Object iDreamManager = declaredMethod.invoke(null, binder);
                if (null != iDreamManager) {
                    Method isDreaming = iDreamManager.getClass().getDeclaredMethod("isDreaming");
                    boolean result = (boolean) isDreaming.invoke(iDreamManager);
                    if (result) {
                        SinkLog.i(FEATURE_TAG, "tryWakeUpDevice isDreaming");
                        Method awaken = iDreamManager.getClass().getDeclaredMethod("awaken");
                        awaken.invoke(iDreamManager);
                        // Blocks the calling thread for 500 ms after awaken; an interrupt here is
                        // caught by the same Exception handler and only logged.
                        Thread.sleep(500);
                    }
                }
            } catch (Exception e) {
                SinkLog.w(FEATURE_TAG, "tryWakeUpDevice:" + e);
            }
        }
    }

    public static int getVolumeType(Context context, PlayerConfigBean.DataEntity config) {
        int volumeType = VOLUME_NONE;
        //第一优先级，api设置  第二优先级云端   第三优先级本地数据
        int volumeTypePre = Preference.getInstance().getInt("prefer_volume_type", VOLUME_NONE);
        // A non-zero stored value is returned exactly as stored, even if it is outside the named
        // volume codes.
        if (volumeTypePre != VOLUME_NONE) {
            SinkLog.i(FEATURE_TAG, "getVolumeType api set VolumeType:" + volumeTypePre);
            return volumeTypePre;
        }


        if (null != config) {
            // Cloud field vt accepts 1 to 3 only; 0 or other values fall through to the device
            // rules.
            switch (config.vt) {
                case VOLUME_ONE:
                    return VOLUME_ONE;
                case VOLUME_TWO:
                    return VOLUME_TWO;
                case VOLUME_THREE:
                    return VOLUME_THREE;
            }
        }

        String model = DeviceInfo.getInstance().getModel();
        SinkLog.i(FEATURE_TAG, "getVolumeType  model:" + model + " mf:" + Build.MANUFACTURER);
        // This model is checked before the chain below so it gets VOLUME_THREE even if a later
        // branch would also match.
        if (MITV4X_MODEL.equalsIgnoreCase(model)) {
            SinkLog.i(FEATURE_TAG, "getVolumeType, MiTV4X device");
            return VOLUME_THREE;
        }

        // The first matching branch wins. Only isLcdSuFoc5aDevice gives VOLUME_TWO, the listed
        // devices give VOLUME_ONE, and any device that matches none gets VOLUME_THREE.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(XIAOMI_NAME_ALT)) {
            volumeType = VOLUME_ONE;
        } else if (isTclDevice(context)) {
            volumeType = VOLUME_ONE;
        } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(CHANGHONG_NAME_ALT)) {
            volumeType = VOLUME_ONE;
        } else if (isLetvDevice()) {
            volumeType = VOLUME_ONE;
        } else if (TMALL_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
            volumeType = VOLUME_ONE;
        } else if ("q201".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if (!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase().startsWith(SKYWORTH_DIGITAL_NAME)
                && (Q2001_MODEL.equalsIgnoreCase(model) || "MA001".equalsIgnoreCase(model) || "Q0101".equalsIgnoreCase(model))) {
            volumeType = VOLUME_ONE;
        } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(ALLWINNER_NAME)
                && "INPHIC_I9H".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("mibox3s".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("we30c".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("LC-xxBEL7H".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("65OLED873_96".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if (model.contains(BAOFENG_TV_NAME)) {
            volumeType = VOLUME_ONE;
        } else if ("MiTV3S-43".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if (EI65S2A_MODEL.equalsIgnoreCase(model) || L65EA_MODEL.equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("Sony".equalsIgnoreCase(Build.MANUFACTURER)) {
            volumeType = VOLUME_ONE;
        } else if (Build.MANUFACTURER.contains(HAIER_NAME) || Build.MANUFACTURER.contains(HRA962_MODEL)) {
            volumeType = VOLUME_ONE;
        } else if (XGIMI_TV_MODEL.toLowerCase().equalsIgnoreCase(model) ||
                "Xgimi".toLowerCase().equalsIgnoreCase(Build.BRAND)) {
            volumeType = VOLUME_ONE;
        } else if (KONKA_V811_MODEL.toLowerCase().equalsIgnoreCase(model) ||
                KONKA_551_MODEL.toLowerCase().equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if (TELECHIPS_NAME.equals(Build.MANUFACTURER)) {
            volumeType = VOLUME_ONE;
        } else if ("KONKA Android TV V810".equalsIgnoreCase(model)) {
            volumeType = VOLUME_ONE;
        } else if ("r34a5".equalsIgnoreCase(SystemProperty.getProperty("ro.build.product"))) {
            SinkLog.i(FEATURE_TAG, "cetv r34a5 voulume use volume_music");
            volumeType = VOLUME_ONE;
        } else if (isHi3798Mv310()) {
            volumeType = VOLUME_ONE;
        } else if (DeviceInfo.getInstance().getCodecName().toLowerCase().startsWith(CodecNames.CODEC_HISI)
                && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(HUAWEI_NAME)) {
            volumeType = VOLUME_ONE;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(PPTV_NAME)) {
            volumeType = VOLUME_ONE;
        } else if (isObeProduct()) {
            volumeType = VOLUME_ONE;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(FENGMI_NAME)) {
            volumeType = VOLUME_ONE;
        } else if (isLcdSuFoc5aDevice()) {
            volumeType = VOLUME_TWO;
        } else if (isOppoDevice()) {
            volumeType = VOLUME_ONE;
        } else {
            volumeType = VOLUME_THREE;
        }

        return volumeType;
    }

    /**
     * Null-safe on both values; the manufacturer is matched as a lowercase substring and the model
     * exactly, with case.
     */
    public static boolean isIc421Device() {
        String model = DeviceInfo.getInstance().getModel();
        return (Build.MANUFACTURER != null
                && Build.MANUFACTURER.toLowerCase().contains(QUALCOMM_NAME)
                && model != null
                && model.equals(IC421_MODEL));
    }

    public static boolean isMiTV4ANSM0Device() {
        if (MITV4_ANSM0_MODEL.equalsIgnoreCase(DeviceInfo.getInstance().getModel())) {
            SinkLog.i(FEATURE_TAG, "isMiTV4ANSM0Device");
            return true;
        }
        return false;
    }

    /**
     * Uses the DeviceInfo model, whereas isLcd65SumtccaDevice below reads Build.MODEL directly.
     */
    public static boolean isLcdSuFoc5aDevice() {
        String model = DeviceInfo.getInstance().getModel();
        return isSharpManufacturer()
                && model.equalsIgnoreCase(LCD_SUFOC5A_MODEL);
    }

    public static boolean isLcd65SumtccaDevice() {
        String model = Build.MODEL;
        return isSharpManufacturer()
                && model.equalsIgnoreCase(LCD_65SUMTCCA_MODEL);
    }

    /**
     * Upgrade is supported for every support mode except 1, 4, 5 and 6; for example mode 2 returns
     * true.
     */
    public static boolean isUpgradeSupported() {
        int upgradeMode = UpgradeSupport.getSupportMode();
        if (upgradeMode != 1
                && upgradeMode != 4
                && upgradeMode != 5
                && upgradeMode != 6) {
            return true;
        }
        return false;
    }

    public static int getUpgradeModeType() {
        int upgradeMode = UpgradeSupport.getSupportMode();
        if (upgradeMode == 2) {
            return ROLE_ONE;
        } else if (upgradeMode == 3) {
            return ROLE_TWO;
        } else {
            return ROLE_NONE;
        }
    }

    /**
     * Reverse control is refused for support modes 4 and 6 only.
     */
    public static boolean isReverseControlAllowed() {
        int upgradeMode = UpgradeSupport.getSupportMode();
        boolean result = (upgradeMode != 4 && upgradeMode != 6);
        SinkLog.i(FEATURE_TAG, "isReverseControlEnable :" + result);
        return result;

    }

    /**
     * The play list is refused only for support mode 4, so mode 6 still allows it.
     */
    public static boolean isPlayListAllowed() {
        int upgradeMode = UpgradeSupport.getSupportMode();
        boolean result = (upgradeMode != 4);
        SinkLog.i(FEATURE_TAG, "isPlayListEnable :" + result);
        return result;
    }

    public static boolean isNotFourUpgradeMode() {
        int upgradeMode = UpgradeSupport.getSupportMode();
        return upgradeMode != 4;
    }

    /**
     * Fixed flags with one variable slot: "11100" + "1" + "00" gives "11100100" when the play list
     * is allowed, and support mode 4 gives "11100000".
     */
    public static String buildFeatureString() {
        StringBuilder builder = new StringBuilder("11100");
        builder.append(isPlayListAllowed() ? "1" : "0");
        builder.append("00");
        return builder.toString();
    }
    /**
     * True for the TCL_MS918_MODEL client type, for isGimiCc or isSoftwinnerAwesome19 devices, or
     * when Build.MODEL equals I71S_MODEL exactly.
     */
    public static boolean isUserLowerPix(Context context) {
        String clientType = DeviceInfo.getInstance().getClientType(context);
        if (TextUtils
                .equals(clientType, TCL_MS918_MODEL)) {
            SinkLog.i(FEATURE_TAG, "isUserLowerPix tcl "
                    + clientType);
            return true;
        } else if (DeviceFeature.isGimiCc()
                || DeviceFeature.isSoftwinnerAwesome19()) {
            return true;
        } else if (Build.MODEL.equals(DeviceFeature.I71S_MODEL)) {
            SinkLog.i(FEATURE_TAG, "assembleInParameters i71S use 1280*720");
            return true;
        }
        return false;

    }

    /**
     * Returns 60 or 30 for the listed devices and 0 when none match; the 60 case is checked first,
     * so a device matching both gets 60.
     */
    public static int getRenderFps() {
        if (DeviceFeature.isGimiCc() || DeviceFeature.isHi3798Mv310()) {
            return 60;
        } else if (DeviceFeature.isMtk5861() || DeviceInfo.getInstance().getModel()
                .equalsIgnoreCase(DeviceFeature.SKYWORTH_HI3751_MODEL)) {
            return 30;
        }
        return 0;
    }

    /**
     * Only isGimiCc devices set the property; Throwable is caught as well so Errors raised by the
     * property call are logged instead of reaching the caller.
     */
    public static void setMstarRenderModel(int rendermodel) {
        if (DeviceFeature.isGimiCc()) {
            SinkLog.i(FEATURE_TAG, "setMstarRenderModel " + rendermodel);
            try {
                SystemUtil.setProperty("mstar.render.planar", rendermodel);
            } catch (Exception e) {
                SinkLog.w(FEATURE_TAG, e);
            } catch (Throwable e) {
                SinkLog.w(FEATURE_TAG, e);
            }
        }
    }

    /**
     * Reads the "dream_state" system setting with default -1; only 1 means dreaming, and a failure
     * while reading is logged and treated as false.
     */
    public static boolean isHisenseScreenSaveDreaming(Context context) {
        if (isHisenseSystem()) {
            try {
                int value = Settings.System.getInt(context.getContentResolver(), "dream_state", -1);
                SinkLog.i(FEATURE_TAG, "isHisenseSceenSaveDreaming value: " + value);
                if (value == 1) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                SinkLog.w(FEATURE_TAG, e);
            }
        }
        return false;
    }

    /**
     * The rotation property must be exactly "1"; an empty or missing value means unsupported.
     */
    public static boolean isHisenseRotationSupported() {
        if (isHisenseSystem()) {
            String value = SystemProperty.getProperty("ro.his.rotation_support");
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHisenseManufacturer() {
        return HISENSE_NAME.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Cloud field spl decides first (1 loops, 2 does not); otherwise only the three listed models
     * disable looping.
     */
    public static boolean isSystemPlayerLooping(PlayerConfigBean.DataEntity config) {
        if (null != config) {
            switch (config.spl) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }

        String model = DeviceInfo.getInstance().getModel();
        if ("M330".equalsIgnoreCase(model)) {
            return false;
        } else if ("ZIDOO_X6 Pro".equalsIgnoreCase(model)) {
            return false;
        } else if ("BRAVIA 4K GB ATV3".equalsIgnoreCase(model)) {
            return false;
        } else {
            SinkLog.i(FEATURE_TAG, "isSystemPlayerLooping model:" + model);
            return true;
        }
    }
    public static boolean isLeTVX60Device() {
        String model = DeviceInfo.getInstance().getModel();
        if (LETVX60_MODEL.equalsIgnoreCase(model)) {
            SinkLog.i(FEATURE_TAG, "LeTVX60 device");
            return true;
        }
        return false;
    }

    /**
     * Compares the DeviceInfo appId, ignoring case, with one fixed id string.
     */
    public static boolean isTclAppId() {
        String appId = DeviceInfo.getInstance().appId;
        if ("APP_ID_PLACEHOLDER".equalsIgnoreCase(appId)) {
            SinkLog.i(FEATURE_TAG, "isTCLAppID,is tcl appID");
            return true;
        }

        return false;
    }

    /**
     * Any of four conditions is enough: manufacturer contains TCL_NAME_ALT or the model contains
     * FFALCON_NAME, the model contains either text, one exact model, or any non-empty client type
     * from DeviceInfo. The TCL hardware checks further down rely on this result.
     */
    public static boolean isTclDevice(Context context) {
        String model = DeviceInfo.getInstance().getModel();
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && (Build.MANUFACTURER.toLowerCase().contains(TCL_NAME_ALT)
                || model.toLowerCase().contains(FFALCON_NAME))) {
            return true;
        }
        // Repeats the model test on its own so it still applies when the manufacturer is empty.
        if (!TextUtils.isEmpty(model) && (model.toLowerCase().contains(TCL_NAME_ALT)  ||model.toLowerCase().contains(FFALCON_NAME))) {
            return true;
        }
        if("UO-CN-T920-T1".equalsIgnoreCase(model)){
            return true;
        }
        String clientType = DeviceInfo.getInstance().getClientType(context);
        if (!TextUtils.isEmpty(clientType)) {
            SinkLog.i(FEATURE_TAG, "isTCLDevice clientType:" + clientType);
            return true;
        }

        return false;
    }

    /**
     * The firmware tag is lowercased before the prefix test, so a tag in any case matches.
     */
    public static boolean isChangHongMtk5510() {
        if (isChangHongManufacturer()) {
            String s = SystemProperty.readProperty("ro.build.firmwaretag");
            if (s != null
                    && s.toLowerCase().startsWith(
                    "zlm75his")) {
                SinkLog.i(FEATURE_TAG, "changhong mtk5510");
                return true;
            }
        }
        return false;
    }

    public static boolean isChangHongHisi551() {
        if (isChangHongManufacturer()) {
            String s = SystemProperty.readProperty("ro.build.firmwaretag");
            if (s != null
                    && s.toLowerCase().startsWith(
                    "zlh74gi")) {
                SinkLog.i(FEATURE_TAG, "changhong hisi551");
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the firmware tag; isChangHongLowApi adds the manufacturer and SDK conditions.
     */
    private static boolean isChangHongZls73() {
        String s = SystemProperty.readProperty("ro.build.firmwaretag");
        return s != null
                && s.toLowerCase().startsWith(
                "zls73gih");
    }

    /**
     * True only when the manufacturer starts with CHANGHONG_NAME, the SDK is below 21 and the
     * firmware tag starts with "zls73gih".
     */
    public static boolean isChangHongLowApi() {
        return !TextUtils.isEmpty(Build.MANUFACTURER)&&Build.MANUFACTURER.toLowerCase().startsWith(CHANGHONG_NAME)&& Build.VERSION.SDK_INT < 21 &&isChangHongZls73();
    }

    /**
     * Exact match on ro.product.series, ignoring case; a missing property gives false.
     */
    public static boolean isMtk9652Series() {
        String s = SystemProperty.getProperty("ro.product.series");
        return "MTK9652".equalsIgnoreCase(s);
    }

    public static boolean isTmallMagicBoxT17() {
        return (!TextUtils.isEmpty(Build.MANUFACTURER) && TMALL_NAME
                .equalsIgnoreCase(Build.MANUFACTURER) && MAGICBOX_T17_MODEL
                .equalsIgnoreCase(DeviceInfo.getInstance().getModel()));
    }

    public static boolean isChangHongZls59() {
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(CHANGHONG_NAME)) {
            String s = SystemProperty.readProperty("ro.build.firmwaretag");
            if (s != null
                    && s.toLowerCase().startsWith(
                    "zls59gi")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChangHongZlm97() {
        if (isChangHongManufacturer()) {
            String s = SystemProperty.readProperty("ro.build.firmwaretag");
            if (s != null
                    && s.toLowerCase().startsWith(
                    "zlm97gi")) {
                SinkLog.i(FEATURE_TAG, "changhong zlm97gi");
                return true;
            }
        }
        return false;
    }

    public static boolean isLetvDevice() {
        if (LETV_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
            SinkLog.i(FEATURE_TAG, "isLETV true");
            return true;
        }
        return false;
    }

    /**
     * Only on isChangHongManufacturer devices: true when the foreground package name contains one
     * of the four listed package names; errors while reading it are logged and give false.
     */
    public static boolean isMusicPlayDelay(Context context) {
        if (isChangHongManufacturer()) {
            try {
                String runningTopPackageName = SystemUtil.getTopPackageName(context);
                if (null != runningTopPackageName && (runningTopPackageName.contains("com.changhong.mmp.imageplayer") ||
                        runningTopPackageName.contains("com.changhong.tvos.dtv") ||
                        runningTopPackageName.contains("com.changhong.tvap.atv.activity") ||
                        runningTopPackageName.contains("com.changhong.mmp.fileexplorer"))
                ) {
                    SinkLog.i(FEATURE_TAG, "isMusicPlayDelay delay:"
                            + runningTopPackageName);
                    return true;
                }

            } catch (Exception e) {
                SinkLog.w(FEATURE_TAG, e);
            }
        }
        return false;

    }

    public static boolean isChangHongManufacturer() {
        return !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(CHANGHONG_NAME);
    }

    /**
     * Matches on firmware tag alone, with no manufacturer test, so any build with this tag prefix
     * counts.
     */
    public static boolean isChangHong638() {
        String s = SystemProperty.readProperty("ro.build.firmwaretag");
        if (s != null
                && s.toLowerCase().startsWith(
                "zls58gi")) {
            SinkLog.i(FEATURE_TAG, "isChangHong638");
            return true;
        }
        return false;
    }

    /**
     * Acts only when SinkSwitch.changhongPreempt is set, which updateChFeature does.
     */
    public static void changeChPreemptModel(Context context) {
        if (SinkSwitch.changhongPreempt) {
            try {
                // This getInt overload has no default and throws when the setting is absent; the
                // catch then leaves the stored preempt modes unchanged.
                int value = Settings.System.getInt(context.getContentResolver(), "persist.push_authorization");
                // 1 writes mode 2 to both the cloud and local keys, 0 writes 0 to both, and any
                // other value changes nothing.
                if (value == 1) {
                    SinkLog.i(FEATURE_TAG, "changeCHPreemptModel open");
                    Preference.getInstance().putInt("preemptMode_cloud", 2);
                    Preference.getInstance().putInt("preemptMode_local", 2);
                } else if (value == 0) {
                    SinkLog.i(FEATURE_TAG, "changeCHPreemptModel close");
                    Preference.getInstance().putInt("preemptMode_cloud", 0);
                    Preference.getInstance().putInt("preemptMode_local", 0);
                }
            } catch (Exception e) {
                SinkLog.w(FEATURE_TAG, e);
            }
        }
    }

    public static int getHisenseLockSwitch() {
        SinkLog.i(FEATURE_TAG, "getHisenseLockSwitch");
        // Delegates to the listener set on DeviceInfo and returns 0 when none is registered.
        if (DeviceInfo.getInstance().lockSwitchListener != null) {
            return DeviceInfo.getInstance().lockSwitchListener.onLockSwitch();
        }
        return 0;
    }

    public static boolean isHisenseSystem() {
        // && binds tighter than ||, so the method is true for the manufacturer match, for the
        // brand "Panasonic" with a non-empty vidaa version property, or when the stored flag is 1.
        return "hisense".equalsIgnoreCase(Build.MANUFACTURER)
                || "Panasonic".equals(Build.BRAND) && !TextUtils.isEmpty(SystemProperty.getProperty("ro.product.vidaa.version"))
                || Preference.getInstance().getInt("is_hisense_system", 0) == 1;
    }

    public static void setHisenseStatus(boolean status) {
        SinkLog.i(FEATURE_TAG, "setHisense status:" + status);
        if (HISENSE_FLAG != status) {
            HISENSE_FLAG = status;
        }
    }

    /**
     * Codes 1 and 2 map to localized resource strings; any other code gives an empty string.
     */
    public static String getHisenseForbiddenToast(int forbiddenCode) {
        String toastMsg = "";
        switch (forbiddenCode) {
            case 1:
                toastMsg = Resource.getString("hisense_forbidden_toast");
                break;
            case 2:
                toastMsg = Resource.getString("hisense_forbidden_toast_2");
                break;
        }
        return toastMsg;
    }

    /**
     * Only isHisenseSystem devices read the property, and only the value "1" means box state.
     */
    public static boolean isTvBoxState() {
        if (isHisenseSystem()) {
            String value = SystemProperty.getProperty("sys.tvbox.state");
            SinkLog.i(FEATURE_TAG, "isTVBox tvBoxStatus:" + value);
            return "1".equals(value);
        }
        return false;
    }

    /**
     * The property must equal "true", ignoring case; other or missing values and other systems
     * give false.
     */
    public static boolean isFakeStandbyMode() {
        if (isHisenseSystem()) {
            String value = SystemProperty.getProperty("sys.wifi.fake_standby.mode");
            SinkLog.i(FEATURE_TAG, "isFakeStandbyMode fakeStandbyMode:" + value);
            if ("true".equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the discovery advertisement interval; the log text gives the unit as seconds.
     */
    public static int getAdvertisementInterval() {
        int interval = 3;
        String name = DeviceInfo.getInstance().getCodecName();
        String model = DeviceInfo.getInstance().getModel();

        SinkLog.i(FEATURE_TAG, "isSendAdvertisement");
        // One exact codec, manufacturer and model combination gets a fixed 15, ignoring the stored
        // interval.
        if (CodecNames.CODEC_ALLWINNER.equalsIgnoreCase(name)
                && SKYWORTH_DIGITAL_RT_NAME.equalsIgnoreCase(Build.MANUFACTURER) &&
                Q2001_MODEL.equals(model)) {
            SinkLog.i(FEATURE_TAG,
                    "isSendAdvertisement Q2001 send ssdp Advertisement every 15s");
            return 15;
        } else {
            interval = preCheckInterval();

            // A stored value of 0 or below falls back to 3; for example -5 gives 3 and 10 gives
            // 10.
            if (interval <= 0) {
                //invalid, so restore to default
                interval = 3;
            }
        }

        return interval;
    }

    private static int preCheckInterval(){
        // Missing key defaults to 3, the same value used for invalid entries.
        return Preference.getInstance().getInt("dlna_interval", 3);
    }

    public static boolean isEvizenPackage(Context context) {
        String packageName = context.getPackageName();
        String model = DeviceInfo.getInstance().getModel();
        SinkLog.i(FEATURE_TAG, "isEvizen packageName:" + packageName + " model:" + model);
        // Both the exact model and the app's own package name must match.
        if ("PPR03A".equals(model) && "com.evizen.projection".equals(packageName)) {
            return true;
        }
        return false;
    }

    public static boolean isB2BDevice(Context context) {
        // Once computed the result is reused for the process, so property changes after the first
        // call are not seen.
        if (HOTEL_MODE_CACHE == 1) {
            return true;
        } else if (HOTEL_MODE_CACHE == 0) {
            return false;
        }
        String menuSwitch = SystemProperty.getProperty("persist.sys.hotel_menu_mode");
        String servieswitch = SystemProperty.getProperty("persist.B2B.multiscreen.switch");
        boolean isB2B = false;
        // Hotel menu mode "1" counts as B2B when the multiscreen switch is "off" in any case, or
        // empty or missing; for example "1" with "on" gives false.
        if ("1".equals(menuSwitch) && "off".equalsIgnoreCase(servieswitch)) {
            isB2B = true;
        } else if ("1".equals(menuSwitch) && TextUtils.isEmpty(servieswitch)) {
            isB2B = true;
        }
        SinkLog.i(FEATURE_TAG, "persist.sys.hotel_menu_mode: " + menuSwitch);
        SinkLog.i(FEATURE_TAG, "persist.B2B.multiscreen.switch: " + servieswitch);
        SinkLog.i(FEATURE_TAG, "isB2B: " + isB2B);

        HOTEL_MODE_CACHE = isB2B ? 1 : 0;
        return isB2B;
    }

    public static boolean isHisenseShangxian() {
        boolean result = false;
        String s = SystemProperty.getProperty("ro.B2B.product.name");
        // Any non-empty B2B product name counts; the value itself is not checked.
        if (!TextUtils.isEmpty(s)) {
            result = true;
        }
        SinkLog.i(FEATURE_TAG, "isHisenseShangxian ret: " + result);
        return result;
    }

    /**
     * Needs isGimi and a product name property containing "bennet" in any case.
     */
    public static boolean isGimiCc() {
        if (isGimi()) {
            String gimiSolution = SystemProperty.getProperty("xgimi.product.name");
            SinkLog.i(FEATURE_TAG, "isGIMICC " + gimiSolution);
            if (!TextUtils.isEmpty(gimiSolution)
                    && gimiSolution.toLowerCase().contains("bennet")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a manufacturer containing "softwinner", the allwinner codec name, and SDK exactly
     * 19.
     */
    public static boolean isSoftwinnerAwesome19() {
        String name = DeviceInfo.getInstance().getCodecName();
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("softwinner")
               && CodecNames.CODEC_ALLWINNER.equalsIgnoreCase(name)&&Build.VERSION.SDK_INT == 19 ;
    }

    /**
     * Null context gives false; otherwise the model must match like isGimi, and the music stream's
     * maximum volume must be exactly 100.
     */
    public static boolean isNewGimi(Context service) {
        if (null == service) {
            SinkLog.w(FEATURE_TAG, "isNewGIMI,value is null");
            return false;
        }
        String model = DeviceInfo.getInstance().getModel();
        if (TextUtils.isEmpty(model) || !(model.toUpperCase().contains(XGIMI_NAME) || model.toUpperCase().contains(
                MOVIN_NAME))) {
            return false;
        }
        AudioManager audio = (AudioManager) service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        if (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) == 100) {
            SinkLog.i(FEATURE_TAG, "isNewGIMI true,max volume is 100");
            return true;
        }
        return false;
    }

    /**
     * Matches the model against XGIMI_NAME or MOVIN_NAME after uppercasing, so any case of either
     * text inside the model counts.
     */
    public static boolean isGimi() {
        String model = DeviceInfo.getInstance().getModel();
        if (!TextUtils.isEmpty(model) && (model.toUpperCase().contains(XGIMI_NAME) || model.toUpperCase().contains(
                MOVIN_NAME))) {
            SinkLog.i(FEATURE_TAG, "isGIMI true");
            return true;
        }
        return false;
    }

    /**
     * Reads the product device through ImageUtil with the given context and matches "rat_charm"
     * ignoring case.
     */
    public static boolean isXgimi368Device(Context service) {
        if (isGimi()) {
            String device = ImageUtil.getSystemProperty(service, "ro.product.device");
            if (!TextUtils.isEmpty(device) && device.equalsIgnoreCase("rat_charm")) {
                SinkLog.i(FEATURE_TAG, "is Xgimi 368 device");
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern as the check above, on the xgimi product name property.
     */
    public static boolean isXgimiFhdDevice(Context service) {
        if (isGimi()) {
            String productName = ImageUtil.getSystemProperty(service, "ro.xgimi.product.name");
            if (!TextUtils.isEmpty(productName) && productName.equalsIgnoreCase("aosp_spiderman_p_fhd")) {
                SinkLog.i(FEATURE_TAG, "is Xgimi FHD device");
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both the manufacturer MTK_NAME and the model "mt5861", ignoring case.
     */
    public static boolean isMtk5861() {
        String model = DeviceInfo.getInstance().getModel();
        if (MTK_NAME.equalsIgnoreCase(Build.MANUFACTURER) && "mt5861".equalsIgnoreCase(model)) {
            return true;
        }
        return false;
    }

    /**
     * Also requires SinkSwitch.enterpriseMode, so the same hardware outside enterprise mode
     * returns false.
     */
    public static boolean isHuaweiIdeaHub() {
        return CodecNames.CODEC_HISI.equalsIgnoreCase(DeviceInfo.getInstance().getCodecName())
               && HUAWEI_NAME.equalsIgnoreCase(Build.MANUFACTURER)
               && "IdeaHub".equalsIgnoreCase(DeviceInfo.getInstance().getModel())
               && SinkSwitch.enterpriseMode;
    }

    /**
     * True for isPuppyProduct, for the MID_NAME manufacturer with the F215U model, or for the
     * BMW_RSE22_MODEL model; the last two read Build.MODEL, not the DeviceInfo model.
     */
    public static boolean isSpecialDeviceModel() {
        return isPuppyProduct() || (MID_NAME.equalsIgnoreCase(Build.MANUFACTURER) && F215U_MODEL
                .equalsIgnoreCase(Build.MODEL)) || BMW_RSE22_MODEL.equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isPuppyProduct() {
        String model = DeviceInfo.getInstance().getModel();
        // The puppy test is a case-sensitive substring of Build.PRODUCT, while the hachi test
        // lowercases product, manufacturer and model.
        if (Build.PRODUCT.contains(PUPPY_PRODUCT)) {
            return true;
        } else if (Build.PRODUCT.toLowerCase().contains(HACHI_PRODUCT) ||
                Build.MANUFACTURER.toLowerCase().contains(HACHI_PRODUCT) ||
                model.toLowerCase().contains(HACHI_PRODUCT)) {
            SinkLog.i(FEATURE_TAG, "isPuppyProduct return true");
            return true;
        }
        return false;
    }

    /**
     * 1 for the exact model and product pair, -1 otherwise.
     */
    public static int getBp2353xShuaiMode() {
        if (DeviceInfo.getInstance().getModel().equalsIgnoreCase(BP2353X_MODEL) && Build.PRODUCT.equalsIgnoreCase(XSHUAI_PRODUCT)) {
            return 1;
        }
        return -1;
    }

    /**
     * Case-sensitive prefix test on Build.PRODUCT.
     */
    public static boolean isObeProduct() {
        if (Build.PRODUCT.startsWith(OBE_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Puppy products never show the monitor; others follow the stored flag, which defaults to
     * false.
     */
    public static boolean isMirrorMonitorShown() {
        if (!DeviceFeature.isPuppyProduct()) {
            return Preference.getInstance().getBoolean("show_mirror_monitor", false);
        }
        return false;
    }

    public static boolean isSupportHardwareCodec(OutParameters parameters, PlayerConfigBean.DataEntity config) {
        boolean usehard = false;
        // With no parameters or no play URL there is nothing to decode, so hardware is not used.
        if (null == parameters || null == parameters.getPlayUrl()) {
            return usehard;
        }

        // The caller's decoder choice (1 hard, 2 soft) comes before the cloud field ph and every
        // device rule.
        switch (parameters.videoDecoder) {
            case 1:
                SinkLog.i(FEATURE_TAG,
                        "isSupportHardwareCodec user choose hard");
                return true;
            case 2:
                SinkLog.i(FEATURE_TAG,
                        "isSupportHardwareCodec user choose soft");
                return false;
        }

        if (null != config) {
            switch (config.ph) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }

        // Device exclusions follow; each returns false at once.
        if (isHi3798Mv310()) {
            return false;
        }
        if (SUNNIWELL_NAME.equalsIgnoreCase(Build.MANUFACTURER)
                && DB2116_MODEL.equalsIgnoreCase(DeviceInfo.getInstance().getModel())
                && Build.VERSION.SDK_INT == 19) {
            SinkLog.i(FEATURE_TAG,
                    "isSupportHardwareCodec,DB2116 box use ijk soft decode");
            return false;
        }


        String model = DeviceInfo.getInstance().getModel();
        // On this manufacturer and model, a play URL containing the host text "xfanread.com" is
        // decoded in software.
        if (HISENSE_NAME.equalsIgnoreCase(Build.MANUFACTURER)
                && "Vision_TV".equalsIgnoreCase(model)) {
            if (parameters.getPlayUrl().contains("xfanread.com")){
                SinkLog.i(FEATURE_TAG, "xfanread Vision_TV");
                usehard = false;
                return usehard;
            }
        }
        // Anything not excluded above uses hardware decoding.
        usehard = true;
        SinkLog.i(FEATURE_TAG, "isSupportHardwareCodec=" + usehard
                + " model=" + model);
        return usehard;
    }

    /**
     * Order: null parameters or URL, caller choice, stored H.265 mode, cloud field ph2, models
     * forced on, client type, Hi3798MV310 off, decoder capability, then an SDK rule with two model
     * overrides.
     */
    public static boolean isSupportHevcHardwareCodec(Context context, OutParameters parameters, PlayerConfigBean
            .DataEntity config) {
        boolean useX264HW = false;

        if (null == parameters || null == parameters.getPlayUrl()) {
            return false;
        }

        switch (parameters.videoDecoder) {
            case 1:
                SinkLog.i(FEATURE_TAG,
                        "isSupportHevcHardwareCodec user choose hard");
                return true;
            case 2:
                SinkLog.i(FEATURE_TAG,
                        "isSupportHevcHardwareCodec user choose soft");
                return false;
        }

        // A missing preference reads as STATE_ZERO and falls through; values other than 0, 1 and 2
        // also fall through silently.
        int state = Preference.getInstance().getInt("ijkplayer_h265_mediacodec", STATE_ZERO);
        switch (state) {
            case STATE_ZERO:
                SinkLog.i(FEATURE_TAG,
                        "auto probe h265 mediacodec");
                break;
            case STATE_ONE:
                SinkLog.i(FEATURE_TAG,
                        "force enable h265 mediacodec");
                return true;
            case STATE_TWO:
                SinkLog.i(FEATURE_TAG,
                        "force disable h265 mediacodec");
                return false;
        }

        if (null != config) {
            switch (config.ph2) {
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }

        String model = DeviceInfo.getInstance().getModel();
        // Because && binds tighter than ||, a model starting with "Konka Android TV", a
        // manufacturer starting with PPTV_NAME, or either exact MiTV model forces hardware HEVC.
        if (!TextUtils.isEmpty(model) && model.startsWith("Konka Android TV") ||
                (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().startsWith(PPTV_NAME)
                        || ("MiTV4A".equals(model)) ||
                        ("MiTV-ANSP0".equals(model)))) {
            return true;
        }
        // The value holds the client type from DeviceInfo, compared ignoring case.
        String mac = DeviceInfo.getInstance().getClientType(context);
        if (null != mac && mac.equalsIgnoreCase(TCL_MS848C_MODEL)) {
            return true;
        }
        if (isHi3798Mv310()) {
            return false;
        }
        // When the device's decoder capability reports HEVC, hardware is used regardless of SDK.
        if (DeviceInfo.getInstance().getDecoderCapability().isHevcSupported()) {
            SinkLog.i(FEATURE_TAG,
                    "isSupportHevcHardwareCodec");
            return true;
        }
        // Without that capability, SDK 21 and below use hardware and newer builds do not; for
        // example SDK 22 gives false unless the model overrides below match.
        if (Build.VERSION.SDK_INT > 21) {
            useX264HW = false;
        } else {
            useX264HW = true;
        }
        // These exact model matches turn hardware on after the SDK rule, so model must be non-null
        // here.
        if (model.equals(X4_40_MODEL)) {
            useX264HW = true;
        }
        if (model.equals(XGIMI_TV_MODEL)) {
            useX264HW = true;
        }
        SinkLog.i(FEATURE_TAG, "isSupportHevcHardwareCodec=" + useX264HW
                + " model=" + model);

        return useX264HW;
    }

    /**
     * Model suffix match on isHisenseSystem devices; getModel must not return null here.
     */
    public static boolean isHisenseS7E() {
        return isHisenseSystem() && DeviceInfo.getInstance().getModel().endsWith("S7E");
    }


    /**
     * Constant false.
     */
    public static boolean isDisabledFeature() {
        return false;
    }


    /**
     * Manufacturer must equal ALLWINNER_NAME and the model must be TX6_MODEL or MOLLY_MODEL,
     * ignoring case.
     */
    public static boolean isAllwinnerTx6Molly() {
        if(!ALLWINNER_NAME.equalsIgnoreCase(Build.MANUFACTURER)){
            return false;
        }
        String model = DeviceInfo.getInstance().getModel();
        if(model.equalsIgnoreCase(TX6_MODEL)
                ||model.equalsIgnoreCase(MOLLY_MODEL)){
            return true;
        }
        return false;
    }


    public static void setGpuGovernor(int fastOrSlow) {
        int upgradeMode = DeviceFeature.getUpgradeModeType();
        // Skipped when the upgrade role is ROLE_NONE, that is for every support mode other than 2
        // or 3.
        if (0 == upgradeMode) {
            return;
        }
        if(!isAllwinnerTx6Molly()){
            return;
        }
        String governor;
        // 100 selects "performance", 102 selects "simple_ondemand", and any other value leaves the
        // governor alone.
        if (100 == fastOrSlow) {
            governor = "performance";
        } else if (102 == fastOrSlow) {
            governor = "simple_ondemand";
        } else {
            return;
        }

        SinkLog.i(FEATURE_TAG, "setGovernor type :" + fastOrSlow);
        String path = "/sys/class/devfreq/gpu/governor";
        // Writes the governor name into the GPU devfreq sysfs node through a shell redirect; the
        // exit code from shellExecute is not checked.
        String command = "echo " + governor + " > " + path + " ";
        SinkLog.i(FEATURE_TAG, "setGovernor: " + command);
        shellExecute(command);
    }

    /**
     * Returns the shell's exit value, or -1 if starting the process, writing or waiting fails.
     */
    private static int shellExecute(String command) {
        DataOutputStream outputStream = null;
        int ret = -1;
        try {
            SinkLog.i(FEATURE_TAG, "shellExecute command: " + command);
            // The command runs inside a root shell started with "su", so it fails on devices
            // without su.
            Process process = Runtime.getRuntime().exec("su");
            outputStream = new DataOutputStream(process.getOutputStream());
            SinkLog.i(FEATURE_TAG, command);
            outputStream.writeBytes(command + "\n");
            outputStream.flush();
            // Sends "exit" after the command so the shell ends and waitFor can return.
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            process.waitFor();
            ret = process.exitValue();
            DeviceUtil.destroyProcess(process);
        } catch (Exception e) {
            SinkLog.w(FEATURE_TAG, e);
        } finally {
            // The stream is closed in every path; a close failure is only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    SinkLog.w(FEATURE_TAG, e);
                }
            }
        }
        SinkLog.i(FEATURE_TAG, "shellExecute result: " + ret);
        return ret;
    }

    public static boolean isSharpManufacturer() {
        return SHARP_NAME.equalsIgnoreCase(Build.MANUFACTURER);
    }


    /**
     * Only on isSharpManufacturer devices, with one of two exact models ignoring case.
     */
    public static boolean isSharpLcdDevice(){
        if(isSharpManufacturer()) {
            String model = DeviceInfo.getInstance().getModel();

            if (!TextUtils.isEmpty(model) && (model.equalsIgnoreCase("LCD-xxBEL7A-C") ||
                    model.equalsIgnoreCase("LCD_50UFOCZQ48A"))) {
                SinkLog.i(FEATURE_TAG, "isSharpLCDDevice");
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive model match.
     */
    public static boolean isHi3798Mv310() {
        String mModelName = DeviceInfo.getInstance().getModel();
        if("Hi3798MV310".equals(mModelName)) {
            return true;
        }
        return false;
    }

    public static boolean isPopModePreferred(){
        // Only the stored value 1 prefers pop mode; a missing key reads 0.
        int pop_mode= Preference.getInstance().getInt("prefer_pop_mode", 0);
        if(pop_mode == 1){
            return true;
        }
        return false;
    }

    public static boolean isSunniwellFactory() {
        return "Sunniwell".equalsIgnoreCase(SystemProperty.readProperty("ro.factory.name"));
    }

    public static boolean isLinQiHmd870() {
        return "LinQi".equalsIgnoreCase(Build.MANUFACTURER)&&"LIVIQ HMD870".equalsIgnoreCase(DeviceInfo.getInstance().getModel());
    }

    /**
     * True for the DOMY_BOX_NAME manufacturer or for any Build.MODEL starting with DB_PREFIX or
     * DM_PREFIX, case-sensitive.
     */
    public static boolean isDomyBoxDevice() {
        if (DeviceFeature.DOMY_BOX_NAME.equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else if (!TextUtils.isEmpty(Build.MODEL) && (Build.MODEL.startsWith(DeviceFeature.DB_PREFIX)||Build.MODEL.startsWith(DeviceFeature.DM_PREFIX))) {
            return true;
        }

        return false;
    }

    /**
     * Both the model and the manufacturer string are compared with case; isQualcommMsm8996 below
     * makes the same check.
     */
    public static boolean isMsm8996Arm64(){
        String mModelName = DeviceInfo.getInstance().getModel();
        if("MSM8996 for arm64".equals(mModelName) && "QUALCOMM".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Null context gives false; otherwise isTclDevice must hold and Build.HARDWARE must be
     * "m7221", ignoring case.
     */
    public static boolean isTclMs848cDevice(Context about) {
        if (about != null) {
            if (isTclDevice(about)) {
                if ("m7221".equalsIgnoreCase(Build.HARDWARE)) {
                    SinkLog.i(FEATURE_TAG,"isTCLMS848CDevice");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern with hardware "m7642".
     */
    public static boolean isTclMt9652Device(Context about) {
        if (about != null) {
            if (isTclDevice(about)) {
                if ("m7642".equalsIgnoreCase(Build.HARDWARE)) {
                    SinkLog.i(FEATURE_TAG, "isTCLMT9652Device");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern, matching the DeviceInfo model "x32a0" instead of the hardware.
     */
    public static boolean isTclX32a0Device(Context about) {
        if(about != null){
            if(isTclDevice(about)){
                String model = DeviceInfo.getInstance().getModel();
                if(!TextUtils.isEmpty(model) && model.equalsIgnoreCase("x32a0")){
                    SinkLog.i(FEATURE_TAG,"isTCLX32A0Device");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs SDK 16 or above and SystemUtil.checkSupport.
     */
    public static boolean isSdkAtLeast16AndSupported(){
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                SystemUtil.checkSupport();
    }

    public static boolean isQualcommMsm8996(){
        String mModelName = DeviceInfo.getInstance().getModel();
        return "QUALCOMM".equals(Build.MANUFACTURER) && "MSM8996 for arm64".equals(mModelName);
    }

    public static boolean isHisenseVidaaTv() {
        String mModelName = DeviceInfo.getInstance().getModel();
        // Every value is compared with case, and SystemUtil.checkState must return false.
        return "Hisense".equals(Build.MANUFACTURER)
                && "VIDAA_TV".equals(mModelName)
                && "MTK5507".equals(SystemProperty.getProperty("ro.product.device"))
                && "mt5882".equals(Build.BOARD)
                && !SystemUtil.checkState();
    }

    public static boolean isNotHisenseOrLinqi() {
        // False for isHisenseSystem, for isLinQiHmd870, and for one exact manufacturer and product
        // pair; true for every other device.
        return !isHisenseSystem()&&(!isLinQiHmd870())&&!("ChangHong".equals(Build.MANUFACTURER)&&"hisi551_SEC".equals(Build.PRODUCT));
    }


    public static int getMirrorAudioVideoSync() {
        // Only a stored 1 enables sync; 0, a missing key or any other value gives 0.
        int state = Preference.getInstance().getInt("mirror_sync_flog", STATE_ZERO_C);
        switch (state) {
            case STATE_ZERO_C:
                SinkLog.i(FEATURE_TAG, "getMirrorAudioVideoSync DISABLE");
                break;
            case STATE_ONE_C:
                SinkLog.i(FEATURE_TAG, "getMirrorAudioVideoSync ENABLE");
                return 1;
        }
        return 0;
    }

    /**
     * Calls getInstance(Context) and getCurInputSource() on a vendor TV input manager by
     * reflection; when that class or method is absent, or a call fails, the error is logged and -1
     * is returned.
     */
    public static int getCurInputSource(Context context) {
        Class<?> clazz;
        Class<?> paramClass;
        Method getInstance;
        Object obj;
        Method getCurInputSource;
        int input = -1;
        try {
            clazz = Class.forName("com.tpv.tv.tvmanager.tpvtvinputmgr.TpvTvInputMgr");
            paramClass = Context.class;
            getInstance = clazz.getMethod("getInstance", paramClass);
            // getInstance is static, so the class object passed as receiver is ignored by
            // Method.invoke.
            obj = getInstance.invoke(clazz, context);
            getCurInputSource = clazz.getMethod("getCurInputSource");
            input = (int) getCurInputSource.invoke(obj);
        } catch (Exception e) {
            SinkLog.W(FEATURE_TAG, "getCurInputSource " + e);
        }
        return input;
    }

    public static boolean isPetrelProduct() {
        // Null-safe, case-insensitive substring test on Build.PRODUCT.
        if (Build.PRODUCT != null && Build.PRODUCT.toLowerCase().contains(PETREL_PRODUCT)) {
            SinkLog.W(FEATURE_TAG, "isSetAudioFocusGainTransient return true");
            return true;
        }
        return false;
    }

    /**
     * Constant false.
     */
    public static boolean isNeverEnabled() {
        return false;
    }

    public static boolean isServiceAgreementNeeded() {
        boolean openServiceAgree = Preference.getInstance().getBoolean("open_service_agree", false);
        boolean agreedService = Preference.getInstance().getBoolean("agreed_service", false);
        // The agreement is needed only when all five hold: not enterprise mode, the feature is
        // switched on, the user has not agreed yet, upgrade is supported, and ImageUtil.checkFlag
        // is false.
        if (!SinkSwitch.enterpriseMode && openServiceAgree && !agreedService
                && DeviceFeature.isUpgradeSupported() && !ImageUtil.checkFlag()) {
            return true;
        }
        return false;
    }

    public static boolean isPlayableUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("rtsp://") && !url.startsWith("rtmp://") && !url.contains(".m3u8")) {
            return true;
        }
        return false;
    }

    public static boolean hasBluetoothPermission(Context context) {
        // Both BLUETOOTH and BLUETOOTH_ADMIN must be granted to the caller or to this app.
        if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean hasBluetoothLocationPermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }
        // Adds ACCESS_COARSE_LOCATION on top of the two Bluetooth permissions.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static int getPublishBluetoothType(Context context) {
        // Returns 1 only when advertising is supported and the "publish_bluetooth" preference is
        // set.
        if (isBluetoothAdvertisingSupported(context) && Preference.getInstance().getBoolean("publish_bluetooth", false)) {
            return 1;
        }
        return 0;
    }

    public static int getBrowseBluetoothType(Context context) {
        // Returns 1 only on SDK 21 or later, with Bluetooth and location permissions granted and
        // "browse_bluetooth" switched on.
        if (Build.VERSION.SDK_INT >= 21 && hasBluetoothLocationPermission(context)
                && Preference.getInstance().getBoolean("browse_bluetooth", false)) {
            return 1;
        }
        return 0;
    }

    @TargetApi(21)
    public static boolean isBluetoothAdvertisingSupported(Context context) {
        // BluetoothManager and isMultipleAdvertisementSupported need SDK 21, so older builds and
        // missing permissions return false before any call.
        if (Build.VERSION.SDK_INT < 21 || !hasBluetoothPermission(context)) {
            return false;
        }

        boolean result = false;
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }

            // Any exception while asking the adapter is swallowed and leaves the result false.
            result = bluetoothAdapter.isMultipleAdvertisementSupported();
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    public static boolean isNotIdeaTvK82() {
        // True for every model except IDEATV_K82_MODEL, ignoring case.
        return !IDEATV_K82_MODEL.equalsIgnoreCase(DeviceInfo.getInstance().getModel());
    }

    public static boolean isBmwManufacturer() {
        return BMW_NAME.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
