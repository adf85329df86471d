package com.hpplay.sdk.sink.mirror.ding;

import com.hpplay.support.ISupport;

/**
 * Stand-in for the entry class of the DingDing mirror support plug-in, whose dex can't be had
 * here; the plug-in manager loads it by this name.
 */
public class DingImpl implements ISupport {
}
