/*
 * Selection list whose click saves a mirror-res setting and closes the activity. The chosen option
 * text has the "current" marker string removed, and it is saved only when it differs from the
 * value passed in as current. The displayed text is not used on click; the choice is read from
 * options by index.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

public class LanguageListener extends TextListView {

    public final DeviceActivity activity;
    public final String[] options;
    public final String current;

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // Every occurrence of the marker is removed. The current row therefore compares equal to
        // current, and nothing is written when it is chosen again.
        String res = options[index].replace(activity.getString(R.string.current), "");
        if (!current.equals(res)) {
            Settings.getInstance().setMirrorRes(res);
        }
        // The activity is closed whether or not anything was saved.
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

    public LanguageListener(DeviceActivity activity, Context context, String[] options, String current) {
        super(context);
        this.activity = activity;
        this.options = options;
        this.current = current;
    }
}
