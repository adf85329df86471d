/*
 * Contract a mirroring channel such as DingEntrance implements so MirrorEntrance can drive it by
 * protocol number: load and init it, run its server, start and stop rendering into a MirrorPlayer,
 * and release it.
 */
package com.hpplay.sdk.sink.mirror;

import android.content.Context;

import com.hpplay.sdk.sink.player.MirrorPlayer;
import com.hpplay.sdk.sink.protocol.OutParameters;

public interface IMirrorControl {
    boolean load(Context context);

    void init(Context context, String path);

    void startServer(Object... params);

    void startRender(MirrorPlayer player, OutParameters outParameters);

    void stopRender(String advertId, int reason);

    void stopServer(Object... params);

    long getFrameSize(int index);

    String getRoomID();

    void release();
}
