/*
 * Shows toasts on the context from Utils: short plain-text toasts from a string or a string
 * resource, and two custom views built in code. Each custom view is a rounded, bordered box inside
 * a centering outer LinearLayout, holds an icon and a white text label, and is shown at screen
 * center. Only the plain-text variants catch and log exceptions, so failures in the custom ones
 * reach the caller.
 */
package com.elrotor.cast.sink.utils;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotor.cast.sink.R;

public class ToastUtil {

    private static final String TAG = "ToastUtil";

    public static void show(String text) {
        // Any exception from building or showing the toast is logged as a warning and swallowed,
        // so callers never see it.
        try {
            Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    public static void show(int strResId) {
        try {
            Toast.makeText(Utils.getContext(), Utils.getString(strResId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    public static void show(int strResId, int imgResId) {
        // The resource id is turned into text here, and the custom icon toast does the rest.
        show(Utils.getString(strResId), imgResId);
    }

    /*================ 显示一个自定义的MessageToast ================*/

    public static void show(String text, int imgResId) {
        Toast toast = new Toast(Utils.getContext());
        // A fresh rectangle drawable is built per call, with a Dimen.PX_2 border in one color, a
        // fill in another, and corners rounded by Dimen.PX_16.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(Dimen.PX_2, Utils.getColor(R.color.col_939599));
        drawable.setColor(Utils.getColor(R.color.col_494B4D));
        drawable.setCornerRadius(Dimen.PX_16);
        LinearLayout linearLayout = new LinearLayout(Utils.getContext());
        // The outer layout fills the toast window and centers the fixed-size box inside it.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(rootParams);

        LinearLayout innerLinearLayout = new LinearLayout(Utils.getContext());
        // The box keeps a fixed size whatever the text length, and its vertical orientation puts
        // the icon above the text.
        LinearLayout.LayoutParams innerLinearLayoutLayoutParams = new LinearLayout.LayoutParams(Dimen.PX_838, Dimen.PX_480);
        innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout.setGravity(Gravity.CENTER);
        innerLinearLayout.setBackgroundDrawable(drawable);
        innerLinearLayout.setLayoutParams(innerLinearLayoutLayoutParams);

        ImageView imageview = new ImageView(Utils.getContext());
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(Dimen.PX_160, Dimen.PX_160);
        imageview.setImageResource(imgResId);

        innerLinearLayout.addView(imageview, imageViewLayoutParams);
        TextView textView = new TextView(Utils.getContext());
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin separates the label from the icon above it.
        textViewLayoutParams.topMargin = Dimen.PX_48;
        textView.setText(text);
        // COMPLEX_UNIT_PX uses the Dimen value as raw pixels instead of scaling it as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_42);
        textView.setTextColor(Utils.getColor(R.color.white));
        innerLinearLayout.addView(textView, textViewLayoutParams);
        linearLayout.addView(innerLinearLayout);
        toast.setView(linearLayout);
        // Centered with zero x and y offsets, replacing the toast's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /*================ 显示一个左图右文字的Toast ================*/

    public static void showLeftImgRightMsg(int strResId, int imgResId) {
        String text = Utils.getString(strResId);
        Toast toast = new Toast(Utils.getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(Dimen.PX_2, Utils.getColor(R.color.col_939599));
        drawable.setColor(Utils.getColor(R.color.col_494B4D));
        drawable.setCornerRadius(Dimen.PX_16);

        LinearLayout linearLayout = new LinearLayout(Utils.getContext());
        // Unlike the icon-above-text toast, the outer layout only wraps its height, to fit the
        // short horizontal bar.
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(rootParams);

        LinearLayout innerLinearLayout = new LinearLayout(Utils.getContext());
        LinearLayout.LayoutParams innerLinearLayoutLayoutParams = new LinearLayout.LayoutParams(Dimen.PX_800, Dimen.PX_104);
        // Horizontal orientation puts the icon left of the text, with both centered in the bar.
        innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLinearLayout.setGravity(Gravity.CENTER);
        innerLinearLayout.setBackgroundDrawable(drawable);
        innerLinearLayout.setLayoutParams(innerLinearLayoutLayoutParams);

        ImageView imageview = new ImageView(Utils.getContext());
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(Dimen.PX_54, Dimen.PX_54);
        imageview.setImageResource(imgResId);

        innerLinearLayout.addView(imageview, imageViewLayoutParams);

        TextView textView = new TextView(Utils.getContext());
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A left margin, not a top margin, spaces the text from the icon on its left.
        textViewLayoutParams.leftMargin = Dimen.PX_24;
        textView.setText(text);
        // Same raw-pixel sizing as the other custom toast, at a smaller size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_36);
        textView.setTextColor(Utils.getColor(R.color.white));
        innerLinearLayout.addView(textView, textViewLayoutParams);
        linearLayout.addView(innerLinearLayout);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
