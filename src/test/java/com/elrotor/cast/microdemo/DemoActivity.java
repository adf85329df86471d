package com.elrotor.cast.microdemo;

import android.os.Bundle;
import android.widget.TextView;

import com.hpplay.component.plugin.api.ZenlerenPluginActivity;

/**
 * The example micro app: shows the app info it was started with, then each message from the
 * phone, and answers each message.
 */
public class DemoActivity extends ZenlerenPluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra(APP_INFOS));
    }

    @Override
    public void onMasterDataReceiver(int what, Object data) {
        super.onMasterDataReceiver(what, data);
        ((TextView) findViewById(R.id.message)).setText(String.valueOf(data));
        sendCustomDataToSink(what, getActivity().getString(R.string.reply, data));
    }
}
