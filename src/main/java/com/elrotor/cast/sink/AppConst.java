/*
 * Declares a single public string constant, TID, readable without an instance.
 */
package com.elrotor.cast.sink;

public class AppConst {
    public static final String TID = "1";
}
