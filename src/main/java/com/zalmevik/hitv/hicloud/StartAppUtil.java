package com.zalmevik.hitv.hicloud;

import android.content.Context;
import android.content.Intent;

/**
 * Launches another app from a JSON start command (startupType, startupCommand, startupUrl,
 * packageName).
 */
public abstract class StartAppUtil {

    public abstract void startApp(Context context, String param);

    public abstract void startApp(Context context, String param, boolean isSwitchSilo);

    public abstract void startApp(Context context, String param, boolean isSwitchSilo, boolean isAddFlag);

    /**
     * Builds the Intent of a type 4 command without starting it; null for other types.
     */
    public abstract Intent startAppIntent(Context context, String param);
}
