/*
 * Detects a shake gesture from the linear acceleration sensor and notifies a registered listener.
 * onResume and onPause register and unregister one listener object, and isRunning makes repeated
 * calls do nothing. Each reading's magnitude is compared with threshold. Two counted peaks less
 * than three seconds apart fire the listener, vibrate, beep and reset the count. The counting
 * state lives inside the listener object and survives pause and resume.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import de.torvatec.android.common.util.L;

import java.util.List;

public class ShakeDetector {

    private OnShakeListener onShakeListener;
    final Context context;
    private boolean isRunning;

    /**
     * Is 0 until setThreshold is called. A reading counts only when its magnitude is strictly
     * greater than this value.
     */
    int threshold;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void onResume() {
        if (!isRunning) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
            if (sensorList.size() > 0) {
                Sensor sensor = sensorList.get(0);
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // Set even when no linear acceleration sensor exists, so the detector then stays
            // silent and does not retry until onPause.
            isRunning = true;
        }

    }

    public void onPause() {
        if (isRunning) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorEventListener);
            isRunning = false;
        }
    }


    private final SensorEventListener sensorEventListener = new SensorEventListener() {

        private final int interval = 200;
        // Compared with differences of event timestamps, which are in nanoseconds, so this is
        // three seconds.
        private final long shakeCountIntervalNanos = 3_000_000_000l;
        private final long shakeCountTrigger = 2;


        // -- internal
        private long now = 0;
        private long timeDiff = 0;
        private long lastUpdate = 0;
        private long lastShake = 0;
        private long prevShake = 0;
        private int shakeCount = 0;

        private float x = 0;
        private float y = 0;
        private float z = 0;
        private float force = 0;

        private boolean engaged = false;

        // for debug
        private float shakeX = 0;
        private float shakeY = 0;
        private float shakeZ = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }


        @Override
        public void onSensorChanged(SensorEvent event) {

            now = event.timestamp;

            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

            // The first reading only sets the time bases and is never counted.
            if (lastUpdate == 0) {
                lastUpdate = now;
                lastShake = now;
            } else {

                timeDiff = now - lastUpdate;

                // Readings whose timestamp does not advance are ignored and leave lastUpdate
                // unchanged.
                if (timeDiff > 0) {

                    force = (float) Math.sqrt(x * x + y * y + z * z);


                    if (Float.compare(force, threshold) > 0) {

                        // engaged is set only when an existing count is incremented, and any
                        // reading at or below threshold clears it. After that, one continuous peak
                        // counts once.
                        if (!engaged && (now - lastShake) >= interval) {

                            // start new countdown or increment existing one
                            if (now - prevShake < shakeCountIntervalNanos) {
                                // Example: a peak starts a count at 10.0 s. A peak at 11.5 s is
                                // 1.5 s later, under three seconds, so the count becomes 2 and
                                // reaches shakeCountTrigger.
                                shakeCount++;
                                prevShake = now;
                                engaged = true;

                                // Logs the cosine of the angle between this peak and the previous
                                // counted one. It is skipped while no previous peak has a positive
                                // component.
                                if (shakeX > 0 || shakeY > 0 || shakeZ > 0) {
                                    L.b(String.format("DEBUG: cosphi: %.3f",
                                                (shakeX * x + shakeY * y + shakeZ * z) / (force * Math.sqrt(shakeX * shakeX + shakeY * shakeY + shakeZ * shakeZ))
                                            )
                                    );
                                }

                                // trigger action after X shakes within interval
                                if (shakeCount >= shakeCountTrigger) {
                                    onShakeDetected();
                                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrate for 300 milliseconds
                                    v.vibrate(300);

                                    ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);

                                    shakeCount = 0;
                                    // With prevShake at 0, the next peak starts a fresh count
                                    // unless its own timestamp is under three seconds.
                                    prevShake = 0;
                                }
                            } else {
                                // start counting
                                prevShake = now;
                                // The first peak, or one three seconds or more after prevShake,
                                // restarts the count at 1 without setting engaged.
                                shakeCount = 1;
                            }

                            L.b("count: " + shakeCount + " / engaged? " + engaged);

                            shakeX = x;
                            shakeY = y;
                            shakeZ = z;
                        }

                        lastShake = now;

                    } else {
                        engaged = false;
                    }

                    lastUpdate = now;

                }
            }
        }

    };

    final void onShakeDetected() {
        if (onShakeListener != null) {
            onShakeListener.onShakeDetected();
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public static interface OnShakeListener {
        void onShakeDetected();
    }

}
