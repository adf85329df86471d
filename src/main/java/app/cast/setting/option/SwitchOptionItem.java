/*
 * Two-option list inside DeviceActivity that stores the iPhone cast setting. A click writes the
 * value chosen by position and then closes the activity. Focus changes have no effect.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import app.settings.Settings;
import app.ui.widget.TextListView;

import com.elrotor.cast.sink.setting.DeviceActivity;

/**
 * @description: 苹果隔空播放
 */
public class SwitchOptionItem extends TextListView {
    public final DeviceActivity activity;

    public SwitchOptionItem(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemFocus(int position, Object item) {
        String data = (String) item;
    }

    @Override
    public void onItemClick(int position, Object item) {
        String data = (String) item;
        // The stored value is the inverse of the position: position 0 stores 1 and position 1
        // stores 0. Any other position stores nothing, but the activity still closes.
        if (position == 0) {
            Settings.getInstance().setIphoneCast(1);
        } else if (position == 1){
            Settings.getInstance().setIphoneCast(0);
        }
        activity.finish();
    }

    @Override
    public void bindItemView(TextView view, int position, Object data) {
        view.setText((String) data);
    }
}
