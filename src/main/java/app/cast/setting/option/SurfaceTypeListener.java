/*
 * Selection list for the mirror surface. The clicked position is compared with the current
 * surfaceType, and it is saved only if there is no ServerInfo or the two differ. The activity
 * closes after every click.
 */
package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import com.elrotor.cast.sink.setting.DeviceActivity;

import app.settings.Settings;
import app.ui.widget.TextListView;

public class SurfaceTypeListener extends TextListView {

    public final DeviceActivity activity;

    @Override
    public void onItemClick(int index, Object anObject) {
        String text = (String) anObject;
        if (activity.getServerInfo() == null || activity.getServerInfo().surfaceType != index) {
            // Positions 0 to 2 are stored as they are, position 3 is stored as 4, and any other
            // position writes nothing.
            switch (index) {
                case 0:
                case 1:
                case 2:
                    Settings.getInstance().setMirrorSurface(index);
                    break;
                case 3:
                    Settings.getInstance().setMirrorSurface(4);
                    break;
            }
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

    public SurfaceTypeListener(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
