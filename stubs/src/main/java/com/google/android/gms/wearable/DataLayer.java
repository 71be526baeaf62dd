// Part of the Play services Wearable stand-in: the nodes (connected clients), their listeners and the data items.
// Listeners and result callbacks run on the main thread, as with Play services; data items reach every node and are
// kept until deleted.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class DataLayer implements Api.Connector, DataApi, MessageApi, NodeApi {
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private static final class Peer implements Node {
        final String id;
        final List<MessageListener> messageListeners = new CopyOnWriteArrayList<MessageListener>();
        final List<DataListener> dataListeners = new CopyOnWriteArrayList<DataListener>();
        final List<NodeListener> nodeListeners = new CopyOnWriteArrayList<NodeListener>();

        Peer(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            // The name joins the device model with the node id, so several clients on one device
            // get distinct names; Play services gives the peer device's own name.
            return Build.MODEL + " " + id;
        }

        @Override
        public boolean isNearby() {
            // Fixed at true for every node here, whereas Play services can report false for a node
            // that is not directly connected.
            return true;
        }
    }

    private final Map<GoogleApiClient, Peer> peers = new LinkedHashMap<GoogleApiClient, Peer>();
    private final Map<Uri, DataItem> items = new LinkedHashMap<Uri, DataItem>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nodeCount;

    private void post(Runnable r) {
        main.post(r);
    }

    private synchronized List<Peer> others(GoogleApiClient client) {
        List<Peer> list = new ArrayList<Peer>(peers.values());
        list.remove(peers.get(client));
        return list;
    }

    @Override
    public void onConnected(GoogleApiClient client) {
        final Peer peer;
        synchronized (this) {
            peer = new Peer(String.format("N%03d", ++nodeCount));
            peers.put(client, peer);
        }
        for (Peer other : others(client)) {
            for (final NodeListener l : other.nodeListeners) {
                post(new Runnable() {
                    public void run() {
                        l.onPeerConnected(peer);
                    }
                });
            }
        }
    }

    @Override
    public void onDisconnected(GoogleApiClient client) {
        final Peer peer;
        synchronized (this) {
            peer = peers.remove(client);
        }
        for (Peer other : others(client)) {
            for (final NodeListener l : other.nodeListeners) {
                post(new Runnable() {
                    public void run() {
                        l.onPeerDisconnected(peer);
                    }
                });
            }
        }
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<Node>(others(client));
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            public List<Node> getNodes() {
                return nodes;
            }

            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Peer from;
        Peer to = null;
        synchronized (this) {
            from = peers.get(client);
            for (Peer p : peers.values()) {
                if (p.id.equals(nodeId)) {
                    to = p;
                }
            }
        }
        final Status status = new Status(from != null && to != null ? CommonStatusCodes.SUCCESS : TARGET_NODE_NOT_CONNECTED);
        if (status.isSuccess()) {
            final MessageEvent event = new MessageEvent(from.id, path, data);
            for (final MessageListener l : to.messageListeners) {
                post(new Runnable() {
                    public void run() {
                        l.onMessageReceived(event);
                    }
                });
            }
        }
        // The result carries only a status; Play services' SendMessageResult also gives a request
        // id.
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            public Status getStatus() {
                return status;
            }
        });
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final Peer from;
        final List<Peer> all;
        synchronized (this) {
            from = peers.get(client);
            all = new ArrayList<Peer>(peers.values());
        }
        final DataItem item = from == null ? null : new DataItem(Uri.parse("wear://" + from.id + request.path), request.dataMap);
        final Status status = new Status(from != null ? CommonStatusCodes.SUCCESS : TARGET_NODE_NOT_CONNECTED);
        if (item != null) {
            synchronized (this) {
                items.put(item.getUri(), item);
            }
            deliver(all, new DataEvent(DataEvent.TYPE_CHANGED, item));
        }
        return new PendingResult<DataItemResult>(new DataItemResult() {
            public DataItem getDataItem() {
                return item;
            }

            public Status getStatus() {
                return status;
            }
        });
    }

    @Override
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        final List<DataItem> deleted = new ArrayList<DataItem>();
        final List<Peer> all;
        synchronized (this) {
            for (Iterator<DataItem> i = items.values().iterator(); i.hasNext(); ) {
                DataItem item = i.next();
                if (item.getUri().getPath().equals(uri.getPath()) && (uri.getHost() == null || uri.getHost().equals(item.getUri().getHost()))) {
                    deleted.add(item);
                    i.remove();
                }
            }
            all = new ArrayList<Peer>(peers.values());
        }
        for (DataItem item : deleted) {
            deliver(all, new DataEvent(DataEvent.TYPE_DELETED, item));
        }
        return new PendingResult<DeleteDataItemsResult>(new DeleteDataItemsResult() {
            public int getNumDeleted() {
                return deleted.size();
            }

            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    /** Hands a data event to the data listeners of the nodes. */
    private void deliver(List<Peer> nodes, final DataEvent event) {
        for (Peer p : nodes) {
            for (final DataListener l : p.dataListeners) {
                post(new Runnable() {
                    public void run() {
                        // Each listener call gets a fresh buffer that holds just this one event,
                        // while Play services can deliver several events in one buffer.
                        l.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
                    }
                });
            }
        }
    }

    @Override
    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult() {
            public InputStream getInputStream() {
                // The stream reads straight from the bytes held in the passed Asset, with no
                // lookup among the stored data items, and the status is always success; Play
                // services fetches the asset's content from the data layer.
                return new ByteArrayInputStream(asset.data);
            }

            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    /** Listeners belong to a connected client; those of a client that is not connected are dropped. */
    private synchronized Peer peer(GoogleApiClient client) {
        Peer p = peers.get(client);
        return p != null ? p : new Peer("");
    }

    @Override
    public void addListener(GoogleApiClient client, MessageListener listener) {
        peer(client).messageListeners.add(listener);
    }

    @Override
    public void addListener(GoogleApiClient client, DataListener listener) {
        peer(client).dataListeners.add(listener);
    }

    @Override
    public void addListener(GoogleApiClient client, NodeListener listener) {
        peer(client).nodeListeners.add(listener);
    }
}
