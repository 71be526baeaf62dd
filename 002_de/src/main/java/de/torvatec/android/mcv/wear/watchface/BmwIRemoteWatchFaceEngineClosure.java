/*
 * Counts down the given time and, when it finishes, fades the engine's time and AM/PM views back
 * in through Engine.fadeIn; the ticks do nothing.
 */
package de.torvatec.android.mcv.wear.watchface;

import android.os.CountDownTimer;

class BmwIRemoteWatchFaceEngineClosure extends CountDownTimer {

    final BmwIRemoteWatchFace.Engine engine;

    BmwIRemoteWatchFaceEngineClosure(BmwIRemoteWatchFace.Engine engine, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.engine = engine;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        engine.fadeIn(engine.mTime);
        engine.fadeIn(engine.mTimeAmPm);
    }
}
