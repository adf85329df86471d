package com.hpplay.sdk.sink.middleware;

import android.view.KeyEvent;

/**
 * Keys the app's own media controller takes before the player: with none set, the player keeps
 * every key.
 */
public class MiddlewareKeyHandler {
    private static volatile KeyHandler handler;

    public static boolean handleKey(KeyEvent event) {
        KeyHandler current = handler;
        return current != null && current.onKey(event);
    }

    /**
     * The app's media controller.
     */
    public interface KeyHandler {
        boolean onKey(KeyEvent event);
    }
}
