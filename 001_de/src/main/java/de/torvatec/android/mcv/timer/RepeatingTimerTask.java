/*
 * Adapter scheduled by RepeatingTask: each Timer firing calls the owner's onTick on the timer
 * thread.
 */
package de.torvatec.android.mcv.timer;

import java.util.TimerTask;

class RepeatingTimerTask extends TimerTask {

    final RepeatingTask owner;

    RepeatingTimerTask(RepeatingTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onTick();
    }

}
