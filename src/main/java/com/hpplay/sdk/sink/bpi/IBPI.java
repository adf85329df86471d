package com.hpplay.sdk.sink.bpi;

import android.content.Context;

import com.hpplay.sdk.sink.api.IAPI;

/**
 * The SDK core as DaemonService drives it: the IAPI calls plus the set-up calls made by the
 * wrapper (init) and the loader (setPath).
 */
public interface IBPI extends IAPI {

    void init(Context context, String key, String secret);

    /**
     * @param soPath folder of the native libraries, may be null
     */
    void setPath(Context context, String buPath, String soPath);
}
