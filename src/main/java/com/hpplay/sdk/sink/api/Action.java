/*
 * Defines integer action codes as constants with no methods. Two entries reuse IAPI action ids
 * instead of numbers of their own, so they are equal to those ids.
 */
package com.hpplay.sdk.sink.api;

/**
 * action definition
 */
public class Action {

    public static final int LEBO_ACTION_1 = 24577;
    /**
     * Equal to IAPI.ACTION_EXIT_CAST_PLAYER (24578), so it fills the gap between 24577 and 24579,
     * and a change in IAPI changes it too.
     */
    @Deprecated
    public static final int LBEO_ACTION_2 = IAPI.ACTION_EXIT_CAST_PLAYER;
    public static final int LEBO_ACTION_3 = 24579;
    @Deprecated
    public static final int LEBO_ACTION_4 = IAPI.ACTION_SEND_PASS;
    public static final int LEBO_ACTION_5 = 24581;
    public static final int LEBO_ACTION_6 = 24582;
    public static final int LEBO_ACTION_7 = 24583;
    public static final int LEBO_ACTION_8 = 24584;
    public static final int LEBO_ACTION_9 = 24585;
    /**
     * Jumps from 24585 to 24592. In hexadecimal the run is 0x6001 to 0x6009 and then 0x6010, so
     * 24586 to 24591 are unused. The same jump recurs at 24608 (0x6020).
     */
    public static final int LEBO_ACTION_10 = 24592;
    public static final int LEBO_ACTION_11 = 24593;
    public static final int LEBO_ACTION_12 = 24594;
    public static final int LEBO_ACTION_13 = 24595;
    public static final int LEBO_ACTION_14 = 24596;
    public static final int LEBO_ACTION_15 = 24597;
    public static final int LEBO_ACTION_16 = 24598;
    public static final int LEBO_ACTION_17 = 24599;
    public static final int LEBO_ACTION_18 = 24600;
    public static final int LEBO_ACTION_19 = 24601;
    public static final int LEBO_ACTION_20 = 24608;
    public static final int LEBO_ACTION_21 = 24609;
}
