/*
 * Shared, lazily created holder of a one-count latch: resetLatch arms it, release opens it, and
 * awaitLatch blocks until release is called or one second passes.
 */
package de.torvatec.android.mcv.presenter.hero;

import de.torvatec.android.common.util.L;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StartupLatch {

	private CountDownLatch latch;

	private static StartupLatch instance;

	private StartupLatch() {
	}

	public static StartupLatch getInstance() {

		if (instance == null)
			instance = new StartupLatch();
		return instance;
	}

	/**
	 * Must run before release or awaitLatch, since the latch starts out null.
	 */
	public void resetLatch() {
		latch = new CountDownLatch(1);
	}

	public void release() {
		latch.countDown();
	}

	public void awaitLatch()
	{
		try {
			latch.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			L.error("CountDownLatch", e.toString());
		}
	}
}
