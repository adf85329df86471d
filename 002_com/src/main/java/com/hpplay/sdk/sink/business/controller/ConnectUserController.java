package com.hpplay.sdk.sink.business.controller;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.util.DisplayUtil;
import com.hpplay.sdk.sink.util.DrawableUtil;

/**
 * Lists the senders casting to this device now, with the network they came over; BACK closes it.
 */
public class ConnectUserController extends LinearLayout {
    private final Activity activity;
    private final TextView titleView;
    private final LinearLayout listView;

    public ConnectUserController(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        listView = new LinearLayout(activity);
        listView.setOrientation(VERTICAL);
        int padding = DisplayUtil.scale(40);
        listView.setPadding(padding, padding, padding, padding);
        listView.setBackground(DrawableUtil.createRoundDrawable(DisplayUtil.scale(12), Color.parseColor("#E6202020")));
        titleView = text("");
        listView.addView(titleView);
        addView(listView, new LayoutParams(DisplayUtil.scale(800), LayoutParams.WRAP_CONTENT));
        refresh();
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.scale(30));
        view.setText(value);
        return view;
    }

    /**
     * 100 is an unknown network; the others name how the senders are connected.
     */
    public void setNetType(int netType) {
        String network = netType == 1 ? "Wi-Fi" : netType == 2 ? "Ethernet" : netType == 3 ? "Hotspot" : "Network";
        titleView.setText("Connected devices (" + network + ")");
    }

    private void refresh() {
        while (listView.getChildCount() > 1) {
            listView.removeViewAt(1);
        }
        if (SinkStore.getInstance().sourceMap.isEmpty()) {
            listView.addView(text("No device is connected"));
            return;
        }
        for (OutParameters source : SinkStore.getInstance().sourceMap.values()) {
            String name = source.sourceDeviceName == null ? source.sourceIp : source.sourceDeviceName;
            listView.addView(text(name + (source.mediaTitle == null ? "" : "  " + source.mediaTitle)));
        }
    }

    public void release() {
        listView.removeAllViews();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            return true;
        }
        return false;
    }
}
