/*
 * Scales view sizes, margins, padding and text size from a 1920×1080 design layout to the real
 * display, using per-axis ratios computed once in the static initializer. Callers can pass design
 * values in a SizeBean to resetSize, which overwrites the bean with scaled values and writes them
 * into the view's layout params and padding. Alternatively, reset(Fragment) waits for the first
 * global layout, then depthTravelView visits every view and scales its measured size, TextView
 * text size and margins through countX, countY and countTextSize. All scaling shares the static
 * screen size and ratios, and the tree pass is gated by the shared isResize flag. createDrawable
 * separately builds a rounded QR code drawable.
 */
package com.elrotor.cast.sink.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotor.cast.sink.R;

import java.util.ArrayDeque;

public class DynamicScreenUtil {
    private static final String TAG = "DynamicScreenUtil";
    /**
     * Reference resolution that layout values are written for; each scale factor is the screen
     * size divided by one of these.
     */
    private static float designWidth = 1920f;
    private static float designHeight = 1080f;
    /**
     * Filled from DisplayMetrics pixel sizes when the class is first loaded, so they reflect the
     * orientation at that moment and nothing in this class refreshes them.
     */
    private static float screenWidth = 0f;
    private static float screenHeight = 0f;
    /**
     * Per-axis ratios: on a 1280×720 display scaleX = 1280/1920 ≈ 0.667 and scaleY = 720/1080 ≈
     * 0.667; horizontal values use scaleX and vertical ones use scaleY.
     */
    private static float scaleX = 0f;
    private static float scaleY = 0f;
    private static float scale = 0f;

    static {
        // Runs on first access to the class, so Utils.getContext() must already return a context
        // at that point.
        DisplayMetrics metric = Utils.getContext().getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        scaleX = screenWidth / designWidth;
        scaleY = screenHeight / designHeight;
    }

    /**
     * Carries a view plus its design-pixel sizes; resetSize overwrites these fields in place with
     * scaled values, so passing the same bean twice scales it twice.
     */
    public static class SizeBean {
        public View view;
        /**
         * May hold ViewGroup.LayoutParams.WRAP_CONTENT or MATCH_PARENT, which pass through
         * unscaled.
         */
        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        /**
         * Read only when view is a TextView; treated as design pixels and applied in px units.
         */
        public int textSize;
    }

    /**
     * Applies width, height, margins, padding and, for TextViews, text size in that order, then
     * returns the same bean; view must be non-null because resetWidth reads its layout params
     * first.
     */
    public static SizeBean resetSize(SizeBean sizeBean) {
        resetWidth(sizeBean);
        resetHeight(sizeBean);
        resetMargin(sizeBean);
        resetPadding(sizeBean);
        if (sizeBean.view instanceof TextView) {
            resetTextSize(sizeBean);
        }
        return sizeBean;
    }

    private static void resetWidth(SizeBean sizeBean) {
        // Skips the WRAP_CONTENT and MATCH_PARENT constants and rounds to the nearest pixel: 300
        // design px on a 1280-wide screen gives 300 × 0.667 + 0.5 = 200.5, truncated to 200.
        if (sizeBean.width != ViewGroup.LayoutParams.WRAP_CONTENT && sizeBean.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            sizeBean.width = (int) (sizeBean.width * scaleX + 0.5f);
        }
        ViewGroup.LayoutParams layoutParams = sizeBean.view.getLayoutParams();
        // MATCH_PARENT is written into the params, but WRAP_CONTENT leaves the view's existing
        // width untouched.
        if (sizeBean.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (layoutParams != null) {
                layoutParams.width = sizeBean.width;
            }
        }
    }

    private static void resetHeight(SizeBean sizeBean) {
        // Same rules as resetWidth, using the vertical ratio.
        if (sizeBean.height != ViewGroup.LayoutParams.WRAP_CONTENT && sizeBean.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            sizeBean.height = (int) (sizeBean.height * scaleY + 0.5f);
        }
        ViewGroup.LayoutParams layoutParams = sizeBean.view.getLayoutParams();
        if (sizeBean.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (layoutParams != null) {
                layoutParams.height = sizeBean.height;
            }
        }
    }

