/*
 * Runs onTick repeatedly on a java.util.Timer background thread at a fixed rate. restart starts
 * it, optionally ticking once first on the caller's thread, and stop cancels it.
 */
package de.torvatec.android.mcv.timer;

import java.util.Timer;

public abstract class RepeatingTask {

    private Timer timer;
    private int intervalSeconds;

    protected RepeatingTask(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    protected abstract void onTick();

    public void restart(boolean isImmediate) {
        // A zero or negative interval makes restart a no-op.
        if (intervalSeconds > 0) {
            if (isImmediate) {
                onTick();
            }
            start();
        }
    }

    private void start() {
        // An already running timer is kept, so its schedule is not reset.
        if (timer == null) {
            timer = new Timer();
            int interval = intervalMillis();
            timer.scheduleAtFixedRate(new RepeatingTimerTask(this), interval, interval);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private int intervalMillis() {
        // For example, 30 seconds gives 30000 ms, used as both the first delay and the period.
        return intervalSeconds * 1000;
    }
}
