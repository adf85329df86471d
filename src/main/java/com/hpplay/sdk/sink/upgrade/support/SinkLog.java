/*
 * Gives the util SinkLog a name in the upgrade support package, adding nothing.
 */
package com.hpplay.sdk.sink.upgrade.support;

public class SinkLog extends com.hpplay.sdk.sink.util.SinkLog {
}
