package com.hpplay.sdk.sink.business.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The player menu over the play screen (settingType 1 URL, 2 mirror). BACK closes it.
 */
public class PlayerSetFragment extends Fragment {
    private int settingType;
    private OnChangePlayerListener changePlayerListener;
    private FrameLayout rootView;

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setOnChangePlayerListener(OnChangePlayerListener listener) {
        changePlayerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getActivity());
        rootView.setFocusable(true);
        return rootView;
    }

    public boolean isShow() {
        return rootView != null && rootView.isShown();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && isAdded()) {
                getFragmentManager().beginTransaction().remove(this).commit();
            }
            return true;
        }
        return false;
    }

    /**
     * The play state changed under the menu: it closes.
     */
    public void updateMenu() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
