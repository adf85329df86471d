/*
 * Shows string options in a list; a click turns the chosen position into a mirror frame rate,
 * saves it through Settings and closes the owning activity.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

/**
 * Maps list positions to mirror frame rates: 0 stores 0, 1 stores 30, and any other position
 * stores 60.
 */
public class FrameRateListener extends TextListView {

    public final DeviceActivity activity;

    public FrameRateListener(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // Example: clicking position 5 skips both checks and stores 60, as does any negative
        // position.
        if (index == 0) {
            Settings.getInstance().setMirrorFps(0);
        } else if (index == 1) {
            Settings.getInstance().setMirrorFps(30);
        } else {
            Settings.getInstance().setMirrorFps(60);
        }
        activity.finish();
    }

    @Override
    public void onItemFocus(int index, Object anObject) {
        String text = (String) anObject;
    }

    @Override
    public void bindItemView(TextView view, int index, Object anObject) {
        String text = (String) anObject;
        // Each item must be a String; the cast in this method throws ClassCastException otherwise.
        view.setText(text);
    }
}
