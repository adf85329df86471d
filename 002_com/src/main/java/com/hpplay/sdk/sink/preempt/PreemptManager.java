package com.hpplay.sdk.sink.preempt;

import android.content.Context;

import com.hpplay.sdk.sink.business.controller.HarassController;
import com.hpplay.sdk.sink.preempt.bean.PreemptBean;

/**
 * The pending request of a sender to cast while the anti-harass check is on, and the prompt that
 * shows it.
 */
public class PreemptManager {
    private static final PreemptManager sInstance = new PreemptManager();

    public volatile PreemptBean preemptBean;
    private volatile HarassController harassController;

    protected PreemptManager() {
    }

    public static PreemptManager getInstance() {
        return sInstance;
    }

    public static PreemptManager getInstance(Context context) {
        return sInstance;
    }

    /**
     * The request the prompt is about; null when none is pending.
     */
    public Object getUserData() {
        return preemptBean;
    }

    public PreemptBean getPreemptBean() {
        return preemptBean;
    }

    public void setHarassController(HarassController controller) {
        harassController = controller;
    }

    public void setTipView(HarassController controller) {
        setHarassController(controller);
    }
}
