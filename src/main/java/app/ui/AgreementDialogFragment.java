/*
 * Shows the agreement text from a raw resource in a full-screen, untitled dialog with one continue
 * button. onCreateView inflates the layout, onViewCreated fills and styles it, and
 * onActivityCreated sets up the window and installs this class as key listener. Pressing the
 * button dismisses the dialog and then calls clickListener. The back key is swallowed, so the
 * button is the way to close it.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hpplay.common.utils.ScreenUtil;
import com.elrotor.cast.sink.R;

import app.ui.res.Dimens;
import app.ui.res.Logger;
import app.ui.res.Utils;

/**
 * 用户协议
 */
public class AgreementDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    public TextView agreementText;
    public Button goOnButton;
    /**
     * May be null; pressing the button then only dismisses the dialog.
     */
    public OnGoOnClickListener clickListener;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agreementText = (TextView) getView().findViewById(R.id.agreement_txt);
        String agreement = Utils.readStream(getResources().openRawResource(R.raw.agreement));
        agreementText.setText(agreement);

        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        agreementText.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        // Adds 12 pixels between lines and keeps the line height multiplier at 1.0.
        agreementText.setLineSpacing(12f, 1.0f);

        goOnButton = (Button) getView().findViewById(R.id.btn_go_on);
        goOnButton.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // A window feature must be requested before the dialog gets content, which
            // super.onActivityCreated supplies, so this call comes first.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.col_061833)));
            // Full width and the reported screen height, so the dialog covers the display instead
            // of wrapping its content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.getScreenHeight(getContext()));
            getDialog().setOnKeyListener(this);
        } catch (Exception e) {
            Logger.warnException("AgreementDialogFragment", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_on:
                try {
                    // Allowing state loss avoids an exception if the press comes after the
                    // activity saved its state.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                    // The listener runs after the dismissal request.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }

                } catch (Exception e) {
                    Logger.warnException("AgreementDialogFragment", e);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreement_dialog, container, false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key-up is consumed, so only key-down events reach the checks below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Without focus on the button the case falls through to return false, leaving the
                // key to default handling.
                if (goOnButton.hasFocus()) {
                    goOnButton.performClick();
                    return true;
                }
        }
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Its own transaction with commitAllowingStateLoss replaces the base show, so showing
            // after state is saved does not throw; any failure is logged and nothing is shown.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.warnException("AgreementDialogFragment", e);
        }
    }

    public interface OnGoOnClickListener {
        void onClick(View btn);
    }
}
