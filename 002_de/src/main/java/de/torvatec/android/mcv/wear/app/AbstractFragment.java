/*
 * Base fragment for watch screens that picks a rectangular or round layout, toggles between a
 * caption and an info text, and keeps a bound WearConsumerService. onCreate binds through the host
 * activity, and onServiceConnected stores the service and registers the fragment as a listener.
 * onDestroy removes the listener and unbinds through the same activity. The running flag mirrors
 * the resumed state for subclasses, and the communication callbacks are empty defaults to
 * override.
 */
package de.torvatec.android.mcv.wear.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.calvoto.remote.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.service.WearConsumerService;
import de.torvatec.android.mcv.wear.tools.ShapeWear;

public abstract class AbstractFragment   extends Fragment implements ServiceConnection, CommunicationService.CommunicationListener {
    
    /**
     * This counter is shared by every instance and incremented before each post, so the first
     * notification gets id 778. Each later one gets a new id, which leaves earlier notifications
     * in place instead of replacing them.
     */
    private static int notificationId = 777;
    
    protected WearConsumerService service;

    /**
     * Stays 0 unless the two-argument constructor sets it; onCreateView treats 0 as missing and
     * returns no view.
     */
    protected int layoutId = 0;
    /**
     * True only between onResume and onPause.
     */
    protected boolean running = false;

    private TextView captionText;
    protected TextView infoText;
	private ImageView infoImage;
	protected RelativeLayout layoutAction;
	
    /**
     * This constructor leaves layoutId at 0, so a fragment built this way inflates nothing.
     */
    public AbstractFragment() {
        super();
    }
    
    
    
    protected AbstractFragment(int layoutIdRect, int layoutIdRound) {
        super();
        // The layout is chosen once, at construction, from ShapeWear.useRect(). Because the
        // framework re-creates fragments through the no-argument constructor, subclasses should
        // call this one from their own no-argument constructor.
        this.layoutId = ( ShapeWear.useRect()) ? layoutIdRect : layoutIdRound;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Binding goes through the host activity, and the same activity unbinds in onDestroy, so
        // bind and unbind use one context.
        getActivity().bindService(new Intent(getActivity(), WearConsumerService.class), this, Context.BIND_AUTO_CREATE);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {     
        View view = null;
        // With no layout chosen, the error is logged and null is returned, leaving the fragment
        // without a view.
        if(layoutId == 0){
            L.e(getClass().getSimpleName() + " Use constructor (int rectID, int roundID)");
        } else {
            // Because the layout is inflated without a parent, the layout parameters of the XML
            // root are not applied.
            view = inflater.inflate(layoutId, null);
            
            layoutAction = (RelativeLayout) view.findViewById(R.id.layoutAction);
            // The click handler is attached only when the layout contains layoutAction.
            // toggleInfoText then relies on caption, info text and icon having been found too.
            if (layoutAction != null) {
	            layoutAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleInfoText();
					}
	            });
            } else {
            	L.e(getClass().getSimpleName() + " layoutAction is null");
            }
            captionText = (TextView) view.findViewById(R.id.viewCaption);
            infoText = (TextView) view.findViewById(R.id.viewInfoText);
            infoImage = (ImageView) view.findViewById(R.id.imageTitelI);
        }  
        return view;
    }

    /**
     * Toggle between {@link #captionText} and {@link #infoText} view
     */
    private void toggleInfoText() {
		// The three views switch together: when infoText is visible, the caption and icon are
		// hidden, and each click flips all three.
		if (infoText.getVisibility() == View.VISIBLE) {
			infoText.setVisibility(View.GONE);
			infoImage.setVisibility(View.VISIBLE);
			captionText.setVisibility(View.VISIBLE);
		} else {
			infoText.setVisibility(View.VISIBLE);
			infoImage.setVisibility(View.GONE);
			captionText.setVisibility(View.GONE);
		}
	}

    private void showInfoNotification(String title) {
    		
    	NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
        	.setHintHideIcon(true);        
        
        Notification notif = new NotificationCompat.Builder(getActivity())
        							.setContentTitle(title)
        							.setContentText("subject")
        							.setSmallIcon(R.drawable.ic_titlebar_info)
        							.extend(wearableExtender)
        							.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
        notificationId++;
        // Notify it using the system notification manager.
        ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notif);

        
        L.d(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
    }
    
    @Override
    public void onPause() {
        // The flag is cleared before super.onPause so subclasses already see the fragment as not
        // running during the pause.
        running = false;
        super.onPause();
    }

    
    @Override
    public void onDestroy() {
        // Removing the listener first stops callbacks into a destroyed fragment. The unbind still
        // runs when the service never connected.
        if(service!=null){
            service.removeListener(this);
        }
        getActivity().unbindService(this);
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

    
    /**
     * Called when the fragment is selected
     */
    public void onFragmentSelected(){
    }
    
    @Override
    public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient mGoogleApiClient) {
    }
}
