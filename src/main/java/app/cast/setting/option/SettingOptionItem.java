/*
 * List of text options inside DeviceActivity. A click stores the clicked position as the
 * mirror-reset setting and closes the activity. Focus changes have no effect.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import app.settings.Settings;
import app.ui.widget.TextListView;

import com.elrotor.cast.sink.setting.DeviceActivity;

public class SettingOptionItem extends TextListView {
    public final DeviceActivity activity;

    public SettingOptionItem(DeviceActivity activity, Context context) {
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
        // The position is stored unchanged, so the order of the items defines the stored values.
        // For example, the third entry stores 2.
        Settings.getInstance().setMirrorReset(position);
        activity.finish();
    }

    @Override

    public void bindItemView(TextView view, int position, Object data) {
        // Each item must be a String, or the cast fails.
        view.setText((String) data);
    }
}
