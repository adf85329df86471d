package com.hpplay.sdk.sink.multiple;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

/**
 * Loads the cast with the given CastInfo key into a tile of the multiple-cast screen.
 */
public interface IMultipleLoader {

    void loadMirror(String key, Context context, Surface surface, ViewGroup container);

    void loadVideo(String key, Context context, Surface surface, ViewGroup container);

    void loadAudio(String key, Context context, ViewGroup container);

    void loadPhoto(String key, Context context, ViewGroup container);
}
