package app.cast.setting.option;

import android.content.Context;
import android.widget.TextView;

import app.settings.Settings;
import app.ui.res.DeviceUtils;
import app.ui.widget.TextListView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.setting.DeviceActivity;

/**
 * @description: 恢复出厂设置
 */
public class RestoreDefaultsItem extends TextListView {
    public final DeviceActivity activity;

    public RestoreDefaultsItem(DeviceActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemFocus(int position, Object item) {
        String data = (String) item;
        // Only positions 0 and 1 update the description; focusing any other position leaves the
        // previous text showing.
        switch (position) {
            case 0:
                activity.descView.setText(R.string.ok);
                break;
            case 1:
                activity.descView.setText(R.string.cancel);
                break;
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        String data = (String) item;
        // Position 1 is the cancel entry; every other position, including ones past 1, resets the
        // settings.
        if (1 != position) {
            // These are the values written on reset. The mirror resolution becomes an empty
            // string, and iPhone cast is switched back to 1.
            Settings settings = Settings.getInstance();
            settings.setKeyCloud(4);
            settings.setKeyLocal(0);
            settings.setMirrorSource(0);
            settings.setMirrorSurface(0);
            settings.setMirrorRes("");
            settings.setMirrorFps(65539);
            settings.setMirrorReset(0);
            settings.setMirrorDecoder(0);
            settings.setShowFps(false);
            settings.setPlayerType(0);
            settings.setIphoneCast(1);
            settings.setVideoSurface(0);
            // The toast is shown only after every value has been written.
            DeviceUtils.showToast(R.string.restore_success);
            activity.finish();
        }
        activity.finish();
    }

    @Override
    public void bindItemView(TextView view, int position, Object data) {
        view.setText((String) data);
    }
}
