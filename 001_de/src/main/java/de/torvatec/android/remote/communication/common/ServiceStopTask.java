/*
 * Runs on a communication object's handler after a stop broadcast, so the listener-specific
 * services can be enabled again. StopRequestReceiver creates it, posts it after starting the
 * thread interrupts, and unregisters itself right afterwards. The task reads only the receiver's
 * communication field, to get the application context it passes to every factory call.
 */
package de.torvatec.android.remote.communication.common;

import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.charging.ChargingProfileListener2;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;

/**
 * For encapsulating the enabling of the primary and alternate services.
 * 
 */
class ServiceStopTask implements Runnable {

	// ---------------------------------------------------------------------------------------------
	// Private / protected members
	// ---------------------------------------------------------------------------------------------

	/** The {@link StopRequestReceiver} which creates this object. */
	final StopRequestReceiver receiver;

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Default constructor.
	 * @param receiver {@link StopRequestReceiver}
	 */
	ServiceStopTask(final StopRequestReceiver receiver) {

		this.receiver = receiver;
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden functions
	// ---------------------------------------------------------------------------------------------

	/**
	 * Enables the primary and alternate services again.
	 */
	public void run() {

		// Each null is cast only so Java picks the forListener overload for that listener type. No
		// listener is passed; the call just enables the alternate service of the object returned
		// for that type.
		CommunicationFactory2.forListener(this.receiver.communication.getContext2(), (VehicleStatusListener2) null).setAlternateEnabled(true);
		CommunicationFactory2.forListener(this.receiver.communication.getContext2(), (ChargingProfileListener2) null).setAlternateEnabled(true);

		// Only the statistics type gets both setPrimaryEnabled(true) and
		// setAlternateEnabled(true). The vehicle status, charging profile and range spider types
		// get only the alternate call.
		CommunicationFactory2.forListener(this.receiver.communication.getContext2(), (StatisticsListener2) null).setPrimaryEnabled(true);
		CommunicationFactory2.forListener(this.receiver.communication.getContext2(), (StatisticsListener2) null).setAlternateEnabled(true);

		CommunicationFactory2.forListener(this.receiver.communication.getContext2(), (RangeSpiderListener2) null).setAlternateEnabled(true);
	}
}
