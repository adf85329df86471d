/*
 * Shows a layout holding a device-name chooser and sets it up in initView, which needs getView()
 * to be non-null by then. Typing a name is allowed only when the host is a DeviceActivity. A tip
 * stored through setChooseTip is passed on to the chooser.
 */
package com.elrotor.cast.sink.setting;

import android.text.TextUtils;

import com.elrotor.cast.sink.BaseFragment;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.view.ChooseDeviceNameView;

public class GuideChooseNameFragment extends BaseFragment {
    private ChooseDeviceNameView chooseDeviceNameView;
    /**
     * A null or empty tip leaves the chooser's own tip unchanged.
     */
    private String chooseTip;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_choose_name;
    }

    @Override
    public void initView() {
        chooseDeviceNameView = getView().findViewById(R.id.f_choose_name_view);
        // A null activity also fails this check, so name input stays disabled.
        if (getActivity() instanceof DeviceActivity) {
            chooseDeviceNameView.canInputName(true);
        } else {
            chooseDeviceNameView.canInputName(false);
        }
        // A tip set before initView is applied here, after canInputName has rebuilt the view.
        // One set later is only stored.
        if (!TextUtils.isEmpty(chooseTip)) {
            chooseDeviceNameView.setChooseTip(chooseTip);
        }

    }

    @Override
    public void initData() {

    }

    public void setChooseTip(String chooseTip) {
        this.chooseTip = chooseTip;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