    private static void resetMargin(SizeBean sizeBean) {
        if (sizeBean.marginLeft != 0) {
            sizeBean.marginLeft = (int) (sizeBean.marginLeft * scaleX + 0.5f);
        }
        if (sizeBean.marginTop != 0) {
            sizeBean.marginTop = (int) (sizeBean.marginTop * scaleY + 0.5f);
        }
        if (sizeBean.marginRight != 0) {
            sizeBean.marginRight = (int) (sizeBean.marginRight * scaleX + 0.5f);
        }
        if (sizeBean.marginBottom != 0) {
            sizeBean.marginBottom = (int) (sizeBean.marginBottom * scaleY + 0.5f);
        }
        // The view's layout params must be MarginLayoutParams or this cast throws
        // ClassCastException; all four margins are replaced, including ones left at zero.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sizeBean.view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(sizeBean.marginLeft, sizeBean.marginTop, sizeBean.marginRight, sizeBean.marginBottom);
        }
    }

    private static void resetPadding(SizeBean sizeBean) {
        if (sizeBean.paddingLeft != 0) {
            sizeBean.paddingLeft = (int) (sizeBean.paddingLeft * scaleX + 0.5f);
        }
        if (sizeBean.paddingTop != 0) {
            sizeBean.paddingTop = (int) (sizeBean.paddingTop * scaleY + 0.5f);
        }
        if (sizeBean.paddingRight != 0) {
            sizeBean.paddingRight = (int) (sizeBean.paddingRight * scaleX + 0.5f);
        }
        if (sizeBean.paddingBottom != 0) {
            sizeBean.paddingBottom = (int) (sizeBean.paddingBottom * scaleY + 0.5f);
        }
        // Padding is replaced on all four sides, so bean fields left at 0 clear any padding the
        // view already had.
        if (sizeBean.view != null) {
            sizeBean.view.setPadding(sizeBean.paddingLeft, sizeBean.paddingTop, sizeBean.paddingRight, sizeBean.paddingBottom);
        }
    }

    private static void resetTextSize(SizeBean sizeBean) {
        TextView textView = (TextView) sizeBean.view;
        if (textView != null) {
            // The scaled size stays fractional: 36 design px at scaleY ≈ 0.667 becomes 24.5 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBean.textSize * scaleY + 0.5f);
        }
    }

    /**
     * Builds a square QR code bitmap for info at Dimen.PX_320 pixels, overlays the qr_icon logo,
     * rounds its corners by Dimen.PX_8 and wraps it in a drawable whose bounds are already set, so
     * it can be drawn without a separate setBounds call.
     */
    public static Drawable createDrawable(String info) {
        int qrSize = Dimen.PX_320;
        Bitmap qrBitmap = Utils.createQRCode(info, qrSize, Dimen.PX_10);
        qrBitmap = Utils.addQrLogo(qrBitmap, R.mipmap.qr_icon);
        qrBitmap = Utils.bitmapAddCornerRadius(qrBitmap, Dimen.PX_8);
        Drawable drawable = new BitmapDrawable(qrBitmap);
        drawable.setBounds(0, 0, qrSize, qrSize);
        return drawable;
    }

    private static void reset(Activity baseActivity) {
        ViewGroup viewGroup = baseActivity.findViewById(android.R.id.content);

    }

    /**
     * The fragment's view must already exist; the listener stays registered and fires on every
     * layout pass, but only a pass that finds isResize true rescales the tree.
     */
    private static void reset(Fragment fragment) {
        final View rootView = fragment.getView();
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isResize) {
                    depthTravelView(rootView);
                    // Clearing the flag stops later layout passes from scaling the already-scaled
                    // views again; because the flag is static, this also blocks the pass for any
                    // other fragment.
                    isResize = false;
                }
            }
        });
    }

    /**
     * Shared by every reset(Fragment) listener; this class only ever sets it to false.
     */
    static boolean isResize = true;

    // Depth-first walk over the view tree, rescaling every view
    private static void depthTravelView(View rootView) {
        ArrayDeque<View> stack = new ArrayDeque<View>();
        stack.addLast(rootView);
        while (!stack.isEmpty()) {
            View v = stack.getLast();
            stack.pollLast();
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                // Children are pushed last-to-first so child 0 is popped next, giving a pre-order,
                // left-to-right walk in which a parent is scaled before its children.
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    stack.addLast(viewGroup.getChildAt(i));
                }
                Logger.i(TAG, "ViewGroup: " + v.toString());
                resetSize(v);
            } else if (v instanceof View) {
                Logger.i(TAG, "View: " + v.toString());
                resetSize(v);
            }
        }
    }

    private static void bindListener(final View view) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // There is no isResize check here, so each global layout pass calls resetSize
                // again on the current measured size.
                resetSize(view);
            }
        });
    }

    /**
     * Uses the view's measured pixel size, which is zero before the first measure, and converts
     * only positive values. ViewGroups, ImageViews and TextViews get a new width and height,
     * TextViews also get a scaled text size, and every view gets scaled margins.
     */
    private static void resetSize(View view) {
        int widthValue = view.getMeasuredWidth();
        int heightValue = view.getMeasuredHeight();
        String viewName = view.toString();
        boolean isImageView = view instanceof ImageView;
        Logger.i(TAG, "view size : " + viewName + "   ,width: " + widthValue + ", height: " + heightValue + ",  " + isImageView);
        ViewGroup.LayoutParams params;
        if (view instanceof ViewGroup) {
            params = view.getLayoutParams();
            if (widthValue > 0) {
                params.width = countX(widthValue);
            }
            if (heightValue > 0) {
                params.height = countY(heightValue);
            }
        }else if (view instanceof ImageView) {
            params = view.getLayoutParams();
            if (widthValue > 0) {
                params.width = countX(widthValue);
            }
            if (heightValue > 0) {
                params.height = countY(heightValue);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            params = textView.getLayoutParams();
            if (widthValue > 0) {
                params.width = countX(widthValue);
            }
            if (heightValue > 0) {
                params.height = countY(heightValue);
            }
            // getTextSize returns pixels, so the result is passed back in px units.
            if (textView.getTextSize() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(textView.getTextSize()));
            }
        }
        countMargin(view);
    }

    /**
     * Values at or past the screen width are clamped to the screen width; otherwise they are
     * rounded to nearest. On 1280×720, 1500 gives 1000.5 → 1000, while 1300 returns 1280. Negative
     * inputs truncate toward zero, so −10 gives −6.
     */
    private static int countX(float x) {
        if (x >= screenWidth) {
            return (int) screenWidth;
        }
        return (int) ((x * scaleX) + 0.5f);
    }

    private static int countY(float y) {
        if (y >= screenHeight) {
            return (int) screenHeight;
        }
        return (int) ((y * scaleY) + 0.5f);
    }

    /**
     * Adds 0.5 but does not truncate, so 30 px becomes 20.5 px at scaleY ≈ 0.667.
     */
    private static float countTextSize(float size) {
        return (size * scaleY) + 0.5f;
    }

    /**
     * Reads the view's current margins and replaces them with scaled ones; it requires
     * MarginLayoutParams, and running it twice on the same view scales the margins twice.
     */
    private static void countMargin(View gpuView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gpuView.getLayoutParams();
        params.setMargins(countX(params.leftMargin), countY(params.topMargin), countX(params.rightMargin), countY(params.bottomMargin));
    }

    /**
     * Scales the view's existing padding per axis, with the same clamping and rounding as countX
     * and countY.
     */
    private static void countPadding(View gpuView) {
        gpuView.setPadding(countX(gpuView.getPaddingLeft()), countY(gpuView.getPaddingTop()), countX(gpuView.getPaddingRight()), countY(gpuView.getPaddingBottom()));
    }
}
