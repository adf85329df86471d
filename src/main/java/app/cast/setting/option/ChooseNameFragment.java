/*
 * Shows the device-name chooser from the fragment_choose_name layout and sets it up once the view
 * exists; typing a name is allowed only when the host activity is a DeviceActivity.
 */
package app.cast.setting.option;

import android.text.TextUtils;

import app.ui.BaseFragment;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;
import com.elrotor.cast.sink.setting.view.ChooseDeviceNameView;

public class ChooseNameFragment extends BaseFragment {
    /**
     * Looked up in initView, so it is null until the fragment's view has been created.
     */
    public ChooseDeviceNameView nameView;
    /**
     * Must be set before initView runs; a later change does not reach the view.
     */
    public String tip;

    public ChooseNameFragment() {
    }

    @Override
    public void initView() {
        nameView = (ChooseDeviceNameView) getView().findViewById(R.id.f_choose_name_view);
        // An empty or null tip keeps whatever tip the view already shows.
        if (!TextUtils.isEmpty(tip)) {
            nameView.setChooseTip(tip);
        }
        boolean isDeviceActivity = getActivity() instanceof DeviceActivity;
        nameView.canInputName(isDeviceActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_name;
    }

    @Override
    public void initData() {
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
