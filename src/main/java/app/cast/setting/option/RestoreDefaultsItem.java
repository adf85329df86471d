/*
 * Two-entry confirm list for restoring default settings, inside DeviceActivity. Focusing an entry
 * shows ok or cancel in the activity's description text. Clicking resets Config to defaults for
 * any entry but position 1, and every click closes the activity.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.ToastUtil;
import com.elrotor.cast.sink.widget.FocusListView;

/**
 * @description: 恢复出厂设置
 */
public class RestoreDefaultsItem extends FocusListView {
    public final DeviceActivity activity;

    public RestoreDefaultsItem(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void itemFocused(int position, Object item) {
        String data = (String) item;
        // Positions other than 0 and 1 leave the description text unchanged.
        switch (position) {
            case 0:
                activity.mDesTxt.setText(R.string.ok);
                break;
            case 1:
                activity.mDesTxt.setText(R.string.cancel);
                break;
        }
    }

    @Override
    public void itemClicked(int position, Object item) {
        String data = (String) item;
        // Position 1 is the cancel entry, so any other position, including 0, restores defaults
        // and shows a success toast before the activity closes.
        if (1 != position) {
            Config.getInstance().setDefaultSetting();
            ToastUtil.show(R.string.restore_success);
            activity.finish();
        }
        activity.finish();
    }

    @Override
    public void setItemText(TextView view, int position, Object data) {
        // Items are assumed to be Strings; any other type fails the cast here.
        view.setText((String) data);
    }
}
