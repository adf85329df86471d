/*
 * Builds view backgrounds and text colours in code instead of XML resources. Most public getters
 * make a normal, a focused and a pressed GradientDrawable through the private getDrawable
 * overloads and register them in a StateListDrawable against the shared static state arrays; a few
 * return a single GradientDrawable or a ColorStateList. Colour and border arguments are usually
 * R.color ids resolved through Utils.getColor, while gradient arrays arrive already resolved and
 * getSolidDrawable and getPinCodeBackgroundDrwable take ready colour values. StateListDrawable
 * uses the first added entry whose states match, so the order of addState calls decides which
 * drawable a view shows.
 */
package com.elrotor.cast.sink.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.elrotor.cast.sink.R;

/**
 * Every member is static, and the only state is the constant arrays and dimensions declared below.
 */
public class DrawableUtils {

    /**
     * Type codes read by getItemBlue(int) to choose which corners are rounded; 0 sends it to the
     * no-argument getItemBlue, and any other unlisted value gets a list with no states.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    /**
     * Zero as "not set": the private builders skip a fill, radius or stroke whose argument is not
     * greater than zero, which fits because Android resource ids are positive. Passed as shape and
     * gradientType it equals GradientDrawable.RECTANGLE and LINEAR_GRADIENT, both of which are 0.
     */
    private static final int NO_VALUE = 0;

    /**
     * A leading minus requires that state to be off, so this matches any view that is neither
     * focused nor pressed. Every list adds it first, so it is tested before the other entries.
     */
    private static final int[] STATE_NORMAL = {
            -android.R.attr.state_focused,
            -android.R.attr.state_pressed,
            -android.R.attr.state_pressed};
    /**
     * Focused but not pressed.
     */
    private static final int[] STATE_FOCUSED = {
            android.R.attr.state_focused,
            -android.R.attr.state_pressed};
    /**
     * Requires both focused and pressed.
     */
    private static final int[] STATE_PRESSED = {
            android.R.attr.state_focused,
            android.R.attr.state_pressed};
    /**
     * Selected and not pressed, with focus not checked.
     */
    private static final int[] STATE_SELECTED = {
            -android.R.attr.state_pressed,
            android.R.attr.state_selected};
    /**
     * GradientDrawable reads this and STROKE_WIDTH as pixels; both are public so callers elsewhere
     * can use the same corner and border sizes.
     */
    public static final int CORNER_RADIUS = Dimen.PX_16;
    /**
     * Larger radius for the user and title buttons; GradientDrawable draws a corner at most half
     * the shorter side, so on a short enough view this gives fully rounded ends.
     */
    private static final int CORNER_RADIUS_CIRCLE = Dimen.PX_50;
    public static final int STROKE_WIDTH = Dimen.PX_2;

