package com.hpplay.happyplay.ding;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hpplay.happyplay.ding";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "develop";
    public static final int VERSION_CODE = 24303;
    public static final String VERSION_NAME = "2.43.03-";
}
