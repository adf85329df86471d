package com.hpplay.sdk.sink.util;

import android.app.Activity;
import android.view.View;

/**
 * CastUtil under the name some screens use.
 */
public class CastInfoBuilder extends CastUtil {

    public static View buildView(Activity activity, String text) {
        return createNoticeView(activity, text);
    }
}
