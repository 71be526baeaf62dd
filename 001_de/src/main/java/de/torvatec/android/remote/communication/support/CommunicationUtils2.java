/*
 * Static helpers for thread checks, posting errors to a handler's thread and reading streams.
 */
package de.torvatec.android.remote.communication.support;

import android.os.Handler;
import android.os.Looper;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.ErrorListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Helpers shared by the communication classes.
 */
public class CommunicationUtils2 {

	public static boolean isMainThread() {
		// On a thread without a Looper myLooper returns null, so the result is false.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Hands the error to the listener on the handler's thread.
	 */
	public static void postError(final Handler handler, final ErrorListener listener, final CommunicationError error) {
		// A null listener means nothing is posted; otherwise the handler must not be null.
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(error);
				}
			});
		}
	}

	public static String convertStreamToString(final InputStream stream) throws IOException {
		// Reads to the end as UTF-8 and leaves closing the stream to the caller.
		return IOUtils.toString(stream, "UTF-8");
	}
}
