/*
 * Keeps the SDK's texts in a static map filled once when the class loads, and finds images by name
 * among the app's drawables through the context held by SinkStore. Texts come from getString or a;
 * every image accessor goes through drawableId, so a missing context, null key or unknown name
 * gives null, not an exception. Labels come from the key alone.
 */
package com.hpplay.sdk.sink.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hpplay.sdk.sink.store.SinkStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own text table: its screens are built in code and take their words from here by key.
 * An unknown key gives an empty text.
 */
public class Resource {
    /**
     * A plain HashMap is enough: it is private and written only in the static block, which
     * finishes before any method runs, so later reads from any thread see the whole table.
     */
    private static final Map<String, String> STRINGS = new HashMap<>();

    static {
        // Keys mix styles, some with a "KEY_" prefix and some without, and the lookup is exact, so
        // a key must be spelled as it is put here.
        STRINGS.put("back_exit", "Press back again to exit");
        STRINGS.put("allow", "Allow");
        STRINGS.put("refuse", "Refuse");
        STRINGS.put("reject", "Reject");
        STRINGS.put("allow_once", "Allow once");
        STRINGS.put("allow_white", "Always allow");
        STRINGS.put("reject_once", "Reject once");
        STRINGS.put("black_reject", "Always reject");
        STRINGS.put("all_interim", "Allow for now");
        STRINGS.put("harass_code_tip", "Enter this code on your phone to cast");
        STRINGS.put("android_phone", "Android phone");
        STRINGS.put("ios_phone", "iPhone");
        STRINGS.put("mac_cp", "Mac");
        STRINGS.put("pc_cp", "PC");
        STRINGS.put("common_connect", "Connect: ");
        // __TIME__ here and __NAME__ and __MEDIA__ in source_device_is_playing are placeholders
        // that getString leaves in place.
        STRINGS.put("ask_connect", "wants to cast to this TV (__TIME__s)");
        STRINGS.put("KEY_ehid_encrypt_fail_tip", "This device could not be verified, casting is not available");
        STRINGS.put("KEY_ehid_encrypt_fail_button", "OK");
        STRINGS.put("white_no_use", "Mirroring is disabled on this TV");
        // Starts with a space and has no name placeholder, unlike source_device_is_playing.
        STRINGS.put("source_device_is_mirroring", " is mirroring");
        STRINGS.put("source_device_is_playing", "__NAME__ is playing __MEDIA__");
        STRINGS.put("loading_timeout", "Loading timed out");
        STRINGS.put("KEY_video_format_not_support", "This video format is not supported");
        STRINGS.put("video_play_error", "The video cannot be played");
        STRINGS.put("photo_show_error", "The photo cannot be shown");
        STRINGS.put("mirror_play_unsupport", "Mirroring is not supported");
        STRINGS.put("mirror_play_error", "Mirroring failed");
        STRINGS.put("KEY_mirror_loading_failed", "Mirror loading failed");
        STRINGS.put("timeout_loading_step_1", "Loading, please wait");
        STRINGS.put("timeout_loading_step_2", "The network is slow, still loading");
        STRINGS.put("KEY_low_memory", "Memory is low, playback may stop");
        STRINGS.put("KEY_slow_mirror_network", "The network is slow");
        STRINGS.put("player_loading_tip_menu", "Press MENU for options");
        STRINGS.put("player_loading_tip_casting", "Casting");
        STRINGS.put("player_loading_tip_loading", "Loading");
        STRINGS.put("unsupported_seek", "Seeking is not supported");
        STRINGS.put("pin_code", "Pin code");
        STRINGS.put("KEY_video_player_resolution", "Resolution");
        STRINGS.put("KEY_plugin_is_not_support", "This feature is not supported");
        STRINGS.put("KEY_plugin_request_fail", "The plug-in request failed");
        STRINGS.put("KEY_video_player_episode", "Episodes");
        STRINGS.put("KEY_video_player_speed", "Speed");
        STRINGS.put("KEY_video_player_track", "Audio track");
        STRINGS.put("KEY_video_player_type", "Player");
        STRINGS.put("play_player_feedback", "Report a problem");
        STRINGS.put("jump_ad_tip", "Ad skipped");
        STRINGS.put("KEY_mirror_resolution", "Resolution");
        STRINGS.put("KEY_mirror_frame_rate", "Frame rate");
        STRINGS.put("KEY_mirror_display_mode", "Picture");
        STRINGS.put("KEY_mirror_reset", "Reset player");
        // Several keys share one text, such as these two or the two Resolution entries; changing
        // one key's text leaves the others as they are.
        STRINGS.put("surface_auto_choose", "Auto");
        STRINGS.put("surface_auto_adapt", "Auto");
        STRINGS.put("KEY_video_player_system", "System player");
        STRINGS.put("KEY_video_player_lebo_hard_decode", "Own player, hardware");
        STRINGS.put("KEY_video_player_lebo_soft_decode", "Own player, software");
        STRINGS.put("player_system", "System player");
        STRINGS.put("player_lebo", "Own player");
        STRINGS.put("play_decode_hard", "Hardware");
        STRINGS.put("play_decode_soft", "Software");
        STRINGS.put("surface_surfaceview", "SurfaceView");
        STRINGS.put("surface_glsurfaceview", "GLSurfaceView");
        STRINGS.put("surface_softdecode", "Software");
        STRINGS.put("mi_auto_fit", "Fit");
        STRINGS.put("mi_full_screen", "Full screen");
        STRINGS.put("mirror_screen_top_align", "Top");
        STRINGS.put("mirror_screen_center_align", "Centre");
        STRINGS.put("mirror_screen_bottom_align", "Bottom");
        STRINGS.put("mirror_pin_dismiss", "Hide");
        STRINGS.put("mirror_pin_auto_dismiss", "Hide after a while");
        STRINGS.put("mirror_pin_shows", "Show");
        STRINGS.put("mirror_reset_open", "On");
        STRINGS.put("mirror_reset_close", "Off");
        STRINGS.put("open", "On");
        STRINGS.put("close", "Off");
        STRINGS.put("preempt_list_cloud", "Devices (internet)");
        STRINGS.put("preempt_list_local", "Devices (local)");
        // The preempt on and off texts are lower case, unlike open and close.
        STRINGS.put("preempt_close", "off");
        STRINGS.put("preempt_open", "on");
        STRINGS.put("preempt_enable", "Anti-harass");
        STRINGS.put("remain_ex_time", "Trial time left:");
        STRINGS.put("buy_vip_by_ok", "Press OK to buy");
        STRINGS.put("usb_mirror_request_error", "The purchase could not be opened");
    }

