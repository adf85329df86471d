package app.ui.res;

/**
 * Sizes of the app's own dialogs, laid out for 1920x1080 and scaled to the screen.
 */
public class Dimens {
    public static final int textSize = Utils.getScaledSize(32);
    public static final int padding = Utils.getScaledSize(60);
}
