/*
 * Selection list for the mirror decoder. The clicked row's position picks an entry from values,
 * which is saved with setMirrorDecoder, and then the hosting activity is closed. values must line
 * up with the shown items and be at least as long as the list.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

public class DeviceChoiceListener extends TextListView {

    public final DeviceActivity activity;
    public final int[] values;


    public DeviceChoiceListener(DeviceActivity activity, Context context, int[] values) {
        super(context);
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // The index goes straight into the array, so a row beyond values.length throws
        // ArrayIndexOutOfBoundsException before finish is reached.
        Settings.getInstance().setMirrorDecoder(values[index]);
        activity.finish();
    }

    @Override
    public void onItemFocus(int index, Object anObject) {
        // Focus changes have no effect.
        String text = (String) anObject;
    }

    @Override
    public void bindItemView(TextView view, int index, Object anObject) {
        String text = (String) anObject;
        view.setText(text);
    }
}
