/*
 * Connects to the Wearable Data Layer through a single GoogleApiClient, sends messages, files and
 * data items to connected nodes, and passes incoming messages, peer changes and data changes to
 * the base transport's handle methods. onCreate registers a broadcast receiver and starts
 * connecting; onConnected adds the listeners and schedules an AlarmManager broadcast that makes
 * checkConnectedPeers re-read the connected nodes; onDestroy undoes all of this. The client is
 * held in a static field, so the static helper isAndroidWearAppInstalledAndConnected uses
 * whichever instance was created last. All Wearable calls are asynchronous: each send asks for the
 * connected nodes first and acts inside the result callback.
 */
package com.torvatec.wearable.transport.wear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WearTransport extends AbstractTransport implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MessageApi.MessageListener, NodeApi.NodeListener, DataApi.DataListener {

	private static final double WEAR_MAX_WAIT_SECONDS = 2.5;
	private static final long WEAR_SLEEP_INTERVAL = 100;
	private static final boolean SEND_TO_FAR_AWAY_ALWAYS = true;
	public static final String NODE_CHECK_ACTION = "com.torvatec.wearable.transport.wear.WearTransport.NODE_CHECK";
	private static final int NODE_CHECK_REQUEST_CODE = 12543;
	/**
	 * Last count given to setNumClients, kept so onConnected can apply it again once the client is
	 * connected.
	 */
	private int numClients = 0;
	private static final int NODE_CHECK_INTERVAL_MILLIS = 15000;
	private static final int NODE_CHECK_INTERVAL_REDUCED_MILLIS = 120000;

	private PendingIntent alarmPendingIntent;
	/**
	 * Interval of the current alarm in ms; -1 means none has been set yet, so the first nonzero
	 * request always schedules.
	 */
	private long checkConnectedPeersInterval = -1;

	private static GoogleApiClient client;
	private final CheckConnectedPeersReceiver checkConnectedPeersReceiver = new CheckConnectedPeersReceiver();

	private class CheckConnectedPeersReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			checkConnectedPeers();
		}

	}

	public static boolean isAndroidWearAppInstalled(Context context) {
		try {
			PackageInfo app = context.getPackageManager().getPackageInfo("com.google.android.wearable.app", 0);
			// Only logs; the return value is true for any installed version.
			if (app.versionCode > 720000000) {
				L.v("device support tab events");
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAndroidWearAppInstalledAndConnected(final Context context) {
		// One-element arrays act as mutable holders that the anonymous callback can write to.
		final boolean result[] = { false };
		final boolean callbackPerformed[] = { false };
		if (isAndroidWearAppInstalled(context)) {
			Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
				@Override
				public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
					callbackPerformed[0] = true;
					result[0] = getConnectedNodesResult.getNodes() != null && getConnectedNodesResult.getNodes().size() > 0;
					L.d("performed Wearable.NodeApi.getConnectedNodes()");
				}
			});
		}

		// poll until the callback has run or the wait time is used up
		double maxLoop = 0;
		while (!callbackPerformed[0] && maxLoop < WEAR_MAX_WAIT_SECONDS) {
			L.d("wait for  Wearable.NodeApi.getConnectedNodes() " + maxLoop);
			maxLoop += WEAR_SLEEP_INTERVAL / 1000.0d;
			try {
				Thread.sleep(WEAR_SLEEP_INTERVAL);
			} catch (InterruptedException ignored) {
				L.e(ignored);
			}
		}
		L.d("result:" + result[0] + " waiting too long:" + (maxLoop < WEAR_MAX_WAIT_SECONDS));
		return result[0];
	}

	@Override
	protected void onCreate(final Context context) {
		super.onCreate(context);
		// The receiver is registered before any alarm can broadcast NODE_CHECK_ACTION.
		final IntentFilter intentFilter = new IntentFilter(NODE_CHECK_ACTION);
		getContext().registerReceiver(checkConnectedPeersReceiver, intentFilter);
		final Intent alarmIntent = new Intent(NODE_CHECK_ACTION);
		alarmPendingIntent = PendingIntent.getBroadcast(getContext(), NODE_CHECK_REQUEST_CODE, alarmIntent, 0);
		// Replaces the static client, so a later instance takes over the one used by the static
		// helper.
		client = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();
		client.connect();
	}

	public GoogleApiClient getClient() {
		return client;
	}

	@Override
	protected void onDestroy() {
		getContext().unregisterReceiver(checkConnectedPeersReceiver);
		// Interval 0 cancels the alarm; this must run before disconnect because
		// registerCheckConnectedPeersAlarm does nothing once the client is disconnected.
		registerCheckConnectedPeersAlarm(0);
		client.disconnect();
		super.onDestroy();

	}

	public void onConnected(Bundle bundle) {
		Wearable.MessageApi.addListener(client, this);
		Wearable.NodeApi.addListener(client, this);
		Wearable.DataApi.addListener(client, this);
		// Calls made before connecting could not schedule the alarm, since the client was not
		// connected then, so the stored count is applied again here.
		setNumClients(numClients);
		checkConnectedPeers();
	}

	private void registerCheckConnectedPeersAlarm(int pInterval) {
		if (client.isConnected()) {
			final AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			// A repeated call with the same nonzero interval leaves the running alarm alone. For
			// example, two calls with 15000 schedule once, while 0 always cancels.
			if (checkConnectedPeersInterval != pInterval || pInterval == 0) {
				checkConnectedPeersInterval = pInterval;
				alarmManager.cancel(alarmPendingIntent);
				L.i("checking for connected peers canceled");
				if (pInterval > 0) {
					L.i("checking for connected peers every " + pInterval + " ms");
					// A trigger time of 0 on the elapsed-realtime clock is already past, so the
					// first check fires right away and then repeats roughly every pInterval ms.
					alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, pInterval, alarmPendingIntent);
				}
			}
		}
	}

	public void onConnectionSuspended(int cause) {
		L.i("Suspended " + cause);
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		L.w("ConnectionFailed " + connectionResult);
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		// Logs only the part of the event's string after its last dot.
		L.d(messageEvent.toString().substring(messageEvent.toString().lastIndexOf(".") + 1));
		handleOnMessageReceived(messageEvent.getSourceNodeId(), messageEvent.getPath(), messageEvent.getData());
	}

	public void onPeerConnected(Node node) {
		L.i("onTransportPeerConnected " + node.getDisplayName());
		handleOnPeerConnected(node.getId(), node);
	}

	public void onPeerDisconnected(Node node) {
		L.i("onTransportPeerDisconnected " + node.getDisplayName());
		handleOnPeerDisconnected(node.getId(), node);
	}

	@Override
	public void onDataChanged(final DataEventBuffer dataEvents) {
		L.d("onTransportDataChanged");
		handleOnDataChanged(dataEvents, client);
	}

	@Override
	public void setNumClients(int num) {
		super.setNumClients(num);
		L.v("setNumClients " + num);
		numClients = num;
		// With the resource flag off, no alarm is scheduled and peers are only tracked through
		// NodeListener callbacks and the check in onConnected.
		if (getContext().getResources().getBoolean(com.torvatec.wearable.common.R.bool.checkConnectedPeers)) {
			// Any clients give the 15 s interval and zero clients the 2 min one. For example, num
			// 3 gives 15000 and num 0 gives 120000.
			registerCheckConnectedPeersAlarm(num > 0 ? NODE_CHECK_INTERVAL_MILLIS : NODE_CHECK_INTERVAL_REDUCED_MILLIS);
		}
	}

	@Override
	public void sendMessage(final byte[] data) {

		// connect() is asynchronous, so the request below can be issued before the connection is
		// ready.
		if (!client.isConnected() && !client.isConnecting()) {
			L.w("Api-Client is disconnected, try to connect");
			client.connect();
		}

		Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
			@Override
			public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
				for (Node node : getConnectedNodesResult.getNodes()) {
					// Nodes that are not nearby get nothing from this overload, unlike the
					// AbstractMessage overload, which sends to every connected node.
					if (node.isNearby()) {
						Wearable.MessageApi.sendMessage(client, node.getId(), "/com/torvatec/wearable", data);
					} else {
						L.d("'" + node.getDisplayName() + "' to far away " + node.getId());
					}
				}
			}
		});
	}

	@Override
	public void sendMessage(final AbstractMessage message) {

		if (!client.isConnected() && !client.isConnecting()) {
			L.w("Api-Client is disconnected, try to connect");
			client.connect();
		}
		final String path = message.getPath();
		final byte[] data = message.toByteArray();
		final String msgID = message.getMsgId();

		Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
			@Override
			public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
				for (final Node node : getConnectedNodesResult.getNodes()) {
					// Logs the path's text after its last dot, so a dotted path shows only its
					// final segment.
					L.v("Wear sending " + msgID + " " + path.substring(path.lastIndexOf(".") + 1) + " to '" + node.getDisplayName() + "' "
							+ node.getId());
					final PendingResult<MessageApi.SendMessageResult> s = Wearable.MessageApi.sendMessage(client, node.getId(), path, data);
					s.setResultCallback(new ResultCallback() {
						@Override
						public void onResult(Result status) {
							// Status code 0 is success in Play services, so any other code is
							// logged as an error.
							if (status.getStatus().getStatusCode() != 0) {
								L.e("Wear sent " + msgID + " " + status.getStatus());
							} else {
								L.v("Wear sent " + msgID + " " + status.getStatus());
							}
						}
					});
				}
				// This is checked after the loop, so a failed lookup is logged even though the
				// loop has already run over whatever nodes were returned.
				if (getConnectedNodesResult.getStatus().getStatusCode() != 0) {
					L.e(path + " " + getConnectedNodesResult.getStatus().toString());
				}
			}
		});
	}

	@Override
	public void sendMessage(final File pFile) {
		if (!client.isConnected() && !client.isConnecting()) {
			L.w("Api-Client is disconnected, try to connect");
			client.connect();
		}
		L.d("Wear sendingFile " + pFile.getAbsoluteFile() + " exists:" + pFile.exists());
		// The whole file is read into memory before the asset is built.
		final Asset asset = createAssetFromFile(pFile);
		final PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/zip");
		dataMapRequest.getDataMap().putAsset("debugFile", asset);
		dataMapRequest.getDataMap().putString("debugFileNAME", pFile.getName());
		// The changing timestamp makes each put differ from the last, so a file with the same name
		// and content still produces a new data item.
		dataMapRequest.getDataMap().putLong("timestamp", System.currentTimeMillis());
		final PutDataRequest request = dataMapRequest.asPutDataRequest();
		final PendingResult<DataApi.DataItemResult> result = Wearable.DataApi.putDataItem(client, request);
		result.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			public void onResult(final DataApi.DataItemResult result) {
				L.d("sentFile " + (result.getDataItem() == null ? "null" : result.getDataItem().getUri() + " " + result.getDataItem().getAssets()) + " " + result.getStatus());
			}
		});
	}

	/**
	 * Wraps the file's bytes in an in-memory asset.
	 */
	private static Asset createAssetFromFile(File file) {
		final byte[] b = readFile2Bytes(file);
		final Asset asset = Asset.createFromBytes(b);
		return asset;
	}

	public static byte[] readFile2Bytes(File file) {
		// The buffer is sized from the file length, cast to int. A missing file gives length 0 and
		// an empty array, and the error is only logged.
		int size = (int) file.length();
		byte[] bytes = new byte[size];
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// Fills the buffer with a single read call.
			final int count = is.read(bytes);
			if (count == -1)
				L.e("EOF reached while trying to read the whole file");
		} catch (FileNotFoundException e) {
			L.e(e);
		} catch (IOException e) {
			L.e(e);
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
		L.d("File/Buffer-length:" + file.length() + "/" + bytes.length);
		return bytes;
	}

	private void checkConnectedPeers() {
		if (!client.isConnected() && !client.isConnecting()) {
			L.w("Api-Client is disconnected, try to connect");
			client.connect();
		}
		Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
			@Override
			public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
				// A copy of the base class's map, so removing keys below does not change the
				// stored map.
				final HashMap<String, Node> oldConnectedPeerIds = new HashMap<String, Node>(getConnectedPeerIds());
				// The nodes reported now, keyed by node id. Each one absent from the old map is
				// reported as newly connected.
				final HashMap<String, Node> currentConnectedPeerIds = new HashMap<String, Node>();
				L.d("node count:" + getConnectedNodesResult.getNodes().size());
				for (final Node node : getConnectedNodesResult.getNodes()) {
					currentConnectedPeerIds.put(node.getId(), node);
					if (!oldConnectedPeerIds.containsKey(node.getId())) {
						handleOnPeerConnected(node.getId(), node);
					}
				}

				// whatever remains in oldConnectedPeerIds is no longer connected
				for (Iterator<String> iterator = currentConnectedPeerIds.keySet().iterator(); iterator.hasNext();) {
					final String nodeKey = iterator.next();
					final Node oldConnectedNode = oldConnectedPeerIds.get(nodeKey);
					if (oldConnectedNode != null)
						oldConnectedPeerIds.remove(nodeKey);
				}
				for (Map.Entry<String, Node> disconnectedNode : oldConnectedPeerIds.entrySet()) {
					handleOnPeerDisconnected(disconnectedNode.getKey(), disconnectedNode.getValue());
				}
			}
		});
	}

	/**
	 * Puts an arbitrary data item and passes its status to pCallback when the put completes.
	 * Unlike the send methods, it does not try to reconnect a disconnected client first.
	 */
	public void sendData(final PutDataMapRequest pDataMapRequest, final SendDataResultCallback pCallback) {
		final PutDataRequest request = pDataMapRequest.asPutDataRequest();
		final PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(client, request);
		pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
			@Override
			public void onResult(final DataApi.DataItemResult result) {
				L.d("Sending Data item was successful: " + result.getStatus().isSuccess());
				// A null callback is allowed; the outcome is then only logged.
				if (pCallback != null) {
					pCallback.onResult(result.getStatus());
				}
			}
		});
	}
}
