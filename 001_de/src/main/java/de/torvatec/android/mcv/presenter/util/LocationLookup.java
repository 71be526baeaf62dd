package de.torvatec.android.mcv.presenter.util;

import android.os.AsyncTask;

/**
 * Looks up geo data for a location query and reports it to a callback.
 */
public class LocationLookup {

	private final LookupCallback listener;
	String name;
	String address;
	double latitude, longitude;

	public LocationLookup(LookupCallback listener) {
		this.listener = listener;
	}

	/**
	 * Starts the lookup for the given location query.
	 *
	 * @param queryString
	 *          The location query.
	 */
	public void lookup(String queryString) {
		startTask(queryString);
	}

	/**
	 * Callback for returned values.
	 */
	public interface LookupCallback {

		/**
		 * Get results of a successful request.
		 *
		 * @param name
		 *          The name.
		 * @param address
		 *          The address.
		 * @param latitude
		 *          The latitude.
		 * @param longitude
		 *          The longitude.
		 */
		void onResult(String name, String address, double latitude, double longitude);

		/**
		 * Get errors.
		 *
		 * @param e
		 *          The exception.
		 */
		void onError(Exception e);

	}

	/**
	 * Starts an asynchronous task to retrieve location data.
	 */
	private void startTask(String queryString) {
		ShareUrlTask loader = new ShareUrlTask(this);
		// Runs on the thread pool executor, so several lookups can run in parallel instead of
		// being queued one after another.
		loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryString);
	}

	/**
	 * Reports nothing when address is null or no listener is set, so the caller then gets neither
	 * a result nor an error.
	 */
	final void deliverResult() {
		if (address != null && listener != null) {
			listener.onResult(name, address, latitude, longitude);
		}
	}

	/**
	 * Without a listener the exception is dropped.
	 */
	void reportError(Exception e) {
		if (listener != null) {
			listener.onError(e);
		}
	}

	class Query {

		private String text;
		private int count;

		public Query(String queryString, int count) {
			setText(queryString);
			this.count = count;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

	}
}
