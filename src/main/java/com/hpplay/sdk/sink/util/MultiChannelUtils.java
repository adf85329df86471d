/*
 * Decides whether multi-channel handling applies. The feature must be turned on in SinkStore and
 * supported by FeatureSwitch. shouldKeepMultiChannel also requires the current playback to be a
 * mirror over protocol 6 or 103 from the given source.
 */
package com.hpplay.sdk.sink.util;

import android.text.TextUtils;

import com.hpplay.sdk.sink.business.BusinessManager;
import com.hpplay.sdk.sink.config.FeatureSwitch;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.store.SinkStore;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

public class MultiChannelUtils {

    private static final String TAG = "MultiChannel";

    /**
     * Returns true only when both the SinkStore flag and the feature switch are on.
     */
    public static boolean isMultiChannelEnabled() {
        if (!SinkStore.getInstance().multiChannelEnabled) {
            return false;
        }
        if (!FeatureSwitch.isMultiChannelSupported()) {
            return false;
        }
        return SinkStore.getInstance().multiChannelEnabled;
    }

    /**
     * Returns true only when every check passes, and logs the first check that fails. The source
     * match uses TextUtils.equals, so two null uids also count as a match.
     */
    public static boolean shouldKeepMultiChannel(String sourceUid, int castType) {
        boolean isCloudMirror;
        if (!isMultiChannelEnabled()) {
            return false;
        }
        OutParameters play = BusinessManager.getInstance().getPlayParameters();
        if (play == null) {
            SinkLog.i(TAG, "keepMultiChannel ignore, has no player");
            return false;
        }
        // 2: mirror cast
        if (play.castType != 2) {
            SinkLog.i(TAG, "keepMultiChannel ignore, not in mirror");
            return false;
        }
        // 6: zenleren, 103: cloud mirror
        if (play.protocol == 6 || play.protocol == 103) {
            isCloudMirror = true;
        } else {
            isCloudMirror = false;
        }
        if (!isCloudMirror) {
            SinkLog.i(TAG, "keepMultiChannel ignore, not zenleren or cloud mirror");
            return false;
        }
        if (!TextUtils.equals(play.sourceUid, sourceUid)) {
            SinkLog.i(TAG, "keepMultiChannel ignore, " + play.sourceUid + "/" + sourceUid);
            return false;
        }
        SinkLog.i(TAG, "keepMultiChannel true " + play.sourceUid + " / " + sourceUid);
        return true;
    }
}
