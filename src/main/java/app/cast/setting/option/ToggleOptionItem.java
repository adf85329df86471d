/*
 * Option list inside DeviceActivity for the mirror source setting. A click maps the position to 1
 * or 0, stores it in Settings and closes the activity.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import app.settings.Settings;
import app.ui.widget.TextListView;

import com.elrotor.cast.sink.setting.DeviceActivity;

/**
 * @description: 镜像方式
 */
public class ToggleOptionItem extends TextListView {
    public final DeviceActivity activity;

    public ToggleOptionItem(DeviceActivity activity, Context context) {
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
        // Only position 0 stores 1; every other position, including 1, 2 and beyond, stores 0.
        Settings.getInstance().setMirrorSource(position == 0 ? 1 : 0);
        activity.finish();
    }

    @Override
    public void bindItemView(TextView view, int position, Object data) {
        view.setText((String) data);
    }
}
