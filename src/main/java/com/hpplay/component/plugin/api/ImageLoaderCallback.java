/*
 * Reports whether an image request passed to into succeeded or failed.
 */
package com.hpplay.component.plugin.api;

public interface ImageLoaderCallback {
    void onSuccess();

    void onError();
}
