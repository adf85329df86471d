package com.hpplay.sdk.sink.business.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.business.PlayController;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.business.controller.PlayerMenuController;
import com.hpplay.sdk.sink.business.player.AbsPlayerView;
import com.hpplay.sdk.sink.store.Preference;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

/**
 * The player menu over the play screen (settingType 1 URL, 2 mirror): it shows the
 * PlayerMenuController of that type and carries out the options chosen in it. BACK, or 8 s
 * without a key, closes it.
 */
public class PlayerSetFragment extends Fragment implements MenuCallback {
    private static final String TAG = "PlayerSetFragment";
    private int settingType;
    private OnChangePlayerListener changePlayerListener;
    private PlayerMenuController menuController;

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setOnChangePlayerListener(OnChangePlayerListener listener) {
        changePlayerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuController = new PlayerMenuController(getActivity());
        menuController.setMenuType(settingType == 2 ? 2 : 1);
        menuController.setMenuCallback(this);
        menuController.show();
        // Dims the play screen under the menu, so the menu reads over the title and progress bar.
        menuController.setBackgroundColor(0xE6000000);
        return menuController;
    }

    public boolean isShow() {
        return menuController != null && menuController.isShown();
    }

    /**
     * BACK closes the menu; the other keys go on to the menu's focused option.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return menuController != null && menuController.handleKeyEvent(event);
    }

    /**
     * The play state changed under the menu: its items are read again.
     */
    public void updateMenu() {
        if (menuController != null) {
            menuController.refresh();
        }
    }

    private void close() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onMenuTimeout() {
        close();
    }

    @Override
    public void onMenuClick(int menuType) {
        if (menuType == 202 && menuController != null) {
            menuController.showFeedback();
        }
    }

    @Override
    public void onOptionClick(int menuType, String title, String value) {
        SinkLog.i(TAG, "onOptionClick " + menuType + " " + title + " " + value);
        PlayController controller = BusinessManager.getInstance().getController();
        AbsPlayerView player = BusinessManager.getInstance().getCurrentPlayer();
        try {
            switch (menuType) {
                case 101:
                    if (player != null) {
                        player.setSpeed(Float.parseFloat(value));
                    }
                    break;
                case 107:
                    if (controller != null) {
                        controller.selectTrack(Integer.parseInt(value));
                    }
                    break;
                case 105:
                    // 0 automatic, 1 the system player, 3 and 2 the own player decoding in hardware
                    // and in software.
                    int choice = Integer.parseInt(value);
                    Preference.getInstance().putInt("player_type", Math.min(choice, 2));
                    if (changePlayerListener != null) {
                        changePlayerListener.onVideoDecoderChanged(choice == 2 ? 2 : 1);
                    }
                    break;
                // The mirror's resolution, frame rate and player reset are the core's options, as
                // the app sets them.
                case 2:
                    ZenlerenManager.getInstance().iBPI.setOption(IAPI.OPTION_RESOLUTION, value);
                    break;
                case 3:
                    ZenlerenManager.getInstance().iBPI.setOption(IAPI.OPTION_MAXFPS, Integer.parseInt(value));
                    break;
                case 4:
                    ZenlerenManager.getInstance().iBPI.setOption(IAPI.OPTION_RESETPLAYERWHENMIRROR, Integer.parseInt(value));
                    break;
                case 5:
                    // 0 hides the mirror's pin box, 1 shows it for a while, 2 keeps it shown.
                    int pinType = Integer.parseInt(value);
                    Preference.getInstance().putInt("pin_code_type", pinType);
                    MirrorTipView tipView = controller == null ? null : controller.getMirrorTipView();
                    if (tipView != null && pinType == 0) {
                        tipView.hidePinCode();
                    } else if (tipView != null) {
                        tipView.showPinCode(pinType == 2);
                    }
                    break;
                case 6:
                    Preference.getInstance().putInt("screen_fit_mode", Integer.parseInt(value));
                    if (player != null) {
                        player.refreshDisplay();
                    }
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            SinkLog.w(TAG, e);
        }
        updateMenu();
    }
}
