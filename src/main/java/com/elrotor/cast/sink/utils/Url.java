/*
 * Builds the TV launch URL from a root domain, a fixed c=tv&a=main query and a set of shared
 * parameters.
 */
package com.elrotor.cast.sink.utils;

/**
 * 配置url
 */

public class Url {
    private static final String TAG = "Url";

    private static final String DOMAIN_ROOT_DOMESTIC_RELEASE = "http://tvapp.example:9779";
    private static final String DOMAIN_ROOT_DOMESTIC_DEBUG = "http://test.example:9779";

    private static String getTvRootUrl() {
        return getDomain(DOMAIN_ROOT_DOMESTIC_RELEASE, DOMAIN_ROOT_DOMESTIC_DEBUG);
    }

    /**
     * 拉起url
     */
    public static String getLunchUrl() {
        String lunchUrl = getTvRootUrl() + "?c=tv&a=main&"
                + getDefaultParam();
        Logger.i(TAG, "lunchUrl: " + lunchUrl);
        return lunchUrl;
    }

    /**
     * 公用参数
     */
    public static String getDefaultParam() {
        // Parameters come in the order aid, language, appid, version, and each value is appended
        // as given.
        return "aid=" + ChannelUtil.AID + "&language=" + Utils.getLanguageDes() +
                "&appid=" + ChannelUtil.getSpecificChannelID() + "&version=" + ChannelUtil.VERSION_CODE;
    }

    // The release domain, unless the setting elrotor.cloud.domain points elsewhere; the debug domain is ignored.
    private static String getDomain(String releaseDomain, String debugDomain) {
        return System.getProperty("elrotor.cloud.domain", releaseDomain);
    }

}
