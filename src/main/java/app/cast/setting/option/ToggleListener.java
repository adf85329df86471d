/*
 * Shows string options in a list; a click saves a boolean FPS-display flag through Settings from
 * the chosen position and closes the owning activity.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

/**
 * Position 0 turns the FPS display on, and every other position turns it off. The activity closes
 * after either choice.
 */
public class ToggleListener extends TextListView {

    public final DeviceActivity activity;

    public ToggleListener(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // Example: position 0 stores true, while positions 1 and 2 both store false.
        Settings.getInstance().setShowFps(index == 0);
        activity.finish();
    }

    @Override
    public void onItemFocus(int index, Object anObject) {
        // Focus only casts the item, so a non-String item throws here.
        String text = (String) anObject;
    }

    @Override
    public void bindItemView(TextView view, int index, Object anObject) {
        String text = (String) anObject;
        view.setText(text);
    }
}
