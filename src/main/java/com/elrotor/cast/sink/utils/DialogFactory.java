/*
 * Creates frameless dialogs with transparent backgrounds and builds a vertical content view
 * holding an image, a single-line title and one clickable button. createDialogView returns only
 * the view, so a caller pairs it with createCustomDialog(context, view) or sets it on a dialog
 * from the one-argument variant.
 */
package com.elrotor.cast.sink.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotor.cast.sink.R;

/**
 * 弹窗dialog封装
 */

public class DialogFactory {
    private static final String TAG = "DialogFactory";

    public static final int BTN_OK = 0;
    public static final int BTN_CANCEL = 1;

    public interface DialogFactoryListener {
        void onConfirmDialogClicked(Dialog dFragment, int id);
    }

    public interface DialogWithEditListener {
        void onEditDialogClicked(int id, String txt);
    }

    public static Dialog createCustomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // requestFeature must run before setContentView; Android throws if content has already
        // been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Content is left unset, so the caller must call setContentView after this returns; the
     * feature request has already been made.
     */
    public static Dialog createCustomDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public static LinearLayout createDialogView(Activity context, OnClickListener listener, String title, String name) {
        LinearLayout llDialog = new LinearLayout(context);
        llDialog.setGravity(Gravity.CENTER_HORIZONTAL);
        llDialog.setOrientation(LinearLayout.VERTICAL);
        llDialog.setBackgroundDrawable(DrawableUtils.getCornerRadiusDrawable(R.color.dialog_bg_gray3, Dimen.PX_15));
        // Only the button below is focusable, so D-pad focus lands on it rather than on the
        // container, image or title.
        llDialog.setFocusable(false);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Dimen.PX_200, Dimen.PX_200);
        imageParams.topMargin = Dimen.PX_40;
        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the fixed 200 by 200 pixel box, ignoring its aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setFocusable(false);
        image.setImageResource(R.mipmap.mirror_exhausted);
        llDialog.addView(image, imageParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Dimen.PX_10;
        TextView txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTitle.setFocusable(false);
        // Keeps a long title on one line instead of wrapping it.
        txtTitle.setSingleLine(true);
        txtTitle.setText(title);
        // Sizes are raw pixels from Dimen, so the text is not scaled by the user's font size
        // setting.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_36);
        txtTitle.setTextColor(Utils.getColor(R.color.white));
        llDialog.addView(txtTitle, titleParams);

        LinearLayout.LayoutParams btnOkParams = new LinearLayout.LayoutParams(Dimen.PX_480, Dimen.PX_96);
        btnOkParams.topMargin = Dimen.PX_57;
        TextView btnOk = new TextView(context);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setFocusable(true);
        btnOk.setSingleLine(true);
        btnOk.setText(name);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.PX_36);
        btnOk.setTextColor(DrawableUtils.getBtnColor());
        btnOk.setBackgroundDrawable(DrawableUtils.getDialogBtnBlue());
        // The listener is attached to the button alone; clicks elsewhere in the view are not
        // handled here.
        btnOk.setOnClickListener(listener);
        llDialog.addView(btnOk, btnOkParams);

        // The view is not yet inside any dialog; adding it is left to the caller.
        return llDialog;
    }
}
