package com.zalmevik.hitv.hicloud.startapp;

/**
 * Stand-in for the TV maker's platform checks (the Vidaa generations and its app market), which
 * read the maker's firmware. This host is no such TV, so each check answers false and
 * StartAppManager starts apps with a plain startActivity.
 */
public class TvPlatform {

    public static boolean isVidaa() {
        return false;
    }

    public static boolean isVidaaLegacy() {
        return false;
    }

    public static boolean isVidaaNext() {
        return false;
    }

    public static boolean isVidaaFour() {
        return false;
    }

    public static boolean isAfterVidda4() {
        return false;
    }

    public static boolean isVidda6() {
        return false;
    }

    public static boolean isMarketEnabled() {
        return false;
    }
}
