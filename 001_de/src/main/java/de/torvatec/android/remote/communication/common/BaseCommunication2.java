package de.torvatec.android.remote.communication.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract base class that defines basic functions to communicate with the server (e.g. refresh data). Subclasses implement the service specific functions (e.g. get vehicle
 * status) and specify the listener they want to be notified about by default.
 */
public abstract class BaseCommunication2 {

	// ---------------------------------------------------------------------------------------------
	// Private / protected members
	// ---------------------------------------------------------------------------------------------

	public Context context;
	private final Handler handler;
	private final DataManager dataManager;

	/**
	 * Weak references let finished threads be collected. The copy-on-write list lets reset2 and
	 * ThreadInterruptTask loop over it while removeRequestThread removes entries, without a
	 * ConcurrentModificationException.
	 */
	final List<WeakReference<Thread>> requestThreads = new CopyOnWriteArrayList<WeakReference<Thread>>();
	private final EnvironmentConfig.ServerEnvironment endpoints;

	private boolean receiverRegistered = false;
	private long lastUpdateTime = 0;
	/**
	 * Default minimum gap between updates: 5 * 60 * 1000 = 300000 ms, that is five minutes.
	 */
	private long minUpdateDelta = 5L * 60L * 1000L;

	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	private final BroadcastReceiver stopReceiver = new StopRequestReceiver(this);

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	protected BaseCommunication2(final Context context, final boolean immediate) {

		// With immediate set, the object must be built on the main thread, because the Handler
		// created below is bound to the Looper of the constructing thread.
		if (!CommunicationUtils2.isMainThread() && immediate) {
			throw new RuntimeException(getClass().getSimpleName() + ": Class was not instantiated by the main thread");
		}

		// Receivers are registered on this context, so the application context is kept rather than
		// the one passed in.
		this.context = context.getApplicationContext();
		this.handler = new Handler();
		this.dataManager = DataManager.getInstance(this.context);
		// getContext2 reads the field set above, so this line must stay after it.
		this.endpoints = EnvironmentConfig.get(getContext2());
	}

	/**
	 * Creates a new {@link BaseCommunication2} instance for the given {@link Context#context}. In addition a {@link DataManager} is accessed to propagate changes to the data model
	 * to the UI.
	 * @param context The current {@link Context#context}
	 */
	protected BaseCommunication2(final Context context) {

		this(context, true);
	}

	// ---------------------------------------------------------------------------------------------
	// General / const functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Returns the current application context.
	 * @return The current application context.
	 */
	public Context getContext2() {

		return this.context;
	}

	protected EnvironmentConfig.ServerEnvironment getEndpoints() {

		return this.endpoints;
	}

	/**
	 * Returns the application thread handler.
	 * @return The application thread handler.
	 */
	public Handler getHandler2() {

		return this.handler;
	}

	/**
	 * Returns the Data Manager.
	 * @return The Data Manager.
	 */
	public DataManager getDataManager2() {

		return this.dataManager;
	}

	// ---------------------------------------------------------------------------------------------
	// Protected member functions
	// ---------------------------------------------------------------------------------------------

	protected boolean startRequestThread(final Thread thread) {

		launchThread(thread);
		return true;
	}

	// ---------------------------------------------------------------------------------------------
	// Public member functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Indicates if a network connection is available
	 * @return True if connection is available
	 */
	public boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true at most once per minUpdateDelta and stamps the time when it does. With
	 * lastUpdateTime 0 the first call passes. Synchronized so two threads cannot both pass in the
	 * same window.
	 */
	public synchronized boolean shouldUpdate() {

		L.c("time delta = " + (System.currentTimeMillis() - this.lastUpdateTime) + ", minUpdateDelta = " + this.minUpdateDelta);
		boolean access = System.currentTimeMillis() - this.lastUpdateTime >= this.minUpdateDelta;
		if (access) {
			this.lastUpdateTime = System.currentTimeMillis();
		}
		L.c("access = " + access);
		return access;
	}

	public void resetUpdateTimer() {

		// Zero makes the next shouldUpdate pass, since the current time minus 0 exceeds the delta.
		this.lastUpdateTime = 0;
	}

