package com.hpplay.sdk.sink.business.widget;

/**
 * ToastHelper under the name the player screens use.
 */
public class ToastUtil2 extends ToastHelper {
}
