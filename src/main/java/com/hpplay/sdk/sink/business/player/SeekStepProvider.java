package com.hpplay.sdk.sink.business.player;

/**
 * The D-pad seek step: 1% of the duration (at least 5 s) for the first presses of a seek, growing
 * by half each further press up to 5% of the duration.
 */
public class SeekStepProvider {
    private int duration;
    private int presses;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void reset() {
        presses = 0;
    }

    public int getStep() {
        if (duration <= 0) {
            return 0;
        }
        int base = Math.max(5000, duration / 100);
        double step = base * Math.pow(1.5, Math.max(0, presses - 2));
        presses++;
        return (int) Math.min(step, Math.max(base, duration / 20));
    }
}
