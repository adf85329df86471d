/*
 * Builds the option menus of the player and mirror settings screens and reports which option is
 * active now. fillMenuOptions appends display labels to one list and the matching stored values to
 * a second list at the same positions, keyed by an integer menu id. getCurrentOptionLabel takes
 * the same id and reads the current setting from ConfigStore, the current play parameters or the
 * current player to choose the label to show. The mirror crop menu is narrowed by a four-character
 * mask through filterDisplayModes and isModeEnabled. The two preempt menus share getPreemptStatus
 * and getPreemptDescription for their status row.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.sink.bean.TrackBean;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.config.SinkEnvironment;
import com.hpplay.sdk.sink.feature.PinCodeSetting;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.ConfigStore;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
    private static final String TAG = "MenuUtils";
    private static final String DEFAULT_MODE_MASK = "1111";

    /**
     * Appends labels to list and their values to list2 for menu id i. Callers rely on the two
     * lists staying the same length, with entry n of one matching entry n of the other. Neither
     * list is cleared first, and an id with no case adds nothing.
     */
    public static void fillMenuOptions(int i, List<String> list, List<String> list2) {
        switch (i) {
            // player type
            case 105:
                list.add(Resource.getString("surface_auto_choose"));
                list2.add(String.valueOf(0));
                // The system player entry, value 1, is added only when isSystemPlayerSupported
                // returns false, so this menu has three or four rows.
                if (!SinkEnvironment.isSystemPlayerSupported()) {
                    list.add(Resource.getString("KEY_video_player_system"));
                    list2.add(String.valueOf(1));
                }
                list.add(Resource.getString("KEY_video_player_lebo_hard_decode"));
                list.add(Resource.getString("KEY_video_player_lebo_soft_decode"));
                // Values are added after both labels, so the hard decode label pairs with value 3
                // and the soft decode label with value 2.
                list2.add(String.valueOf(3));
                list2.add(String.valueOf(2));
                break;
            // player kind
            case 100:
                list.add(Resource.getString("surface_auto_choose"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("player_system"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("player_lebo"));
                list2.add(String.valueOf(2));
                break;
            // playback speed
            case 101:
                // The values are plain decimal strings so getCurrentOptionLabel can compare them
                // with the player's speed through BigDecimal.
                list.add("0.5倍");
                list.add("0.75倍");
                list.add("1.0倍");
                list.add("1.25倍");
                list.add("1.5倍");
                list.add("2.0倍");
                list2.add("0.5");
                list2.add("0.75");
                list2.add("1.0");
                list2.add("1.25");
                list2.add("1.5");
                list2.add("2.0");
                break;
            // decode type
            case 102:
                list.add(Resource.getString("surface_auto_choose"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("play_decode_hard"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("play_decode_soft"));
                list2.add(String.valueOf(2));
                break;
            // render type
            case 103:
                list.add(Resource.getString("surface_auto_choose"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("surface_surfaceview"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("surface_glsurfaceview"));
                list2.add(String.valueOf(2));
                break;
            // mirror frame rate
            case 3:
                list.add(Resource.getString("surface_auto_choose"));
                list2.add("0");
                list.add("30FPS");
                list2.add("30");
                list.add("60FPS");
                list2.add("60");
                break;
            // mirror video crop
            case 6:
                // Labels and values go through the same mask and the same current fit mode check,
                // so the filtered lists keep their pairing. Value 1 is not offered here, so values
                // 0, 2, 3 and 4 match the crop modes that getCurrentOptionLabel names.
                List<String> displayModes = filterDisplayModes(ConfigStore.getDisplayModeMask(),
                       new String[] {Resource.getString("mi_auto_fit"),
                               Resource.getString("mirror_screen_top_align"),
                               Resource.getString("mirror_screen_center_align"),
                               Resource.getString("mirror_screen_bottom_align")});
                // filterDisplayModes returns null only when its array does not hold exactly four
                // entries; in that case this menu stays empty.
                if (displayModes != null) {
                    list.addAll(displayModes);
                }
                List<String> values = filterDisplayModes(ConfigStore.getDisplayModeMask(),
                        new String[] {String.valueOf(0),
                                String.valueOf(2),
                                String.valueOf(3),
                                String.valueOf(4)});
                if (values != null) {
                    list2.addAll(values);
                }
                break;
            // mirror pin code
            case 5:
                list.add(Resource.getString("mirror_pin_dismiss"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("mirror_pin_auto_dismiss"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("mirror_pin_shows"));
                list2.add(String.valueOf(2));
                break;
            // mirror reset
            case 4:
                list.add(Resource.getString("surface_auto_adapt"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("mirror_reset_open"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("mirror_reset_close"));
                list2.add(String.valueOf(2));
                break;
            // aspect ratio
            case 7:
                list.add("原始比例");
                list2.add(String.valueOf(0));
                list.add("全屏显示");
                // Full screen is stored as fit mode 8, which getCurrentOptionLabel checks for this
                // menu.
                list2.add(String.valueOf(8));
                break;
            // surface type
            case 1:
                list.add(Resource.getString("surface_auto_adapt"));
                list2.add(String.valueOf(0));
                list.add(Resource.getString("surface_surfaceview"));
                list2.add(String.valueOf(1));
                list.add(Resource.getString("surface_glsurfaceview"));
                list2.add(String.valueOf(2));
                list.add(Resource.getString("surface_softdecode"));
                // Soft decode is value 4, not 3, so getCurrentOptionLabel maps surface type 4 back
                // to the fourth label.
                list2.add(String.valueOf(4));
                break;
            case 300:
                list.add(Resource.getString("mi_auto_fit"));
                list.add(Resource.getString("mi_full_screen"));
                list2.add(String.valueOf(0));
                list2.add(String.valueOf(1));
                break;
            case 302:
                list.add(Resource.getString("open"));
                list.add(Resource.getString("close"));
                list2.add(String.valueOf(1));
                list2.add(String.valueOf(0));
                break;
            // audio tracks of the current player
            case 107:
                List<TrackBean> audioTracks = null;
                AbsPlayerView absPlayer = BusinessManager.getInstance().getCurrentPlayer();
                if (absPlayer != null) {
                    audioTracks = absPlayer.getAudioTracks();
                    // Each track's value is its position in the player's track list; with no
                    // current player nothing is added.
                    for (int i1 = 0; i1 < audioTracks.size(); i1++) {
                        list.add(audioTracks.get(i1).name);
                        list2.add(String.valueOf(i1));
                    }
                }
                break;
            // cloud preempt
            case 200:
                String[] preStatusCloud = getPreemptStatus(200);
                // Two rows: the enable switch, whose value is 0 or 2 from getPreemptStatus, and a
                // row that opens the device list, keyed by PREEMPT_DEV_KEY.
                list.add(preStatusCloud[0]);
                list.add(Resource.getString("preempt_list_cloud"));
                list2.add(preStatusCloud[1]);
                list2.add(PREEMPT_DEV_KEY);
                break;
            // local preempt
            case 201:
                String[] preStatusLocal = getPreemptStatus(201);
                // Same two-row layout as the cloud menu, built from the local preempt setting.
                list.add(preStatusLocal[0]);
                list.add(Resource.getString("preempt_list_local"));
                list2.add(preStatusLocal[1]);
                list2.add(PREEMPT_DEV_KEY);
                break;
            // player feedback
            case 202:
                list.add(Resource.getString("play_player_feedback"));
                list2.add(String.valueOf(0));
                break;
            // mirror resolution
            case 2:
                list.add("标清");
                list2.add("1280*720");
                list.add("高清");
                list2.add("1280*1080");
                list.add("超清");
                list2.add("1920*1080");
                break;
        }
    }


    /**
     * Returns the label of the option active now for menu id, or an empty string when the id has
     * no case or no current value. arrLabels and arrValues are expected to be the lists
     * fillMenuOptions built for the same id, since several cases index arrLabels directly by a
     * stored setting; context is read only by the mirror resolution case.
     */
    public static String getCurrentOptionLabel(Context context, int id, String[] arrLabels, String[] arrValues) {
        switch (id) {
            case 105:
                String label = "";
                int playType = ConfigStore.getPlayerType();
                if (playType == 0) {
                    label = Resource.getString("surface_auto_choose");
                } else if (playType == 1) {
                    label = Resource.getString("KEY_video_player_system");
                } else {
                    // For the player's own decoders, the decoder of the current playback overrides
                    // the configured default; decoder 2 is shown as soft decode and any other
                    // value as hard decode.
                    int defaultDecoder = ConfigStore.getDefaultVideoDecoder();
                    OutParameters play = BusinessManager.getInstance().getPlayParameters();
                    if (play != null) {
                        defaultDecoder = play.videoDecoder;
                    }
                    if (defaultDecoder == 2) {
                        label = Resource.getString("KEY_video_player_lebo_soft_decode");
                    } else {
                        label = Resource.getString("KEY_video_player_lebo_hard_decode");
                    }
                }
                return label;
            case 100:
                // Indexes by player type directly, which matches the 0, 1, 2 order built for menu
                // 100.
                return arrLabels[ConfigStore.getPlayerType()];
            case 101:
                float playSpeed = 0;
                PlayController playController = BusinessManager.getInstance().getPlayController();
                AbsPlayerView view = null;
                if (playController != null) {
                    view = playController.getVideoView();
                }
                if (view != null) {
                    playSpeed = view.getSpeed();
                }
                // A speed of 0 means no controller or view was found. Values are compared as
                // BigDecimal so scale does not matter: a speed of 1.0f equals "1.0" and selects
                // "1.0倍". With no player or no match, the label falls back to "1.0倍".
                if (playSpeed > 0) {
                    for (int i = 0; i < arrValues.length; i++) {
                        if (new BigDecimal(arrValues[i]).compareTo(BigDecimal.valueOf(playSpeed)) == 0) {
                            return arrLabels[i];
                        }
                    }
                }
                return "1.0倍";
            case 102:
                OutParameters play = BusinessManager.getInstance().getPlayParameters();
                if (play != null) {
                    // The decoder value doubles as the index, so 0, 1 and 2 pick auto, hard and
                    // soft from menu 102.
                    return arrLabels[play.videoDecoder];
                }
                return arrLabels[0];
            case 103:
                int renderType = ConfigStore.getRenderType();
                // A render type past the end of the array falls back to the first label instead of
                // indexing out of range.
                if (renderType < arrLabels.length) {
                    return arrLabels[renderType];
                }
                return arrLabels[0];
            // video quality
            case 106:
                String videoQuality = ActionUtil.getVideoQuality();
                if ("std".equals(videoQuality)) {
                    return "标清";
                } else if ("high".equals(videoQuality)) {
                    return "高清";
                } else if ("super".equals(videoQuality)) {
                    return "超清";
                } else {
                    return "";
                }

            case 2:
                int[] resolution = ConfigStore.getMirrorResolution(context);
                // Only a two-element result is named: 1920 by 1080 and 1280 by 720 match exactly,
                // and any other size, such as 1280 by 1080, is shown as 高清.
                if (resolution.length == 2) {
                    if (resolution[0] == 1920 && resolution[1] == 1080) {
                        return "超清";
                    }
                    if (resolution[0] == 1280 && resolution[1] == 720) {
                        return "标清";
                    }
                    return "高清";
                }
                return "";
            case 3:
                int frameRate = ConfigStore.getFrameRate();
                // 0 means automatic; any other rate is shown as a number, so 60 becomes "60FPS".
                return frameRate == 0 ? Resource.getString("surface_auto_choose") : frameRate + "FPS";
            case 6:
                // Names fit modes 0 to 4 from resource strings rather than from arrLabels, so the
                // result does not depend on how the mask narrowed the crop menu. Any other mode,
                // such as 8, gives an empty label.
                int cropMode = ConfigStore.getScreenFitMode();
                SinkLog.i(TAG, "show, MENU_MIRROR_VIDEO_CROP,cropMode " + cropMode);
                switch (cropMode) {
                    case 0:
                        return Resource.getString("mi_auto_fit");
                    case 1:
                        return Resource.getString("mi_full_screen");
                    case 2:
                        return Resource.getString("mirror_screen_top_align");
                    case 3:
                        return Resource.getString("mirror_screen_center_align");
                    case 4:
                        return Resource.getString("mirror_screen_bottom_align");
                }
                return "";
            case 4:
                return arrLabels[ConfigStore.getMirrorResetMode()];
            case 5:
                // The choice stored from this menu comes first, then the app's setting, then the
                // default 1, the auto-dismiss option. A showType of -1 means it is derived from
                // isShow: shown becomes 2 and hidden becomes 0.
                int showType = 1;
                PinCodeSetting pinCodeSetting = SinkStore.getInstance().getPinCodeSetting();
                int pinCodeType = ConfigStore.getPinCodeType();
                if (pinCodeType != -1) {
                    showType = pinCodeType;
                } else if (pinCodeSetting != null) {
                    showType = pinCodeSetting.showType;
                    if (showType == -1) {
                        showType = pinCodeSetting.isShow ? 2 : 0;
                    }
                }
                return arrLabels[showType];
            case 300:
                // Any fit mode other than 0 is shown as full screen.
                String label0 = ConfigStore.getScreenFitMode() == 0 ? Resource.getString("mi_auto_fit") :
                        Resource.getString("mi_full_screen");
                return label0;
            case 302:
                // Only switch value 1 counts as open.
                String label1 = ConfigStore.getMirrorResetSwitch() == 1 ? Resource.getString("open") :
                        Resource.getString("close");
                return label1;
            case 7:
                // Fit mode 8 selects the second label and every other mode selects the first.
                return ConfigStore.getScreenFitMode() == 8 ? arrLabels[1] : arrLabels[0];
            case 1:
                int renderType0 = ConfigStore.getSurfaceType();
                // Surface type 4 sits at index 3 because menu 1 has no value 3; types 0 to 2 index
                // directly.
                return renderType0 == 4 ? arrLabels[renderType0 - 1] : arrLabels[renderType0];
            case 107:
                // Audio tracks have no current label; the break leads to the empty string below.
                break;
            default:
                return "";
        }
        return "";
    }

    /**
     * Returns the status row of a preempt menu as {label, value}. Id 200 reads preempt config 100
     * and any other id reads config 101. A config of 0 or 1 becomes value "0", shown as closed;
     * any other config, such as 2, becomes "2", shown as open.
     */
    private static String[] getPreemptStatus(int id) {
        int type;
        if (id == 200) {
            type = ConfigStore.getPreemptConfig(100);
        } else {
            type = ConfigStore.getPreemptConfig(101);
        }
        String value = type != 0 && type != 1 ? String.valueOf(2) : String.valueOf(0);
        return new String[]{getPreemptDescription(value), value};
    }

    /**
     * Any value other than "0", including null, is described as open. The result is the enable
     * label, then " : ", then the state label.
     */
    public static String getPreemptDescription(String value) {
        String result = String.valueOf(0).equals(value) ? Resource.getString("preempt_close") : Resource.getString("preempt_open");
        return Resource.getString("preempt_enable") + " : " + result;
    }

    /**
     * Value of the row that opens a preempt device list; it is not numeric, so it cannot clash
     * with the status values 0 and 2.
     */
    public static final String PREEMPT_DEV_KEY = "preempt_dev";


    /**
     * Keeps the entries of fullValue whose mask position holds '1' and returns them in order, or
     * null when fullValue is not exactly four long. The mask is read right to left: a rule of
     * "0011" reverses to "1100" and keeps entries 0 and 1.
     */
    private static List<String> filterDisplayModes(String rule, String[] fullValue) {
        if (fullValue == null || fullValue.length != 4) {
            SinkLog.w(TAG, "fullValue is invalid");
            return null;
        }
        String modeMode = DEFAULT_MODE_MASK;
        // A rule that is empty, not four characters after trimming, or not all digits is replaced
        // by "1111", which keeps every entry.
        if (TextUtils.isEmpty(rule) || rule.trim().length() != 4 || !TextUtils.isDigitsOnly(rule.trim())) {
            SinkLog.w(TAG, "getDisplayModeValueArr,value is invalid");
            rule = DEFAULT_MODE_MASK;
        }
        String initMode = new StringBuffer(rule).reverse().toString();
        int curMode = ConfigStore.getScreenFitMode();
        // When the current fit mode would be missing from the menu, the full mask is used so the
        // active mode stays selectable. This covers full screen (mode 1, never offered here) and
        // any mode the mask turns off: with "1100" and mode 3, isModeEnabled reads position 2,
        // finds '0', and all four entries are kept.
        if (curMode == 1 || !isModeEnabled(curMode, initMode)) {
            SinkLog.w(TAG, "getDisplayModeValueArr,initMode is invalid");
            initMode = modeMode;
        }
        char[] chars = initMode.toCharArray();
        List<String> filteredValues = new ArrayList<>();
        for (int i = 0, count = chars.length; i < count; i++) {
            // Only '1' keeps an entry; any other digit drops it.
            if (chars[i] == '1') {
                filteredValues.add(fullValue[i]);
            }
        }
        return filteredValues;
    }

    /**
     * Maps a fit mode to its mask position: mode 0 reads position 0, and modes 2 to 4 read
     * positions 1 to 3, so mode 4 reads the last character. Mode 1, negative modes and modes past
     * the mask length are never enabled.
     */
    private static boolean isModeEnabled(int mode, String currentModeMask) {
        if (mode == 0 && currentModeMask.charAt(0) == '1') {
            return true;
        }
        if (mode > 1 && mode <= currentModeMask.length() && currentModeMask.charAt(mode - 1) == '1') {
            return true;
        }
        return false;
    }
}
