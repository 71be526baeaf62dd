/*
 * Counts bursts of linear acceleration whose magnitude rises above a configurable threshold. When
 * two bursts arrive within three seconds of each other, it notifies the registered listener,
 * vibrates for 300 ms and plays a beep. onResume registers the internal sensor listener with the
 * first linear-acceleration sensor, and onPause unregisters it; isRunning makes repeated calls to
 * either do nothing. All detection state lives in fields of the anonymous listener, so it carries
 * over from a pause to the next resume.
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

	private final Context context;

	private OnShakeListener onShakeListener;
	private boolean isRunning;
	/**
	 * Compared against the vector magnitude with a strict greater-than. It stays 0 until
	 * setThreshold is called, and while it is 0 any nonzero acceleration counts as a burst.
	 */
	private int threshold;

	private final SensorEventListener sensorEventListener = new SensorEventListener()
	{
		private final int interval = 200;

		// Window of three seconds, in event-timestamp nanoseconds, within which a burst must
		// follow the previous counted one; reaching shakeCountTrigger counted bursts fires the
		// shake.
		private final long shakeCountIntervalNanos = 3000000000L;
		private final long shakeCountTrigger = 2L;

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

		// Set after a burst is counted inside the window, so the rest of that excursion above
		// threshold is not counted again. The first sample at or below threshold clears it. The
		// branch that restarts the count leaves it false.
		private boolean engaged = false;

		/* Experimental */
		private float shakeX = 0;
		private float shakeY = 0;
		private float shakeZ = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			now = event.timestamp;

			/* Acceleration */
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];

			/* Simple check */
			if (lastUpdate == 0)
			{
				// The first event only seeds the timestamps, so detection starts with the second
				// event.
				lastUpdate = now;
				lastShake = now;
			}
			else
			{
				timeDiff = now - lastUpdate;

				// Samples whose timestamp does not advance are skipped entirely, and lastUpdate is
				// left unchanged for them.
				if (timeDiff > 0)
				{
					force = (float) Math.sqrt(x * x + y * y + z * z);

					if (Float.compare(force, threshold) > 0)
					{
						if (!engaged)
						{
							if ((now - lastShake) >= interval)
							{
								// And we got shake already?
								if ((now - prevShake) < shakeCountIntervalNanos)
								{
									// Worked case: prevShake starts at 0. A burst at 1.0 s takes
									// the else branch, which sets the count to 1 and prevShake to
									// 1.0 s. A burst at 2.5 s is 1.5 s later, raises the count to
									// 2 and fires.
									shakeCount++;
									prevShake = now;

									engaged = true;

									// Compares the current vector with the one stored at the
									// previous counted or restarted burst. cosphi is their dot
									// product divided by the product of both magnitudes, which is
									// the cosine of the angle between them. The value is only
									// logged.
									if ((shakeX > 0) || (shakeY > 0) || (shakeZ > 0))
									{
										double cosphi = (shakeX * x + shakeY * y + shakeZ * z)
											/ (force * Math.sqrt(shakeX * shakeX + shakeY * shakeY + shakeZ * shakeZ));

										L.d(String.format("DEBUG: cosphi: %.3f", cosphi));
									}

									/* TODO: Sensor values needed to decide if shake */
									if (shakeCount >= shakeCountTrigger)
									{
										onShakeDetected();
										/* TODO: Replace with valid a valid if more shake actions are implemented. */
										Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
										v.vibrate(300);
										ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
										toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
										// Clearing both values means the next burst starts a fresh
										// pair.
										shakeCount = 0;
										prevShake = 0;
									}
								}
								else
								{
									// Too long since the last counted burst, so this burst
									// restarts the count at 1.
									prevShake = now;
									shakeCount = 1;
								}

								L.d("count: " + shakeCount + " / engaged? " + engaged);
								shakeX = x;
								shakeY = y;
								shakeZ = z;
							}
						}

						// Updated on every above-threshold sample, whether or not the burst was
						// counted.
						lastShake = now;
					}
					else
					{
						engaged = false;
					}
					lastUpdate = now;
				}
			}
		}
	};

	public ShakeDetector(final Context context)
	{
		this.context = context;
	}

	/**
	 * Register a {@link OnShakeListener} for this detector.
	 * 
	 * @param listener
	 *            the {@link OnShakeListener} that will be notified of shakes, can be null.
	 */
	public void setOnShakeListener(final OnShakeListener listener)
	{
		onShakeListener = listener;
	}

	/**
	 * Start the detector.
	 */
	public void onResume()
	{
		if (!isRunning)
		{
			final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			final List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);

			if (sensors.size() > 0)
			{
				final Sensor sensor = sensors.get(0);
				// isRunning is set even when no sensor is found, so a later onResume does not look
				// again until onPause has run.
				sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
			isRunning = true;
		}
	}

	/**
	 * Stop the detector.
	 */
	public void onPause()
	{
		if (isRunning)
		{
			final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(sensorEventListener);
			isRunning = false;
		}
	}


	/**
	 * Called when the Accelerometer registers a shake.
	 */
	private void onShakeDetected()
	{
		if (onShakeListener != null)
		{
			onShakeListener.onShakeDetected();
		}
	}

	/**
	 * Interface that is notified of shake events.
	 * 
	 */
	public interface OnShakeListener
	{
		/**
		 * Called when the shaking motion is detected.
		 */
		void onShakeDetected();
	}

	public void setThreshold(int threshold)
	{
		this.threshold = threshold;
	}
}
