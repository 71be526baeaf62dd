/*
 * A lazily created singleton that issues remote vehicle commands and POI sends on background
 * threads and reports their outcome to registered RemoteServiceListener objects. Each command
 * method builds a Bundle naming a ServiceType and starts a DetailedServiceRequestTask thread. That
 * task calls back onServiceStatus, which posts a DetailedServiceStatusTask to the handler from
 * getHandler2. POI sends run in DetailedPoiSendTask, whose results return through postSendSuccess,
 * postSendFailure or handleError. The listeners list is the shared state: the notification tasks
 * and handleError all synchronize on it.
 */
package de.torvatec.android.remote.communication.service;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.state.ServiceStateManager;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.remote.RemoteServiceApi;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class DetailedRemoteCommunication 
	extends SslBaseHttpCommunication
	implements RemoteServiceApi{

	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	private static DetailedRemoteCommunication INSTANCE = null;
	private final Gson gson = new Gson();
	/**
	 * Package-visible so the notification tasks can lock on it and walk it; it is the monitor they
	 * and handleError share.
	 */
	final List<RemoteServiceListener> listeners = new ArrayList<RemoteServiceListener>();
	
	protected DetailedRemoteCommunication(Context cnntxt) {
		super(cnntxt);
		// The returned ServiceStateManager is discarded; the call only makes
		// ServiceStateManager.getInstance run during construction with this object's context.
		getStateHelper();
	}
	
	/**
	 * Returns the shared instance and registers the given listener, if any.
	 */
	public static DetailedRemoteCommunication getInstance(Context cont,RemoteServiceListener observer){
		// Only the Context from the first call is kept; later calls reuse the existing instance
		// and at most add their listener.
		if(INSTANCE == null){
			INSTANCE = new DetailedRemoteCommunication(cont);
		}
		if(observer != null){
			INSTANCE.addListener(observer);
		}
		return INSTANCE;
	}

	
	@Override
	protected void onConnectionStateChanged(boolean connected) {
		// Only a change to disconnected is reported, as an "offline" CommunicationError sent to
		// each listener via handleError; reconnecting posts nothing.
		if (!connected) {reportOffline();}		
	}
	
	private void reportOffline() {
		handleError(new CommunicationError("offline", "unknown"));
	}
	
	@Override
	public void onRequestException(String requestMethod, Exception e) {
	}

	private void executeService(Vehicle vehicle,Bundle params) {
		// Each command gets a fresh thread, and startRequestThread from the base class starts it.
		Thread t = new Thread(new DetailedServiceRequestTask(this, params), "Remote Service Thread");
		startRequestThread(t);
	}
	
	void onServiceStatus(ServiceStatusData serviceData) {
		postServiceStatus(serviceData);
	}
	
	protected void postServiceStatus(final ServiceStatusData status) {
		if (listeners != null) {
			// Posting to getHandler2 moves state updates and listener callbacks off the request
			// thread onto that handler, which runs them in posting order.
			this.getHandler2().post(new DetailedServiceStatusTask(this, status));
		}
	}

	/* *******************************************************************   
	 * 				public API
	 * *******************************************************************/
	
	@Override
	public void doorUnlock(boolean extended) { 
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		// The bundle carries only serviceType; the extended argument does not reach the request.
		Bundle params = new Bundle(); 
		params.putString("serviceType", ServiceType.DOOR_UNLOCK.name()); 
		this.executeService(vehicle,params);
	} 

	@Override
	public void doorLock(boolean extended) { 
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		Bundle params = new Bundle(); 
		params.putString("serviceType", ServiceType.DOOR_LOCK.name());
		this.executeService(vehicle,params);
	}

	@Override
	public void hornBlow(boolean extended) { 
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		Bundle params = new Bundle(); 
		params.putString("serviceType", ServiceType.HORN_BLOW.name());
		// The count is fixed at 2 here and in lightFlash, and travels in the same Bundle as the
		// service type.
		params.putInt("count", 2);
		this.executeService(vehicle,params);
	}

	@Override
	public void lightFlash(boolean extended) {
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		Bundle params = new Bundle(); 
		params.putString("serviceType", ServiceType.LIGHT_FLASH.name());
		params.putInt("count", 2);
		this.executeService(vehicle,params);
	}

	@Override
	public void climateNow(boolean extended) {
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		Bundle params = new Bundle();
		params.putString("serviceType", ServiceType.CLIMATE_NOW.name());
		this.executeService(vehicle,params);
	}

	
	@Override
	public void refresh() {
		Vehicle vehicle = getDataManager2().getSelectedVehicle();
		Bundle params = new Bundle();
		// refresh sends the CHARGE_NOW service type through the same request path as the other
		// commands.
		params.putString("serviceType", ServiceType.CHARGE_NOW.name());
		this.executeService(vehicle,params);
	}
	
	public void sendPoiContainer(PoiSenderContainer container) {
		// POI sends start through launchThread, not startRequestThread, and skip the remote-state
		// check that DetailedServiceRequestTask applies.
		Thread t = new Thread(new DetailedPoiSendTask(this, container), "Send Poi to Car Thread");
		this.launchThread(t);
	}
	
	@Deprecated
	@Override
	public void sendPoi(Poi poi) {
		// A null or empty subject is filled in on the caller's Poi object. It takes the type's
		// enum name if a type is set, otherwise the Poi name; e.g. a Poi with type X and subject
		// "" is sent with subject "X".
		if(poi.getSubject() == null || poi.getSubject().equalsIgnoreCase("")){
			if(poi.getType() != null){
				poi.setSubject(poi.getType().name());
			}else{
				poi.setSubject(poi.getName());
			}
		}
		sendPoiContainer(new PoiSenderContainer( poi));
	}

	@Override
	public void reset() {
		// Clearing listeners before cancelAll means notification tasks that still run afterwards
		// find an empty list.
		listeners.clear();
		cancelAll();
	}
	
	@Override
	public void addListener(RemoteServiceListener listener) {
		// A listener that listContains already reports as present is not added again, so repeated
		// getInstance calls with it leave a single entry.
		if(! listContains(listeners, listener)) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(RemoteServiceListener listener) {
		// List.remove drops one matching entry per call, so the loop repeats until listContains
		// finds none.
		while( listContains(listeners, listener)) {
			listeners.remove(listener);
		}
	}
	
	/* *******************************************************************   
	 * 				Helper methods
	 * ******************************************************************* */
	@Override
	public StateManager getStateManager() {
		return StateManager.getInstance2(getContext2());
	}

	/**
	 * Used by the request and status tasks; it asks ServiceStateManager.getInstance on every call
	 * rather than holding a reference.
	 */
	final ServiceStateManager getStateHelper() {
		return ServiceStateManager.getInstance(getContext2());
	}
	
	/* *******************************************************************   
	 * 				Error Handling Notifications
	 * ******************************************************************* */
	
	
	final void postSendSuccess() {
		if (listeners != null) {
			// The success task notifies a snapshot of the listeners on the handler.
			this.getHandler2().post(new DetailedSendSuccessTask(this));
		}
	}
	
	protected void postSendFailure() {
		if (listeners != null) {
			// Failure is delivered by SendToCarFailedNotifier on the same handler.
			this.getHandler2().post(new SendToCarFailedNotifier(this));
		}
	}

	
	/**
	 * error Handling
	 */
	@Override
	protected void handleError(CommunicationError t) {
		if (listeners != null) {
			// The lock is held while posting, with one CommunicationUtils2.postError per listener;
			// with two listeners, one error yields two posts.
			synchronized(listeners) {
				for( int i=0; i<(listeners.size()); i++) {
					final RemoteServiceListener listener = listeners.get(i);
					CommunicationUtils2.postError(getHandler2(), listener, t);
				}
			}
		}
	}



}
