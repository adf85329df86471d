/*
 * Routes player info events by cast type. Mirror casts (castType 2) report the what code alone,
 * while other casts pass it with the player type, which is -1 when there is no video view. Every
 * path returns false.
 */
package com.hpplay.sdk.sink.business;

import com.hpplay.sdk.sink.player.IPlayer;

class InfoListener implements IPlayer.OnInfoListener {

    final PlayController controller;

    InfoListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInfo(IPlayer player, int what, int extra) {
        if (controller.playInfo == null) {
            return false;
        }
        if (controller.playInfo.castType == 2) {
            controller.reportErrorCode(what);
        } else {
            int playerType = controller.videoView == null ? -1 : controller.videoView.getPlayerType();
            controller.handlePlayerInfo(playerType, what);
        }
        return false;
    }
}
