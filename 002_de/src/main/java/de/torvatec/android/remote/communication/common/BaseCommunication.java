package de.torvatec.android.remote.communication.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for communication classes. It holds the application context, a Handler, the DataManager and
 * the server environment. It throttles network access by timestamp and tracks push/put threads
 * through weak references, so they can be interrupted when connectivity is lost or a stop
 * broadcast arrives.
 */
public abstract class BaseCommunication {

  /**
   * Five minutes in milliseconds: 5*60*1000 = 300000.
   */
  protected static final long                 MIN_UPDATE_DELTA_DEFAULT = 5*60*1000;

  /** Current push and put threads; abort Threads when network listener breaks up */
  private final List<WeakReference<Thread>>   mCurrentPushPutThreads   = new CopyOnWriteArrayList<WeakReference<Thread>>();
  protected Context                           mContext;

  /**
   * True between registerNetworkStatusReceiver and unregistering, so unregistering is skipped when
   * the receiver was never registered.
   */
  private boolean                             mIsRegistered            = false;

  private final Handler                       mHandler;
  private final DataManager                   mDataManager;

  /**
   * Zero lets the first lastCallTimestampTooOld call pass, as the current clock minus 0 exceeds
   * the default delta.
   */
  private long                                mLastUpdateTimestamp     = 0;
  private long                                mMinUpdateDelta          = MIN_UPDATE_DELTA_DEFAULT;

  private final EnvironmentConfig.ServerEnvironment mBuildEnvironment;

