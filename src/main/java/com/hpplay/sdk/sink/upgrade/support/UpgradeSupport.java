package com.hpplay.sdk.sink.upgrade.support;

import com.hpplay.sdk.sink.store.Preference;

public class UpgradeSupport {

    /**
     * How this build may be upgraded, as saved under "upgrade_support_mode": 0 fully, 1 and 4-6
     * not at all, 2 and 3 in the vendor's roles.
     */
    public static int getSupportMode() {
        return Preference.getInstance().getInt("upgrade_support_mode", 0);
    }
}
