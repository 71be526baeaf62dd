/*
 * Runs an Android message loop on its own thread: getHandler returns null until run has prepared
 * the Looper, and interrupt quits that loop before interrupting the thread.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread running a Handler
 *
 */
public class LooperThread extends Thread {

	private Handler handler;
	
	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler();
		Looper.loop();
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void interrupt() {
		handler.getLooper().quit();
		super.interrupt();
	}
}
