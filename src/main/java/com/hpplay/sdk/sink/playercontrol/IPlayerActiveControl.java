package com.hpplay.sdk.sink.playercontrol;

import com.hpplay.sdk.sink.api.IActiveControl;

/**
 * The player control the app can drive: commands return 0 when done and -1 when there is nothing
 * to act on.
 */
public interface IPlayerActiveControl extends IActiveControl {
    int setRate(float rate);

    float getRate();

    int start();

    int pause();

    int seekTo(int time);

    int updateVolume();

    int getCurrentPosition();

    int getDuration();

    int getPlayerState();
}