  /**
   * On a broadcast flagged with no connectivity, this stops the tracked threads and unregisters
   * itself. In every case the result goes to onNetworkStatusChanged.
   */
  private final BroadcastReceiver             mReceiver                = new BroadcastReceiver() {

                                                                         @Override
                                                                         public void onReceive(Context context, Intent intent) {

                                                                           boolean connected = false;
                                                                           // The default false treats broadcasts without
                                                                           // EXTRA_NO_CONNECTIVITY as connected.
                                                                           boolean noConn = intent.getBooleanExtra(
                                                                               ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                                                                           if (noConn) {
                                                                             stopCurrentThreads();
                                                                           } else {
                                                                             connected = true;
                                                                           }

                                                                           // After a loss this runs with the receiver already
                                                                           // unregistered, but the interrupts may still be in
                                                                           // progress on their own thread.
                                                                           BaseCommunication.this.onNetworkStatusChanged(connected);
                                                                         };
                                                                       };

  /**
   * Remote control service broadcast receiver
   */
  private final BroadcastReceiver             mRCSReceiver             = new BroadcastReceiver() {
                                                                         /**
                                                                          * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
                                                                          *      android.content.Intent)
                                                                          */
                                                                         @Override
                                                                         public void onReceive(Context context, Intent intent) {
                                                                           // A missing extra yields null, and
                                                                           // equalsIgnoreCase(null) is false, so such
                                                                           // broadcasts are ignored.
                                                                           if ("true".equalsIgnoreCase(intent.getStringExtra("StopRequestThread"))) {
                                                                             stopCurrentPushPutThreads();

                                                                             // Request fresh data after all requests are stopped
                                                                             getHandler().post(new Runnable() {

                                                                               @Override
                                                                               public void run() {
                                                                                 CommunicationFactory.createVehicleStatusCommunication(
                                                                                     getContext(), null).requestVehicleStatus(true);
                                                                                 CommunicationFactory.createChargingProfileCommunication(
                                                                                     getContext(), null).requestChargingProfile(true);
                                                                                 CommunicationFactory.createEfficencyDataCommunication(
                                                                                     getContext(), null).requestAllTripsData(true);
                                                                                 CommunicationFactory.createEfficencyDataCommunication(
                                                                                     getContext(), null).requestLastTripData(true);
                                                                                 CommunicationFactory.createRangeSpiderCommunication(
                                                                                     getContext(), null).requestRangeSpider(true);
                                                                               }
                                                                             });

                                                                             // The receiver unregisters itself inside its own
                                                                             // onReceive, so one registration handles one stop
                                                                             // broadcast. The next push/put start registers it
                                                                             // again.
                                                                             removeUnaliveThreadsAndUnregisterRCSReceiver();
                                                                           }
                                                                         }

                                                                       };

  /**
   * Constructor; every class forces the app Context. All code accesses the application context
   * 
   * @param context Application context
   * 
   * @param enforceCreationInUI true to require creation on the main thread
   */
  protected BaseCommunication(Context context, boolean enforceCreationInUI) {
    // Checked only when enforceCreationInUI is true. It must come before new Handler(), which
    // binds to the calling thread's Looper.
    if (!CommunicationUtils2.isMainThread() && enforceCreationInUI) {
      throw new RuntimeException(getClass().getSimpleName() + ": Class was not instantiated by the main thread");
    }

    // Keeping the application context stops receivers and threads from holding an Activity.
    mContext = context.getApplicationContext();
    // Binds to the constructing thread's Looper, so runnables posted by the stop broadcast run
    // there.
    mHandler = new Handler();
    mDataManager = DataManager.getInstance(mContext);
    mBuildEnvironment = EnvironmentConfig.get(getContext());
  }

  /**
   * Constructor; every class forces the app Context. All code accesses the application context
   * 
   * @param context Application context
   */
  protected BaseCommunication(Context context) {
    // Defaults to requiring creation on the main thread.
    this(context, true);
  }

  protected Context getContext() {
    return mContext;
  }

  /**
   * Registering and unregistering both go through mContext, so a change in between makes
   * unregistering use the new context.
   */
  public void setContext(Context context) {
    this.mContext = context;
  }

  protected EnvironmentConfig.ServerEnvironment getBuildEnvironment() {
    return mBuildEnvironment;
  }

  protected Handler getHandler() {
    return mHandler;
  }

  protected DataManager getDataManager() {
    return mDataManager;
  }

  /**
   * Starts the given thread and registers the network status receiver
   * 
   * @param thread Thread to start
   * @return always true
   */
  protected boolean startGetThreadAndRegisterNetworkStatusReceiver(Thread thread) {

    startPushPutThreadAndRegisterNetworkStatusReceiver(thread);
    return true;
  }

  /**
   * Check if a network connection is available
   * 
   * @return true if a network is connected or connecting
   */
  protected boolean isConnected() {

    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    // No active network yields null and counts as not connected. A connecting network counts as
    // connected.
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  /**
   * Check if enough time has elapsed since the last network access; updates the timestamp if so
   * 
   * @return true if network access is allowed
   */
  protected synchronized boolean lastCallTimestampTooOld() {

    L.i("time delta = " + (System.currentTimeMillis() - mLastUpdateTimestamp) + ", minUpdateDelta = " + mMinUpdateDelta);
    boolean access = (System.currentTimeMillis() - mLastUpdateTimestamp) >= mMinUpdateDelta;
    // The timestamp moves only when access is granted, so denied calls do not extend the wait.
    mLastUpdateTimestamp = access ? System.currentTimeMillis() : mLastUpdateTimestamp;

    L.i("access = " + access);

    return access;
  }

  /**
   * Allow next network access
   */
  protected void resetNetworkAccessTimestamp() {
    // Zero makes the next check compare the full clock value against the delta, so it passes.
    mLastUpdateTimestamp = 0;
  }

  /**
   * Adds broadcast listener, add current thread to finish if we lose connection during thread
   * activity
   * 
   * @param thread Currently executed thread
   */
  protected void startPushPutThreadAndRegisterNetworkStatusReceiver(Thread thread) {

    // Both receivers are registered and the thread listed before it starts, so a loss or stop
    // broadcast during its run can reach it.
    registerNetworkStatusReceiver();
    registerRCSReceiver();
    addCurrentThread(thread);
    startThread(thread);
  }

  public void addCurrentThread(Thread thread) {
    // Weak references let finished threads be collected. Entries leave via removeCurrenThread or
    // removeAllUnaliveThread.
    mCurrentPushPutThreads.add(new WeakReference<Thread>(thread));
  }

  public void removeCurrenThread(Thread thread) {
    // The list holds weak references, so match on the referenced thread
    for (WeakReference<Thread> threadRef : mCurrentPushPutThreads) {
      // Identity match. Passing null also removes cleared references, since their get() returns
      // null. Duplicate entries are all removed.
      if (threadRef.get() == thread) {
        mCurrentPushPutThreads.remove(threadRef);
      }
    }
  }

  /**
   * Starts the given thread; subclasses may override
   * 
   * @param thread Thread to start
   */
  protected void startThread(Thread thread) {
    thread.start();
  }

  /**
   * Register network status listener
   */
  protected void registerNetworkStatusReceiver() {
    // Sets the flag used by removeUnaliveThreadsAndUnregisterNetworkStatusReceiver.
    mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    mIsRegistered = true;
  }

  /**
   * Register remote control service listener
   */
  protected void registerRCSReceiver() {
    // The sender's intent action must match this string exactly, including the spaces.
    mContext.registerReceiver(mRCSReceiver, new IntentFilter("REMOTE CONTROL SERVICE"));
  }

  /**
   * Callback function implemented by subclasses
   * 
   * @param enabledNetwork true means that network connectivity is available
   */
  protected abstract void onNetworkStatusChanged(boolean enabledNetwork);

  /**
   * Unregister network status listener and remove unalive threads from list
   */
  protected void removeUnaliveThreadsAndUnregisterNetworkStatusReceiver() {

    // Dead threads are pruned first. Live ones stay tracked after unregistering.
    removeAllUnaliveThread();

    if (mIsRegistered) {
      try {
        mContext.unregisterReceiver(mReceiver);
      } catch (IllegalArgumentException e) {
        // ignore if broadcast receiver is not registered!
      }
    }

    mIsRegistered = false;
  }

  /**
   * Unregister rcs listener and remove unalive threads from list
   */
  protected void removeUnaliveThreadsAndUnregisterRCSReceiver() {

    removeAllUnaliveThread();
    mContext.unregisterReceiver(mRCSReceiver);
  }

  /**
   * Stop all current running threads
   */
  protected void stopCurrentThreads() {

    // Interrupts run on a background thread, so this returns before they are delivered. The
    // receiver is then unregistered right away.
    stopCurrentPushPutThreads();
    removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
  }

  private void stopCurrentPushPutThreads() {
    new Thread(new Runnable() {

      @Override
      public void run() {
        // Works on a copy, so removals in the finally block do not affect this loop.
        List<WeakReference<Thread>> currentThreadsCopy = new ArrayList<WeakReference<Thread>>(mCurrentPushPutThreads);
        for (WeakReference<Thread> weakThread : currentThreadsCopy) {
          Thread thread = weakThread.get();
          if (thread != null && thread.isAlive()) {
            try {
              // Interrupts again until the flag reads set or the thread has ended, so a thread
              // that clears its flag is interrupted again.
              while (!thread.isInterrupted()) {
                thread.interrupt();
                L.i(thread.getName() + "  thread.interrupt();");
                if (!thread.isAlive()) {
                  L.i(thread.getName() + "  thread is not alive yet!");
                  break;
                }
              }
            } catch (Exception e) {
              L.e(e);
            } finally {
              // Each live thread is removed whether interrupting succeeded or threw. Dead and
              // collected entries are left for removeAllUnaliveThread.
              removeCurrenThread(thread);
            }
          }
        }
      }
    }).start();
  }

  private void removeAllUnaliveThread() {

    // Threads are collected first and removed afterwards, because removeCurrenThread takes a
    // Thread. Cleared references are skipped here.
    List<Thread> removeThreads = new ArrayList<Thread>();
    for (WeakReference<Thread> threadRef : mCurrentPushPutThreads) {
      Thread thread = threadRef.get();
      if (thread != null && !thread.isAlive()) {
        removeThreads.add(thread);
      }
    }

    for (Thread thread : removeThreads) {
      removeCurrenThread(thread);
    }
    removeThreads.clear();
  }

  /**
   * Post a communication error.
   * 
   * @param error which is posted
   */
  protected abstract void postError(CommunicationError error);

  protected abstract void handleException(String tag, Exception e);

  protected VehicleList.Vehicle getSelectedVehicle() {
    return getDataManager().getSelectedVehicle();
  }

  /**
   * Check if a specific listener was already registered
   * 
   * @param listOfListener registered listeners
   * @param listener listener to look for
   * @return true if the listener is in the list
   */
  protected boolean isListenerAlreadyRegistered(List<?> listOfListener, Object listener) {
    // A null list or null listener counts as not registered. contains compares with equals.
    return (listOfListener != null && listener != null) ? listOfListener.contains(listener) : false;
  }

  /**
   * Set the minimum delta for the next vehicle status update
   * 
   * @param updateDeltaMilliSeconds minimum delta in milliseconds
   */
  protected void setMinUpdateDelta(long updateDeltaMilliSeconds) {
    // Takes effect at the next lastCallTimestampTooOld call. Zero or a negative value allows every
    // call.
    this.mMinUpdateDelta = updateDeltaMilliSeconds;
  }

}