    /**
     * A missing key gives "" rather than null, so getString("nope") can be set or joined without a
     * check.
     */
    public static String getString(String key) {
        String text = STRINGS.get(key);
        return text == null ? "" : text;
    }

    /**
     * The short label of a menu item: its key without the "label_" prefix.
     */
    public static String getLabel(String key) {
        // The 6 is the length of "label_": "label_speed" gives "speed", a key without the prefix
        // comes back whole, and null gives "". The result is not looked up in the table.
        return key == null ? "" : key.startsWith("label_") ? key.substring(6) : key;
    }

    /**
     * Delegates to getString, so it also returns "" for an unknown key.
     */
    public static String a(String key) {
        return getString(key);
    }

    /**
     * The images of the table are the app's drawables of that name; an image the app does not
     * have is null, and the loaders then show nothing.
     */
    public static String getDrawableUri(String key) {
        // SinkStore's context may be null; drawableId then returns 0 and this returns null without
        // touching the context.
        Context context = SinkStore.getInstance().context;
        int id = drawableId(context, key);
        return id == 0 ? null : "android.resource://" + context.getPackageName() + "/" + id;
    }

    /**
     * getImageUrl, getImage and getImagePath all return what getDrawableUri returns.
     */
    public static String getImageUrl(String key) {
        return getDrawableUri(key);
    }

    public static String getImage(String key) {
        return getDrawableUri(key);
    }

    public static String getImagePath(String key) {
        return getDrawableUri(key);
    }

    public static Drawable getDrawable(String key) {
        Context context = SinkStore.getInstance().context;
        int id = drawableId(context, key);
        return id == 0 ? null : context.getDrawable(id);
    }

    private static int drawableId(Context context, String key) {
        // getIdentifier gives 0 when the app has no drawable of that name, and the null checks map
        // a missing context or key to 0 too, so 0 is the one "not found" value the callers test.
        return context == null || key == null ? 0 : context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }
}
