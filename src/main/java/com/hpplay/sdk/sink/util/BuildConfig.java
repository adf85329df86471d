package com.hpplay.sdk.sink.util;

public class BuildConfig {

    /**
     * Version of the loaded business module; -1 until it is known.
     */
    public static int sBUVersion = -1;
}
