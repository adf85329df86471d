package com.hpplay.sdk.sink.business.widget;

/**
 * Told when a SwitchView moves to another option: its display text and matching value.
 */
public interface SwitchListener {
    void onSwitch(SwitchView view, String option, String value);
}
