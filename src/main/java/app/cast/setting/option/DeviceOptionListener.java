/*
 * Shows string options in a list and, when one is clicked, writes its position to Settings as the
 * video surface and closes the owning activity. Focus changes have no effect beyond casting the
 * item.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

/**
 * The list position itself is stored as the video surface setting, so option order must match the
 * setting values.
 */
public class DeviceOptionListener extends TextListView {

    public final DeviceActivity activity;

    public DeviceOptionListener(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // Any index is written unchanged, with no range check, before the activity finishes.
        Settings.getInstance().setVideoSurface(index);
        activity.finish();
    }

    @Override
    public void onItemFocus(int index, Object anObject) {
        String text = (String) anObject;
    }

    @Override
    public void bindItemView(TextView view, int index, Object anObject) {
        String text = (String) anObject;
        view.setText(text);
    }
}
