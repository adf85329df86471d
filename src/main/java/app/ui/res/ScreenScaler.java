/*
 * Scales layout sizes authored for a 1920x1080 screen to the actual display. The static block
 * reads the display metrics once, when the class is first used, and derives separate horizontal
 * and vertical factors. scaleLayout then multiplies a ScaledLayout's size, margins, padding and
 * text size by those factors and writes the results onto its view.
 */
package app.ui.res;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScreenScaler {
    public static float screenHeight;
    public static float screenWidth = 0;
    public static float scaleX = 0;
    public static float scaleY = 0;

    static {
        Resources r = com.elrotor.cast.sink.EasyApplication.getInstance().getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        ScreenScaler.screenWidth = dm.widthPixels;
        ScreenScaler.screenHeight = dm.heightPixels;
        // On a 1280x720 display, the factors are 1280/1920 and 720/1080, both about 0.667.
        ScreenScaler.scaleX = (float) (((float) ScreenScaler.screenWidth) / (1920 * 1.0f));
        ScreenScaler.scaleY = (float) (((float) ScreenScaler.screenHeight) / (1080 * 1.0f));
    }

    public ScreenScaler() {
    }

    /**
     * Horizontal values use scaleX and vertical values use scaleY, each rounded by adding 0.5
     * before truncation: a width of 300 becomes 300 x 0.667 + 0.5 = 200.5, stored as 200. The
     * scaled values are also written back into sc, so passing the same object twice scales it
     * twice.
     */
    public static ScaledLayout scaleLayout(ScaledLayout sc) {
        // The values -1 and -2 equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, and
        // they are kept unscaled.
        if (sc.width != -2 && sc.width != -1) {
            sc.width = (int) (sc.width * ScreenScaler.scaleX + 0.5f);
        }
        ViewGroup.LayoutParams localP = sc.view.getLayoutParams();
        // A WRAP_CONTENT width is not written to the params, so whatever width they already held
        // remains.
        if (sc.width != -2) {
            if (localP != null) {
                localP.width = sc.width;
            }
        }
        if (sc.height != -2 && sc.height != -1) {
            sc.height = (int) (sc.height * ScreenScaler.scaleY + 0.5f);
        }
        localP = sc.view.getLayoutParams();
        if (sc.height != -2) {
            if (localP != null) {
                localP.height = sc.height;
            }
        }
        if (sc.marginLeft != 0) {
            sc.marginLeft = (int) (sc.marginLeft * ScreenScaler.scaleX + 0.5f);
        }
        if (sc.marginTop != 0) {
            sc.marginTop = (int) (sc.marginTop * ScreenScaler.scaleY + 0.5f);
        }
        if (sc.marginRight != 0) {
            sc.marginRight = (int) (sc.marginRight * ScreenScaler.scaleX + 0.5f);
        }
        if (sc.marginBottom != 0) {
            sc.marginBottom = (int) (sc.marginBottom * ScreenScaler.scaleY + 0.5f);
        }
        // The view's params must be MarginLayoutParams here, because the cast is not checked.
        ViewGroup.MarginLayoutParams localMP = (ViewGroup.MarginLayoutParams) sc.view.getLayoutParams();
        if (localMP != null) {
            localMP.setMargins(sc.marginLeft, sc.marginTop, sc.marginRight, sc.marginBottom);
        }

        if (sc.paddingLeft != 0) {
            sc.paddingLeft = (int) (sc.paddingLeft * ScreenScaler.scaleX + 0.5f);
        }
        if (sc.paddingTop != 0) {
            sc.paddingTop = (int) (sc.paddingTop * ScreenScaler.scaleY + 0.5f);
        }
        if (sc.paddingRight != 0) {
            sc.paddingRight = (int) (sc.paddingRight * ScreenScaler.scaleX + 0.5f);
        }
        if (sc.paddingBottom != 0) {
            sc.paddingBottom = (int) (sc.paddingBottom * ScreenScaler.scaleY + 0.5f);
        }
        if (sc.view != null) {
            sc.view.setPadding(sc.paddingLeft, sc.paddingTop, sc.paddingRight, sc.paddingBottom);
        }
        if (sc.view instanceof TextView) {
            TextView t = (TextView) sc.view;
            // Text size is applied in pixels and scaled by the vertical factor only.
            if (t != null && sc.textSize != 0) {
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, sc.textSize * ScreenScaler.scaleY + 0.5f);
            }
        }
        return sc;
    }

    public static class ScaledLayout {
        public View view;
        public int height;
        public int width;
        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBottom;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public int textSize;
    }
}
