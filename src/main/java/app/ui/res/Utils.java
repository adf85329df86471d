/*
 * Gathers app-wide helpers that resolve resources through the application context, logging and
 * falling back to empty or zero values on failure. It also reads streams, runs a focus scale
 * animation, scales sizes, and starts casting through ZenlerenHelper with the device name from
 * Settings. Every resource lookup goes through getAppContext, so all of them need the application
 * instance to exist.
 */
package app.ui.res;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.zenleren.helper.ZenlerenHelper;
import app.settings.Settings;

import com.elrotor.cast.sink.EasyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kotlin.jvm.internal.Intrinsics;

public class Utils {
    public static String memInfo;
    public static String resolution;

    // Scales a size laid out for 1920x1080 to the screen, using the smaller of the two factors.
    public static int getScaledSize(int size) {
        DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
        // The long side is compared to 1920 and the short side to 1080, so the result does not
        // depend on orientation. On a 2560x1080 screen, a size of 100 gives 133 by the long side
        // and 100 by the short side, and 100 is returned.
        int longSide = displayMetrics.widthPixels <= displayMetrics.heightPixels
                ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        int byLongSide = (int) (longSide / 1920.0F * size);
        DisplayMetrics displayMetrics1 = getAppContext().getResources().getDisplayMetrics();
        int shortSide = displayMetrics1.widthPixels > displayMetrics1.heightPixels
                ? displayMetrics1.heightPixels : displayMetrics1.widthPixels;
        int byShortSide = (int) (shortSide / 1080.0F * size);
        return byLongSide > byShortSide ? byShortSide : byLongSide;
    }

    public static Context getAppContext() {
        EasyApplication application = EasyApplication.getInstance();
        if (application == null) {
            // The Kotlin helper throws UninitializedPropertyAccessException; the throw after it
            // only gives the Java compiler an end to this branch.
            Intrinsics.throwUninitializedPropertyAccessException("sApplication");
            throw null;
        }
        return application;
    }

    /**
     * On any failure, the error is logged under the performance tag and "" is returned;
     * getColorValue and getDimensionOffset below return 0 in the same way.
     */
    public static String getStringRes(int resId) {
        try {
            String str = getAppContext().getString(resId);
            return str;
        } catch (Exception e) {
            Logger.warnPerformance("Utils", e);
        }
        return "";
    }

    public static int getColorValue(int resId) {
        try {
            int color = getAppContext().getResources().getColor(resId);
            return color;
        } catch (Exception e) {
            Logger.warnPerformance("Utils", e);
        }
        return 0;
    }

    /**
     * Each line is appended with "\n", so "a\r\nb" reads as "a\nb\n". The stream is not closed
     * here.
     */
    public static String readStream(InputStream in_stream) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(in_stream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.warnException("Utils", e);
        }
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        try {
            String str;
            do {
                if ((str = bufferedReader.readLine()) == null) {
                    // Inside a do-while, continue jumps to the condition, which is false once
                    // readLine returns null, so this ends the loop.
                    continue;
                }
                buffer.append(str);
                buffer.append("\n");
            }
            while (str != null);
        } catch (IOException e) {
            Logger.warnException("Utils", e);
        }
        return buffer.toString();
    }

    public static int getDimensionOffset(int resId) {
        try {
            int offset = getAppContext().getResources().getDimensionPixelOffset(resId);
            return offset;
        } catch (Exception e) {
            Logger.warnPerformance("Utils", e);
        }
        return 0;
    }

    public static void scaleView(View view, float scale) {
        if (view != null) {
            // Giving a single value animates from the view's current scale to that value, over 250
            // ms with an overshoot.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scale});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scale});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(250L);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.start();
            return;
        }
    }

    public static void startServer() {
        Logger.info("Utils", "startServer...");

        ZenlerenHelper.getInstance().startCast(Settings.getInstance().getDeviceName());
    }

}
