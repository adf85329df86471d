package com.hpplay.sdk.sink.util;

/**
 * The screen size of DisplayUtil under the name the mirror cursor uses.
 */
public class ScreenInfo extends DisplayUtil {
}
