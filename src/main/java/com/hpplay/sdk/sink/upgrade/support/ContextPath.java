/*
 * Gives the util ContextPath a name in the upgrade support package, adding nothing.
 */
package com.hpplay.sdk.sink.upgrade.support;

public class ContextPath extends com.hpplay.sdk.sink.util.ContextPath {
}
