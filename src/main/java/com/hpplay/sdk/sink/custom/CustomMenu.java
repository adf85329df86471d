package com.hpplay.sdk.sink.custom;

import android.content.Context;

import java.util.List;

/**
 * The items of the player menus (a vendor may set its own): ids as MenuUtils knows them, with
 * their label, title and value keys.
 */
public class CustomMenu {

    /**
     * The URL player's menu: episodes, speed, audio track, player, feedback.
     */
    public static void loadPlayerMenuItems(Context context, List<Integer> ids, List<String> labelKeys,
                                           List<String> titleKeys, List<String> values) {
        add(ids, labelKeys, titleKeys, values, 104, "label_episode", "KEY_video_player_episode");
        add(ids, labelKeys, titleKeys, values, 101, "label_speed", "KEY_video_player_speed");
        add(ids, labelKeys, titleKeys, values, 107, "label_track", "KEY_video_player_track");
        add(ids, labelKeys, titleKeys, values, 105, "label_player", "KEY_video_player_type");
        add(ids, labelKeys, titleKeys, values, 202, "label_feedback", "play_player_feedback");
    }

    /**
     * The mirror's menu: resolution, frame rate, picture fit, pin code, player reset.
     */
    public static void loadExtendedMenuItems(Context context, List<Integer> ids, List<String> labelKeys,
                                             List<String> titleKeys, List<String> values) {
        add(ids, labelKeys, titleKeys, values, 2, "label_resolution", "KEY_mirror_resolution");
        add(ids, labelKeys, titleKeys, values, 3, "label_frame_rate", "KEY_mirror_frame_rate");
        add(ids, labelKeys, titleKeys, values, 6, "label_fit", "KEY_mirror_display_mode");
        add(ids, labelKeys, titleKeys, values, 5, "label_pin", "pin_code");
        add(ids, labelKeys, titleKeys, values, 4, "label_reset", "KEY_mirror_reset");
    }

    private static void add(List<Integer> ids, List<String> labelKeys, List<String> titleKeys, List<String> values,
                            int id, String labelKey, String titleKey) {
        ids.add(id);
        labelKeys.add(labelKey);
        titleKeys.add(titleKey);
        values.add(String.valueOf(id));
    }
}
