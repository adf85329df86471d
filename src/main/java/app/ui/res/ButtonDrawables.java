/*
 * Builds rounded rectangle shapes from color resources and combines them into a StateListDrawable
 * for focusable buttons: a translucent white fill by default, a blue-tinted fill with a blue
 * stroke when focused, and solid blue when focused and pressed. The state arrays are matched in
 * the order they are added, so the addState order in createButtonBackground decides which look
 * wins.
 */
package app.ui.res;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.utils.Dimen;

public class ButtonDrawables {
    public static final int[] STATE_FOCUSED_UNPRESSED = {
            android.R.attr.state_focused, -android.R.attr.state_pressed
    };

    public static final int[] STATE_FOCUSED_PRESSED = {
            android.R.attr.state_focused, android.R.attr.state_pressed
    };

    public static final int[] STATE_SELECTED = {
            -android.R.attr.state_pressed, android.R.attr.state_selected
    };

    public static final int[] STATE_UNFOCUSED = {
            -android.R.attr.state_focused, -android.R.attr.state_pressed,
            -android.R.attr.state_pressed
    };

    public static final int CORNER_RADIUS = Dimen.PX_16;
    public static final int STROKE_WIDTH = Dimen.PX_2;

    /**
     * A zero or negative argument skips that property, so passing 0 for strokeWidth or
     * strokeColorRes gives a shape with no border. Colors are resolved through
     * Utils.getColorValue.
     */
    public static Drawable createShape(int colorRes, int cornerRadius, int strokeWidth, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        if (colorRes > 0)
            drawable.setColor(Utils.getColorValue(colorRes));
        if (cornerRadius > 0)
            drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0 && strokeColorRes > 0)
            drawable.setStroke(strokeWidth, Utils.getColorValue(strokeColorRes));
        return drawable;
    }

    /**
     * Each call creates new drawables, so views that use it do not share drawable state.
     */
    public static Drawable createButtonBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = createShape(R.color.trans_white_75, CORNER_RADIUS, 0, 0);
        Drawable focusedDrawable = createShape(R.color.blue_trans, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        Drawable pressedDrawable = createShape(R.color.blue, CORNER_RADIUS, STROKE_WIDTH, R.color.blue);
        // StateListDrawable uses the first entry whose states all match the view, so reordering
        // these calls changes which shape shows for a given view state.
        stateListDrawable.addState(STATE_UNFOCUSED, normalDrawable);
        stateListDrawable.addState(STATE_FOCUSED_UNPRESSED, focusedDrawable);
        stateListDrawable.addState(STATE_SELECTED, focusedDrawable);
        stateListDrawable.addState(STATE_FOCUSED_PRESSED, pressedDrawable);
        return stateListDrawable;
    }
}
