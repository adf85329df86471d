package com.hpplay.sdk.sink.business.view;

/**
 * Told of what the user does in the player menu: nothing for a while, an item clicked, an option
 * chosen.
 */
public interface MenuCallback {
    void onMenuTimeout();

    void onMenuClick(int menuType);

    void onOptionClick(int menuType, String title, String value);
}
