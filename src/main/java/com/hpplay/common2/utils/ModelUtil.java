/*
 * Adds nothing to the common ModelUtil; getMode is reachable here too.
 */
package com.hpplay.common2.utils;

public class ModelUtil extends com.hpplay.common.utils.ModelUtil {
}
