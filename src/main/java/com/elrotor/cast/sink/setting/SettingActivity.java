/*
 * Shows a SettingFragment in the R.id.setting container of activity_setting, and keeps the public
 * settingFragment field pointing at the fragment actually attached, including after the activity
 * is recreated.
 */
package com.elrotor.cast.sink.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elrotor.cast.sink.BaseActivity;
import com.elrotor.cast.sink.R;

public class SettingActivity extends BaseActivity {

    public SettingFragment settingFragment = new SettingFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The fragment is added on first creation; a restored one is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.setting, settingFragment).commit();
        } else {
            // Without this lookup the field would still hold the unattached instance built at
            // construction, not the one the framework restored.
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.setting);
        }
    }
}
