/*
 * Selection list for the player type, where the row position is stored as the type. A choice is
 * saved only if the activity has no ServerInfo or its playerType differs from the position, and
 * the activity is closed in every case.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

public class PlayerTypeListener extends TextListView {

    public final DeviceActivity activity;

    public PlayerTypeListener(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        // getServerInfo is called twice here; the null check protects only the first call's
        // result.
        if (activity.getServerInfo() == null || activity.getServerInfo().playerType != index) {
            Settings.getInstance().setPlayerType(index);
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
        view.setText(text);
    }
}