	/**
	 * Both receivers are registered before the thread starts, so a connectivity change or stop
	 * broadcast during the request is seen. The thread is listed before start so an interrupt task
	 * can reach it.
	 */
	protected void launchThread(final Thread thread) {

		registerConnectivityReceiver();
		registerStopReceiver();
		addRequestThread(thread);
		runThread(thread);
	}

	public void addRequestThread(final Thread thread) {

		this.requestThreads.add(new WeakReference<Thread>(thread));
	}

	/**
	 * Compares by identity and removes every entry that points to this thread. Removing inside the
	 * loop is allowed because the copy-on-write iterator walks a snapshot.
	 */
	public void removeRequestThread(final Thread thread) {

		for (WeakReference<Thread> threadRef : this.requestThreads) {
			if (threadRef.get() == thread) {
				this.requestThreads.remove(threadRef);
			}
		}
	}

	protected void runThread(final Thread thread) {

		thread.start();
	}

	protected void registerConnectivityReceiver() {

		// Called on every launch with the same receiver object. The flag lets shutdown unregister
		// it.
		context.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		this.receiverRegistered = true;
	}

	protected void registerStopReceiver() {

		context.registerReceiver(this.stopReceiver, new IntentFilter("REMOTE CONTROL SERVICE"));
	}

	public void shutdown() {

		// Dead threads are pruned first. The stop receiver is not unregistered here, only the
		// connectivity receiver.
		reset2();
		if (this.receiverRegistered) {
			try {
				context.unregisterReceiver(this.connectivityReceiver);
			} catch (IllegalArgumentException e) {
				// ignored
			}
		}
		this.receiverRegistered = false;
	}

	protected void unregisterStopReceiver() {

		reset2();
		// Unlike shutdown there is no guard. Android throws IllegalArgumentException if the stop
		// receiver is not registered at this point.
		context.unregisterReceiver(this.stopReceiver);
	}

	public void cancelAll() {

		// The interrupts run on their own thread, so shutdown prunes only threads that are already
		// dead at this moment.
		refresh();
		shutdown();
	}

	void refresh() {

		new Thread(new ThreadInterruptTask(this)).start();
	}

	/**
	 * Drops entries whose thread has finished. Entries whose reference was cleared are skipped and
	 * stay in the list.
	 */
	private void reset2() {

		List<Thread> toBeRemoved = new ArrayList<Thread>();
		for (WeakReference<Thread> threadRef : this.requestThreads) {
			Thread thread = threadRef.get();
			if (thread == null) {
				continue;
			} else if (!thread.isAlive()) {
				toBeRemoved.add(thread);
			}
		}

		for (Thread thread : toBeRemoved) {
			removeRequestThread(thread);
		}

		toBeRemoved.clear();
	}

	public VehicleList.Vehicle getSelectedVehicle3() {

		return getDataManager2().getSelectedVehicle();
	}

	// the names the callers of both folders use for the members above
	public Context getContext() { return getContext2(); }
	public Handler getHandler() { return getHandler2(); }
	public DataManager getDataManager() { return getDataManager2(); }
	public VehicleList.Vehicle getSelectedVehicle() { return getSelectedVehicle3(); }

	// ---------------------------------------------------------------------------------------------
	// Abstract member functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Called when an request fails.
	 * @param errorMessagePart Part of the error.
	 * @param t A {@link Throwable} that caused the error.
	 */
	protected abstract void onRequestException(final String errorMessagePart, final Exception t);

	/**
	 * Called when an request fails.
	 * @param error A {@link CommunicationError} object.
	 */
	protected abstract void handleError(final CommunicationError error);

	/**
	 * Called when the state of the connectivity changed.
	 * @param connected Indicates if a connection is available.
	 */
	protected abstract void onConnectionStateChanged(final boolean connected);

	/**
	 * Returns false for a null list or a null element instead of throwing.
	 */
	protected boolean listContains(final List<?> list, final Object l) {

		return list != null && l != null && list.contains(l);
	}

	protected void setMinUpdateDelta2(final long minUpdateDelta) {

		this.minUpdateDelta = minUpdateDelta;
	}
}
