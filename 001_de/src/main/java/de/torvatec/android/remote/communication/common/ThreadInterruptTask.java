package de.torvatec.android.remote.communication.common;

import de.torvatec.android.common.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Interrupts all request threads.
 * 
 */
class ThreadInterruptTask implements Runnable {

	// ---------------------------------------------------------------------------------------------
	// Private / protected members
	// ---------------------------------------------------------------------------------------------

	/** Reference to the {@link BaseCommunication2} object. */
	final BaseCommunication2 communication;

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Default constructor.
	 * @param communication {@link BaseCommunication2} object.
	 */
	ThreadInterruptTask(final BaseCommunication2 communication) {

		this.communication = communication;
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Interrupts all request threads of the {@link BaseCommunication2} object and removes them from its list.
	 */
	public void run() {

		// Works on a copy, so threads added or removed meanwhile do not affect this pass.
		List<WeakReference<Thread>> threadCopy = new ArrayList<WeakReference<Thread>>(this.communication.requestThreads);

		for (WeakReference<Thread> threadRef : threadCopy) {
			Thread thread = threadRef.get();

			// Collected and finished threads are skipped and stay in the list until reset2 prunes
			// them.
			if (thread == null || !thread.isAlive()) {
				continue;
			}

			try {
				// Keeps interrupting until the flag reads as set or the thread has ended. A thread
				// that clears its own flag is interrupted again.
				while (!thread.isInterrupted()) {
					thread.interrupt();
					L.c(thread.getName() + "  thread.interrupt();");
					if (!thread.isAlive()) {
						L.c(thread.getName() + "  thread is not alive yet!");
						break;
					}
				}
			} catch (Exception e) {
				L.b(e);
			} finally {
				// The thread is removed even when interrupting it threw.
				this.communication.removeRequestThread(thread);
			}
		}
	}
}
