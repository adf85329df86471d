package com.hpplay.sdk.sink.pass;

import com.hpplay.sdk.sink.pass.bean.DanmakuBean;
import com.hpplay.sdk.sink.pass.bean.DanmakuPropertyBean;

/**
 * Told of the danmaku a sender passes to the play screen.
 */
public interface PassCallback {
    void onDamakuPropertyReceive(DanmakuPropertyBean bean);

    void onDanmakuReceive(DanmakuBean bean);
}
