/*
 * An info listener for the mirror controller that does nothing with any event and always returns
 * false.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;

class InfoListener2 implements IPlayer.OnInfoListener {

    final PopMirrorController controller;

    InfoListener2(PopMirrorController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInfo(IPlayer mp, int what, int extra) {
        return false;
    }
}
