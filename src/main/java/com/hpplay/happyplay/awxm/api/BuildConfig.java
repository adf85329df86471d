package com.hpplay.happyplay.awxm.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hpplay.happyplay.awxm.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lecast";
    public static final int VERSION_CODE = 60037;
    public static final String VERSION_NAME = "6.0.37";
    public static final int BU_VERSION_CODE = 24302;
    public static final String BU_VERSION_NAME = "2.43.02-2021-04-20-16-05";
    public static final int FEATURE_IS_CONFERENCE = 0;
    public static final int FEATURE_IS_FREE_MODE = 1;
    public static final String FEATURE_MD5 = "130d1b72103361932ddc4b1262220b60";
    public static final int FEATURE_DLNA_VALID_MODEL = 1;
    public static final int FEATURE_MEDIA_CONTROLLER = 1;
    public static final String API_COMMIT_ID = "d9388533b67b0e72a20368ca4a2784d09903ec48";
}
