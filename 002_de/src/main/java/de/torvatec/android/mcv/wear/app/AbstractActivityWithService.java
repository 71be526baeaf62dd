/*
 * Base activity that keeps a bound WearConsumerService for its whole lifetime and receives that
 * service's communication callbacks. onCreate binds, onServiceConnected stores the service and
 * registers this activity as a listener, and onDestroy removes the listener before unbinding. The
 * service field is null until the connection arrives and again after a disconnect, so subclasses
 * must check it before use. All listener methods are empty, so subclasses override only what they
 * need.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.android.mcv.wear.service.WearConsumerService;
import de.torvatec.mcv.wear.common.VehicleInfo;

public abstract class AbstractActivityWithService extends FragmentActivity implements ServiceConnection,  CommunicationService.CommunicationListener {
    
    protected WearConsumerService service;
    
    /**
     * Reports an error when there is no status, when any of its flags says the phone link or login
     * is lacking, or when vehicle or vehicle status is missing. The null check runs first, so the
     * later calls never run on null.
     */
    public static boolean isErrorCase(VehicleInfo status) {
        return 
                status == null
                || ((VehicleInfo) status).isNotConnectedToPhone()
                || ((VehicleInfo) status).isLongOffline()
                || ((VehicleInfo) status).isLoginRequired()
                || ((VehicleInfo) status).getVehicle() == null
                || ((VehicleInfo) status).getVehicleStatus() == null;
    }
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content view is set, so subclasses
		// should call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        // Binding is asynchronous, so service stays null until onServiceConnected runs.
        bindService(new Intent(this, WearConsumerService.class), this, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onDestroy() {
        if(service!=null){
            service.removeListener(this);
        }
        // Unbinding happens unconditionally to match the bind in onCreate, even when no connection
        // was ever delivered.
        unbindService(this);
        super.onDestroy();
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the binder to be a WearConsumerService.LocalBinder; any other binder
        // throws ClassCastException.
        this.service = ((WearConsumerService.LocalBinder) service).getService();
        this.service.addListener(this);       
    }
    
    @Override
    public void onPeerConnected(AbstractTransport transport, String peerId, int numberOfPeers, Node node) {}

    @Override
    public void onPeerDisconnected(AbstractTransport transport, String peerId, int numberOfPeers) {}

    @Override
    public void onMessageReceived(AbstractTransport transport, String nodeId,  AbstractMessage message) {}
    @Override
    public void onMessageReceived(AbstractTransport transport, String nodeId, String mPath,	byte[] mData) {}

    @Override
    public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient mGoogleApiClient){}
}
