/*
 * A subclass that adds nothing to the sink util ContextPath and is reachable under this package.
 */
package com.hpplay.common.utils;

public class ContextPath extends com.hpplay.sdk.sink.util.ContextPath {
}