    /**
     * The normal entry has no border. Focused and selected share one drawable with a STROKE_WIDTH
     * blue border, and pressed fills with that border colour. A view that is both focused and
     * pressed fails the first three entries and lands on the pressed one.
     */
    public static Drawable getItemBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_75, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Item variants without borders and without a selected entry; they differ only in which
     * corners are rounded.
     */
    public static Drawable getItemBlue(int type) {
        // 0 returns the bordered default rather than any of the four item shapes.
        if (NO_VALUE == type) {
            return getItemBlue();
        }

        StateListDrawable StateListDrawable = new StateListDrawable();
        // Uniform CORNER_RADIUS on all four corners. Focused and pressed use the same colour,
        // built as two separate drawables.
        if (ITEM_TYPE_1 == type) { // item_1
            Drawable normalButton = getDrawable(R.color.item_bg_normal, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            Drawable focusedButton = getDrawable(R.color.item_bg_pressed, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            Drawable pressedButton = getDrawable(R.color.item_bg_pressed, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            StateListDrawable.addState(STATE_NORMAL, normalButton);
            StateListDrawable.addState(STATE_FOCUSED, focusedButton);
            StateListDrawable.addState(STATE_PRESSED, pressedButton);
        } else if (ITEM_TYPE_2 == type) { // item_2
            // The five-argument overload takes radii as top-left, top-right, bottom-left,
            // bottom-right, so the two CORNER_RADIUS values round only the top corners.
            Drawable normalButton = getDrawable(R.color.item_bg_normal, CORNER_RADIUS, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            Drawable focusedButton = getDrawable(R.color.item_bg_pressed, CORNER_RADIUS, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            Drawable pressedButton = getDrawable(R.color.item_bg_pressed, CORNER_RADIUS, CORNER_RADIUS, NO_VALUE, NO_VALUE);
            StateListDrawable.addState(STATE_NORMAL, normalButton);
            StateListDrawable.addState(STATE_FOCUSED, focusedButton);
            StateListDrawable.addState(STATE_PRESSED, pressedButton);
        } else if (ITEM_TYPE_3 == type) { // item_3
            // Zeros first and CORNER_RADIUS last round only the two bottom corners.
            Drawable normalButton = getDrawable(R.color.item_bg_normal, NO_VALUE, NO_VALUE, CORNER_RADIUS, CORNER_RADIUS);
            Drawable focusedButton = getDrawable(R.color.item_bg_pressed, NO_VALUE, NO_VALUE, CORNER_RADIUS, CORNER_RADIUS);
            Drawable pressedButton = getDrawable(R.color.item_bg_pressed, NO_VALUE, NO_VALUE, CORNER_RADIUS, CORNER_RADIUS);
            StateListDrawable.addState(STATE_NORMAL, normalButton);
            StateListDrawable.addState(STATE_FOCUSED, focusedButton);
            StateListDrawable.addState(STATE_PRESSED, pressedButton);
        } else if (ITEM_TYPE_4 == type) { //item_4
            // The four-argument overload with radius 0 never calls setCornerRadius, so all corners
            // stay square.
            Drawable normalButton = getDrawable(R.color.item_bg_normal, NO_VALUE, NO_VALUE, NO_VALUE);
            Drawable focusedButton = getDrawable(R.color.item_bg_pressed, NO_VALUE, NO_VALUE, NO_VALUE);
            Drawable pressedButton = getDrawable(R.color.item_bg_pressed, NO_VALUE, NO_VALUE, NO_VALUE);
            StateListDrawable.addState(STATE_NORMAL, normalButton);
            StateListDrawable.addState(STATE_FOCUSED, focusedButton);
            StateListDrawable.addState(STATE_PRESSED, pressedButton);
        }
        // Types outside 0 to 4, negatives included, reach this line with no states added, so the
        // returned drawable has nothing to draw.
        return StateListDrawable;
    }


    /**
     * Same states and borders as getItemBlue(); only the normal fill colour differs.
     */
    public static Drawable getBtnBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.btn_bg_default, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * 黑色菜单
     */
    public static Drawable getBlack() {
        // Square corners, and the fill stays black in every state, so only the border shows a
        // change: none when idle, btn_bg_favorit when focused or selected, blue when pressed.
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.black, NO_VALUE, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.black, NO_VALUE, STROKE_WIDTH, R.color.btn_bg_favorit);
        Drawable pressedButton = getDrawable(R.color.black, NO_VALUE, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Uses Dimen.PX_8 as its radius instead of CORNER_RADIUS.
     */
    public static Drawable getBtnNavy() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.white, Dimen.PX_8, NO_VALUE, NO_VALUE);
        // Fill and border share one colour here and in the pressed state, so the stroke adds to
        // the outline size but is not visible as a separate edge.
        Drawable focusedButton = getDrawable(R.color.btn_bg_favorit, Dimen.PX_8, STROKE_WIDTH, R.color.btn_bg_favorit);
        Drawable pressedButton = getDrawable(R.color.blue, Dimen.PX_8, STROKE_WIDTH, R.color.blue);


        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * White fill in every state; focus, selection and press add only the blue border.
     */
    public static Drawable getEditBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.white, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.white, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.white, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Uses the circle radius. The focused and pressed drawables are built with identical
     * arguments, so those two states look the same.
     */
    public static Drawable getUserBtnBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_75, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue, CORNER_RADIUS_CIRCLE, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS_CIRCLE, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Differs from getItemBlue() only in the btn_bg_user_info normal fill.
     */
    public static Drawable getUserInfoBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.btn_bg_user_info, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * R.color.transparent is a positive resource id, so setColor is still called with whatever
     * colour it resolves to.
     */
    public static Drawable getFrameBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.transparent, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Same as getFrameBlue except that the border colour in the focused and pressed states is
     * white.
     */
    public static Drawable getFrameWhite() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.transparent, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.white);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.white);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * color and borderColor are colour resource ids resolved through Utils.getColor; radius and
     * borderSize are pixels. Any value not above zero skips its setter, leaving GradientDrawable
     * with no fill, square corners or no stroke.
     */
    private static Drawable getDrawable(int color, int radius, int borderSize, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (color > 0) {
            gradientDrawable.setColor(Utils.getColor(color));
        }
        if (radius > 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        // A stroke needs both a width and a colour; for example (white, 16, 2, 0) gets a rounded
        // fill but no border.
        if (borderSize > 0 && borderColor > 0) {
            gradientDrawable.setStroke(borderSize, Utils.getColor(borderColor));
        }
        return gradientDrawable;
    }

    /**
     * Radii are taken in the order top-left, top-right, bottom-left, bottom-right, and this
     * overload has no border option.
     */
    private static Drawable getDrawable(int color, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (color > 0) {
            gradientDrawable.setColor(Utils.getColor(color));
        }
        // setCornerRadii wants eight floats, an x and a y radius per corner, going clockwise from
        // top-left. Each corner here gets equal x and y values, so it is a quarter circle.
        float[] radiusArr = new float[8];
        radiusArr[0] = topLeftRadius;
        radiusArr[1] = topLeftRadius;
        radiusArr[2] = topRightRadius;
        radiusArr[3] = topRightRadius;
        // Bottom-right fills slots 4 and 5 ahead of bottom-left, matching the clockwise order even
        // though the parameters list bottom-left first.
        radiusArr[4] = bottomRightRadius;
        radiusArr[5] = bottomRightRadius;
        radiusArr[6] = bottomLeftRadius;
        radiusArr[7] = bottomLeftRadius;
        gradientDrawable.setCornerRadii(radiusArr);
        return gradientDrawable;
    }

    // pin码背景框
    public static GradientDrawable getPinCodeBackgroundDrwable(int bgColor) {
        // bgColor is a colour value passed straight to setColor, not a resource id, and the radius
        // is a fixed 15 pixels instead of CORNER_RADIUS.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(15);
        return gradientDrawable;
    }

    /**
     * Focused and selected show a left-to-right gradient from title_start_blue3 to
     * title_end_blue3, and pressed shows a solid fill of the start colour.
     */
    public static Drawable getTitleBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_100, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        // A color of NO_VALUE sends the eight-argument overload down its gradient branch. The
        // array is resolved here because that overload uses its entries as colour values as they
        // are.
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE,
                new int[]{Utils.getColor(R.color.title_start_blue3), Utils.getColor(R.color.title_end_blue3)},
                NO_VALUE, NO_VALUE, GradientDrawable.Orientation.LEFT_RIGHT);
        Drawable pressedButton = getDrawable(R.color.title_start_blue3, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Same layout as getTitleBlue, built from the orange title colour resources.
     */
    public static Drawable getTitleOrange() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_100, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE,
                new int[]{Utils.getColor(R.color.title_start_orange3), Utils.getColor(R.color.title_end_orange3)},
                NO_VALUE, NO_VALUE, GradientDrawable.Orientation.LEFT_RIGHT);
        Drawable pressedButton = getDrawable(R.color.title_start_orange3, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Differs from getTitleBlue only in the trans_white_90 normal fill.
     */
    public static Drawable getTitleUserBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_90, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE,
                new int[]{Utils.getColor(R.color.title_start_blue3), Utils.getColor(R.color.title_end_blue3)},
                NO_VALUE, NO_VALUE, GradientDrawable.Orientation.LEFT_RIGHT);
        Drawable pressedButton = getDrawable(R.color.title_start_blue3, CORNER_RADIUS_CIRCLE, NO_VALUE, NO_VALUE);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Uses the blue title gradient with CORNER_RADIUS instead of the circle radius.
     */
    public static Drawable getDialogBtnBlue() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_90, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS, NO_VALUE, NO_VALUE,
                new int[]{Utils.getColor(R.color.title_start_blue3), Utils.getColor(R.color.title_end_blue3)},
                NO_VALUE, NO_VALUE, GradientDrawable.Orientation.LEFT_RIGHT);
        Drawable pressedButton = getDrawable(R.color.title_start_blue3, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * Normal and focused both use a top-to-bottom gradient, with focus adding a white border.
     * Pressed replaces the gradient with a solid title_start_blue3 fill that keeps the border.
     */
    public static Drawable getCastInfoBg() {
        StateListDrawable StateListDrawable = new StateListDrawable();
        // Resolved once and handed to both gradient drawables below.
        int[] gradientDrawableColors = new int[]{Utils.getColor(R.color.cast_info_bg_start_blue3), Utils.getColor(R.color.cast_info_bg_end_blue3)};
        Drawable normalButton = getDrawable(NO_VALUE, CORNER_RADIUS, NO_VALUE, NO_VALUE, gradientDrawableColors, NO_VALUE, NO_VALUE, GradientDrawable.Orientation.TOP_BOTTOM);
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS, STROKE_WIDTH, R.color.white, gradientDrawableColors, NO_VALUE, NO_VALUE, GradientDrawable.Orientation.TOP_BOTTOM);
        Drawable pressedButton = getDrawable(R.color.title_start_blue3, CORNER_RADIUS, STROKE_WIDTH, R.color.white);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * A single gradient with no states, corners or border, so it looks the same whatever state the
     * view is in.
     */
    public static Drawable getItemBg() {
        int[] gradientDrawableColors3 = new int[]{Utils.getColor(R.color.item_bg_start3), Utils.getColor(R.color.item_info_bg_end3)};
        return getDrawable(NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, gradientDrawableColors3, NO_VALUE, NO_VALUE, GradientDrawable.Orientation.TOP_BOTTOM);

    }

    /**
     * Focused and selected show a borderless gradient, while pressed is a solid blue fill with a
     * blue border.
     */
    public static Drawable getSettingItemBlue() {
        int[] gradientDrawableColors = new int[]{Utils.getColor(R.color.cast_info_bg_start_blue3), Utils.getColor(R.color.cast_info_bg_end_blue3)};
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normalButton = getDrawable(R.color.trans_white_75, CORNER_RADIUS, NO_VALUE, NO_VALUE);
        Drawable focusedButton = getDrawable(NO_VALUE, CORNER_RADIUS, NO_VALUE, NO_VALUE, gradientDrawableColors, NO_VALUE, NO_VALUE, GradientDrawable.Orientation.TOP_BOTTOM);
        Drawable pressedButton = getDrawable(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        StateListDrawable.addState(STATE_NORMAL, normalButton);
        StateListDrawable.addState(STATE_FOCUSED, focusedButton);
        StateListDrawable.addState(STATE_SELECTED, focusedButton);
        StateListDrawable.addState(STATE_PRESSED, pressedButton);
        return StateListDrawable;
    }

    /**
     * trans_white_40 sits between two trans_white_100 stops, so both ends match and only the
     * centre differs. Because the stops are symmetric, RIGHT_LEFT draws the same line as
     * LEFT_RIGHT would.
     */
    public static Drawable getSplitLine() {
        int[] gradientDrawableColors4 = new int[]{Utils.getColor(R.color.trans_white_100), Utils.getColor(R.color.trans_white_40),
                Utils.getColor(R.color.trans_white_100)};
        return getGradientDrawable(gradientDrawableColors4, NO_VALUE, NO_VALUE, GradientDrawable.Orientation.RIGHT_LEFT);
    }

    /**
     * Passes no fill colour, radius or border, so a non-empty colors array always takes the
     * gradient branch.
     */
    private static Drawable getGradientDrawable(int[] colors, int shape, int gradientType, GradientDrawable.Orientation Orientation) {
        return getDrawable(NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, colors, shape, gradientType, Orientation);
    }

    /**
     * A positive color resource wins and colors is then ignored; otherwise a non-empty colors
     * array becomes the gradient. shape and gradientType are raw GradientDrawable constants
     * applied only on that gradient path, and with color 0 and colors null or empty there is no
     * fill at all.
     */
    private static Drawable getDrawable(int color, int radius, int borderSize, int borderColor, int[] colors, int shape, int gradientType, GradientDrawable.Orientation Orientation) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (color > 0) {

            gradientDrawable.setColor(Utils.getColor(color));
        } else {
            if (colors != null && colors.length > 0) {
                // setColors exists only from API 16, so older devices fall back to a solid fill of
                // the first colour, and shape, gradient type and orientation are not applied.
                if (Build.VERSION.SDK_INT < 16) {
                    gradientDrawable.setColor(colors[0]);
                } else {
                    gradientDrawable.setColors(colors);
                    gradientDrawable.setShape(shape);
                    gradientDrawable.setGradientType(gradientType); // 设置渐变方式
                    gradientDrawable.setOrientation(Orientation);
                }

            }
        }

        // Radius and stroke are applied after either fill branch, so a gradient can carry a
        // border, as in getCastInfoBg's focused state.
        if (radius > 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        if (borderSize > 0 && borderColor > 0) {
            gradientDrawable.setStroke(borderSize, Utils.getColor(borderColor));
        }
        return gradientDrawable;
    }

    /**
     * btn_txt_favorit when idle or selected, white when pressed or focused.
     */
    public static ColorStateList getBtnColor() {
        int normalTxtColor = Utils.getColor(R.color.btn_txt_favorit);
        int pressedTxtColor = Utils.getColor(R.color.white);
        int focusedTxtColor = Utils.getColor(R.color.white);
        int selectedTxtColor = Utils.getColor(R.color.btn_txt_favorit);
        return createColorStateList(normalTxtColor, pressedTxtColor, focusedTxtColor, selectedTxtColor);
    }

    /**
     * Translucent trans_white_60 when idle, white when pressed or focused.
     */
    public static ColorStateList getTitleBtnColor() {
        int normalTxtColor = Utils.getColor(R.color.trans_white_60);
        int pressedTxtColor = Utils.getColor(R.color.white);
        int focusedTxtColor = Utils.getColor(R.color.white);
        int selectedTxtColor = Utils.getColor(R.color.trans_white_60);
        return createColorStateList(normalTxtColor, pressedTxtColor, focusedTxtColor, selectedTxtColor);
    }

    /**
     * Inverts the usual scheme: white text when idle, black when pressed or focused.
     */
    public static ColorStateList getLoginBtnColor() {
        int normalTxtColor = Utils.getColor(R.color.white);
        int pressedTxtColor = Utils.getColor(R.color.black);
        int focusedTxtColor = Utils.getColor(R.color.black);
        int selectedTxtColor = Utils.getColor(R.color.white);
        return createColorStateList(normalTxtColor, pressedTxtColor, focusedTxtColor, selectedTxtColor);
    }

    /**
     * ColorStateList uses the first row whose states all match, so the rows run from most to least
     * specific. Parameters are declared normal, focused, pressed, selected; the getters above pass
     * equal values in the second and third places, so that order does not change their result.
     */
    private static ColorStateList createColorStateList(int normalTxtColor, int focusedTxtColor, int pressedTxtColor, int selectedTxtColor) {
        // Each colour lines up by index with the state row of the same position in states below.
        int[] btnTxtColor = new int[]{
                pressedTxtColor,
                focusedTxtColor,
                normalTxtColor,
                focusedTxtColor,
                selectedTxtColor,
                normalTxtColor,
        };
        // Trace: an enabled view that is pressed and focused matches row 0 and gets
        // pressedTxtColor, and an enabled idle view reaches row 2 and gets normalTxtColor. A
        // disabled focused view skips every row that needs state_enabled and takes row 3.
        // selectedTxtColor shows only for a disabled, unfocused view in a focused window, and the
        // empty last row catches everything else.
        int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled
                },
                new int[]{
                        android.R.attr.state_focused,
                        android.R.attr.state_enabled
                },
                new int[]{
                        android.R.attr.state_enabled
                },
                new int[]{
                        android.R.attr.state_focused
                },
                new int[]{
                        android.R.attr.state_window_focused
                },
                new int[]{

                }};
        return new ColorStateList(states, btnTxtColor);
    }

    /**
     * Radii go in top-left, top-right, bottom-right, bottom-left order, so the top-left and
     * bottom-right corners are rounded and the other two are square.
     */
    public static Drawable getSuperVipBg() {
        return getCornerRadiusDrawable(R.color.trans_black_75, CORNER_RADIUS, 0, CORNER_RADIUS, 0);
    }

    /**
     * Takes a colour value, not a resource id, unlike getCornerRadiusDrawable, and adds no corners
     * or border.
     */
    public static Drawable getSolidDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * color is a resource id resolved through Utils.getColor. Unlike the private builders, colour
     * and radius are set without a zero check, so a radius of 0 gives square corners.
     */
    public static Drawable getCornerRadiusDrawable(int color, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Utils.getColor(color));
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * Parameters follow setCornerRadii's clockwise order (top-left, top-right, bottom-right,
     * bottom-left), unlike the private five-argument getDrawable, which takes bottom-left before
     * bottom-right.
     */
    public static Drawable getCornerRadiusDrawable(int color, int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Utils.getColor(color));
        float[] radiusArr = new float[8];
        radiusArr[0] = radiusTopLeft;
        radiusArr[1] = radiusTopLeft;
        radiusArr[2] = radiusTopRight;
        radiusArr[3] = radiusTopRight;
        radiusArr[4] = radiusBottomRight;
        radiusArr[5] = radiusBottomRight;
        radiusArr[6] = radiusBottomLeft;
        radiusArr[7] = radiusBottomLeft;
        gradientDrawable.setCornerRadii(radiusArr);
        return gradientDrawable;
    }

    /**
     * The focused drawable resource also serves as the pressed state.
     */
    public static Drawable getStateDrawable(int normalButton, int focusedButton) {
        return getStateDrawable(normalButton, focusedButton, focusedButton);
    }

    /**
     * Arguments are drawable resource ids loaded through Utils.getContext().getResources(), each
     * loaded separately. In the two-argument form the focused and pressed entries are therefore
     * two loads of the same resource, and the focused drawable is registered for both the focused
     * and selected states.
     */
    public static Drawable getStateDrawable(int normalButton, int focusedButton, int pressedButton) {
        StateListDrawable StateListDrawable = new StateListDrawable();
        Drawable normal = Utils.getContext().getResources().getDrawable(normalButton);
        Drawable focused = Utils.getContext().getResources().getDrawable(focusedButton);
        Drawable pressed = Utils.getContext().getResources().getDrawable(pressedButton);
        StateListDrawable.addState(STATE_NORMAL, normal);
        StateListDrawable.addState(STATE_FOCUSED, focused);
        StateListDrawable.addState(STATE_SELECTED, focused);
        StateListDrawable.addState(STATE_PRESSED, pressed);
        return StateListDrawable;
    }
}
