/*
 * Connects the app to paired wearable nodes through the Google Play services Wearable API and
 * feeds incoming messages, data changes and peer changes into the AbstractTransport handlers.
 * onCreate registers a receiver for the node-check broadcast, builds the PendingIntent an alarm
 * fires, and starts connecting the shared static client. onConnected then attaches the message,
 * node and data listeners and runs checkConnectedPeers, which compares the current node list
 * against the peers the base class already knows. When the checkConnectedPeers resource flag is
 * set, an inexact repeating alarm reruns that check, more often while clients exist. Outgoing
 * messages go to nodes found in asynchronous node-list callbacks, and files and data maps go out
 * as data items.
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
import com.torvatec.wearable.common.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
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
import java.util.Map;

public class WearTransport extends AbstractTransport implements GoogleApiClient.ConnectionCallbacks,
                                                                GoogleApiClient.OnConnectionFailedListener,
                                                                DataApi.DataListener,
                                                                MessageApi.MessageListener,
                                                                NodeApi.NodeListener
{
    /**
     * The same request code and action are used to build and to cancel the PendingIntent, so each
     * reschedule replaces the one earlier alarm.
     */
    private static final int NODE_CHECK_REQUEST_CODE = 12543;
    public static final String NODE_CHECK_ACTION = "com.torvatec.wearable.transport.wear.WearTransport.NODE_CHECK";
    /**
     * 15 s between peer checks while at least one client is registered, and 120 s otherwise.
     */
    private static final int NODE_CHECK_INTERVAL_MILLIS = 15000;
    private static final int NODE_CHECK_INTERVAL_REDUCED_MILLIS = 120000;

    private int numClients = 0;

    /**
     * Static so the static isAndroidWearAppInstalledAndConnected can query nodes; each onCreate
     * replaces it with a new client.
     */
    static GoogleApiClient client;
    private PendingIntent alarmPendingIntent;
    /**
     * -1 matches no real interval, so the first positive interval passed in always schedules an
     * alarm.
     */
    private long checkConnectedPeersInterval = -1;


    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);

        IntentFilter connectionCheckFilter = new IntentFilter(NODE_CHECK_ACTION);
        // The receiver is registered before any alarm can fire, and onDestroy unregisters it.
        getContext().registerReceiver(checkConnectedPeersReceiver, connectionCheckFilter);

        Intent intent2 = new Intent(NODE_CHECK_ACTION);
        alarmPendingIntent = PendingIntent.getBroadcast(getContext(), NODE_CHECK_REQUEST_CODE, intent2, 0);


        client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        // connect() is asynchronous; onConnected or onConnectionFailed reports the outcome later.
        client.connect();
    }
    public GoogleApiClient getClient(){
        return client;
    }

    @Override
    protected void onDestroy() {
        getContext().unregisterReceiver(checkConnectedPeersReceiver);
        // An interval of 0 cancels the alarm, but registerCheckConnectedPeersAlarm acts only while
        // the client is connected, so this must run before disconnect().
        registerCheckConnectedPeersAlarm(0);
        client.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Wearable.MessageApi.addListener(client, this);
        Wearable.NodeApi.addListener(client, this);
        Wearable.DataApi.addListener(client, this);
        // Reapplies the stored count because alarm scheduling is skipped while the client is
        // disconnected, so the alarm can only be set up now.
        setNumClients(numClients);
        // First sync of peers once listeners are attached; later syncs come from the alarm.
        checkConnectedPeers();
    }

    /**
     * Returns true when the Wear companion package is installed; the version check only logs and
     * doesn't change the result.
     */
    public static boolean isAndroidWearAppInstalled(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.google.android.wearable.app", 0);
            if(pinfo.versionCode > 720000000) L.a("device support tab events");

            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
    private static final double WEAR_MAX_WAIT_SECONDS = 2.5d;
    private static final long WEAR_SLEEP_INTERVAL = 100l;
    /**
     * Blocks the calling thread, polling two one-element arrays every 100 ms until the node
     * callback sets them or about 2.5 s pass, which is roughly 25 sleeps. The arrays let the
     * anonymous callback write values the final locals can't hold. If the companion app isn't
     * installed no query is made, so the loop waits the full time and returns false.
     */
    public static boolean isAndroidWearAppInstalledAndConnected(Context context) {
        final boolean res[] = new boolean[]{false};
        final boolean resultPerformed[] = new boolean[]{false};
        if(isAndroidWearAppInstalled(context)) {
            Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                @Override
                public void onResult(NodeApi.GetConnectedNodesResult connectedNodes) {
                    resultPerformed[0] = true;
                    // True only when the result holds a non-null list with at least one node.
                    res[0] = connectedNodes.getNodes() != null && connectedNodes.getNodes().size() > 0;
                    L.b("performed Wearable.NodeApi.getConnectedNodes()");
                }
            });
        }

        double waited = 0;
        while(!resultPerformed[0] && waited<WEAR_MAX_WAIT_SECONDS) {
            L.b("wait for  Wearable.NodeApi.getConnectedNodes() "+waited);
            try {
                Thread.sleep(WEAR_SLEEP_INTERVAL);
            } catch (InterruptedException e) {
                L.b(e);
            }

            waited += WEAR_SLEEP_INTERVAL / 1000d;
        }

        L.b("result:" + res[0] + " waiting too long:" + (waited < WEAR_MAX_WAIT_SECONDS));
        return res[0];
    }

    /**
     * Reschedules only when the interval changes, while 0 always cancels. Example:
     * setNumClients(2) sets 15000; another positive count keeps 15000 and changes nothing;
     * setNumClients(0) switches to 120000 and replaces the alarm. A trigger time of 0 on the
     * elapsed-realtime clock is already past, so the first check fires promptly.
     */
    private void registerCheckConnectedPeersAlarm(int interval) {
        if(client.isConnected()) {
            AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            if (checkConnectedPeersInterval != interval || interval == 0) {
                checkConnectedPeersInterval = interval;
                mgr.cancel(alarmPendingIntent);
                L.c("checking for connected peers canceled");
                if (interval > 0) {
                    L.c("checking for connected peers every " + interval + " ms");
                    mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, interval, alarmPendingIntent);
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        L.c("Suspended " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        L.d("ConnectionFailed " + connectionResult);
    }


    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Logs only the text after the last dot of the event's string form.
        L.b(messageEvent.toString().substring(messageEvent.toString().lastIndexOf(".")+1));

        handleOnMessageReceived(messageEvent.getSourceNodeId(), messageEvent.getPath(), messageEvent.getData());
    }

    @Override
    public void onPeerConnected(Node node) {
        L.c("onTransportPeerConnected " + node.getDisplayName());
        handleOnPeerConnected(node.getId(), node);
    }

    @Override
    public void onPeerDisconnected(Node node) {
        L.c("onTransportPeerDisconnected " + node.getDisplayName());
        handleOnPeerDisconnected(node.getId(), node);
    }

    @Override
    public void onDataChanged(DataEventBuffer events) {
        L.b("onTransportDataChanged");
        // The client is handed on together with the event buffer.
        handleOnDataChanged(events, client);
    }

    @Override
    public void setNumClients(int numClients) {
        super.setNumClients(numClients);
        L.a("setNumClients " + numClients);
        this.numClients = numClients;
        // Without the resource flag, no alarm is ever scheduled, and peers are synced only on
        // connect and through node listener callbacks.
        if(context.getResources().getBoolean(R.bool.checkConnectedPeers)) {
            registerCheckConnectedPeersAlarm(numClients > 0 ? NODE_CHECK_INTERVAL_MILLIS : NODE_CHECK_INTERVAL_REDUCED_MILLIS);
        }
    }


    @Override
    public void sendMessage(final byte[] data) {
        // connect() returns at once, and the node query below is issued without waiting for it.
        if(!client.isConnected() && !client.isConnecting()) {
            L.d("Api-Client is disconnected, try to connect");
            client.connect();
        }

        // Raw bytes go to a fixed path, and only nodes reporting isNearby receive them; the rest
        // are just logged.
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                for (Node connectedNode : getConnectedNodesResult.getNodes()) {
                    if(connectedNode.isNearby()) {
                        Wearable.MessageApi.sendMessage(client, connectedNode.getId(), "/com/torvatec/wearable", data);
                    } else {
                        L.b("'"+connectedNode.getDisplayName()+"' to far away "+connectedNode.getId());
                    }
                }
            }
        });
    }

    private static final boolean SEND_TO_FAR_AWAY_ALWAYS = true;
    @Override
    public void sendMessage(final AbstractMessage message) {
        if(!client.isConnected() && !client.isConnecting()) {
            L.d("Api-Client is disconnected, try to connect");
            client.connect();
        }

        // Path, payload and id are read once here and captured as finals so the callbacks use the
        // values from call time.
        final String path = message.getPath();
        final byte[] bs = message.toByteArray();
        final String msgId = message.getMsgId();

        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                // Unlike the byte[] overload, every connected node is sent to, nearby or not, and
                // each send logs its own status.
                for (Node connectedNode : getConnectedNodesResult.getNodes()) {
                    L.a("Wear sending "+msgId+" "+path.substring(path.lastIndexOf(".")+1)+" to '"+connectedNode.getDisplayName()+"' "+connectedNode.getId());
                    Wearable.MessageApi.sendMessage(client, connectedNode.getId(), path, bs).setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if(result.getStatus().getStatusCode() != CommonStatusCodes.SUCCESS) {
                                L.e("Wear sent "+msgId+" "+result.getStatus());
                            } else {
                                L.a("Wear sent "+msgId+" "+result.getStatus());
                            }
                        }
                    });
                }

                // A failed node query is logged after the loop, which then has no nodes to walk.
                if(getConnectedNodesResult.getStatus().getStatusCode() != CommonStatusCodes.SUCCESS) {
                    L.e(path + " " + getConnectedNodesResult.getStatus().toString());
                }
            }
        });
    }

    @Override
    public void sendMessage(File file) {
        if(!client.isConnected() && !client.isConnecting()) {
            L.d("Api-Client is disconnected, try to connect");
            client.connect();
        }
        L.b("Wear sendingFile " + file.getAbsoluteFile() + " exists:" + file.exists());

        Asset asset = WearTransport.createAssetFromFile(file);
        PutDataMapRequest dataMap = PutDataMapRequest.create("/zip");
        dataMap.getDataMap().putAsset("debugFile", asset);
        dataMap.getDataMap().putString("debugFileNAME", file.getName());
        dataMap.getDataMap().putLong("timestamp", System.currentTimeMillis());
        PutDataRequest request = dataMap.asPutDataRequest();
        Wearable.DataApi.putDataItem(client, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                L.b("sentFile " + (dataItemResult.getDataItem() == null ? "null" : dataItemResult.getDataItem().getUri() + " " + dataItemResult.getDataItem().getAssets()) + " " + dataItemResult.getStatus());
            }
        });

    }

    // helper to read a File's bytes into an Asset
    private static Asset createAssetFromFile(File file) {
        // The whole file is held in memory before the asset is built.
        byte[] bytes = WearTransport.readFile2Bytes(file);

        return Asset.createFromBytes(bytes);
    }

    /**
     * Fills a buffer sized from file.length() with one read call. Errors are logged and the buffer
     * is returned anyway, so a missing file gives an empty array, since length() is 0 for it.
     */
    public static byte[] readFile2Bytes(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int readBytes = inputStream.read(bytes);
            // -1 means the stream gave no bytes at all.
            if (readBytes == -1) {
                L.e("EOF reached while trying to read the whole file");
            }
        } catch (FileNotFoundException e) {
            L.b(e);
        } catch (IOException e) {
            L.b(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                //nop
            }
        }
        L.b( "File/Buffer-length:"+file.length()+"/"+bytes.length);
        return bytes;
    }

    /**
     * Diffs the live node list against known peers. Example: known {A,B}, live {B,C}: C isn't
     * known so it is reported connected; B is dropped from the removed copy, leaving {A}, which is
     * reported disconnected.
     */
    private void checkConnectedPeers() {
        if(!client.isConnected() && !client.isConnecting()) {
            L.d("Api-Client is disconnected, try to connect");
            client.connect();
        }
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                // A copy, so pruning it doesn't alter the base class's peer map.
                Map<String, Node> removed = new HashMap<>(getConnectedPeerIds());
                Map<String, Node> added = new HashMap<>();

                L.b("node count:"+getConnectedNodesResult.getNodes().size());
                for (Node connectedNode : getConnectedNodesResult.getNodes()) {
                    added.put(connectedNode.getId(), connectedNode);
                    if(!removed.containsKey(connectedNode.getId())) {
                        handleOnPeerConnected(connectedNode.getId(), connectedNode);
                    }
                }

                for (String nodeId : added.keySet()) {
                    if(removed.get(nodeId) != null) {
                        removed.remove(nodeId);
                    }
                }
                for (Map.Entry<String, Node> removedEntry : removed.entrySet())  {
                    handleOnPeerDisconnected(removedEntry.getKey(), removedEntry.getValue());
                }
            }
        });


    }


    /**
     * Runs checkConnectedPeers for each node-check broadcast the alarm sends.
     */
    private final CheckConnectedPeersReceiver checkConnectedPeersReceiver = new CheckConnectedPeersReceiver();
    private class CheckConnectedPeersReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnectedPeers();
        }
    }

    @Override
    public void sendData(final PutDataMapRequest dataMap, final SendDataResultCallback callback) {
        PutDataRequest request = dataMap.asPutDataRequest();
        Wearable.DataApi.putDataItem(client, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                L.b("Sending Data item was successful: "+dataItemResult.getStatus().isSuccess());
                if(callback != null) {
                    callback.onResult(dataItemResult.getStatus());
                }
            }
        });
    }

}
