/*
 * A prepared listener for the mirror controller that only logs the event and changes no state.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

class PreparedListener2 implements IPlayer.OnPreparedListener {

    final PopMirrorController owner;

    PreparedListener2(PopMirrorController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(IPlayer mp) {
        SinkLog.i("PopMirrorController", "onPreparedListener onPrepared performance");
    }
}
