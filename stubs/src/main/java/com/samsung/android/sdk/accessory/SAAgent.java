// Stand-in for Samsung Accessory SDK's SAAgent (not served here): a service that accessories (Gear) connect to
// in-process; each accepted connection gets a socket of the agent's socket class.
package com.samsung.android.sdk.accessory;

import android.app.Service;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SAAgent extends Service {
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1029;
    static final Map<String, SAAgent> AGENTS = new ConcurrentHashMap<String, SAAgent>();

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AGENTS.put(name, this);
    }

    @Override
    public void onDestroy() {
        AGENTS.remove(name);
        super.onDestroy();
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        requestServiceConnection(peerAgent);
    }

    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        if (peerAgent.end.isConnected()) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_ALREADY_EXIST);
            return;
        }
        SASocket socket;
        try {
            // the socket class may be an inner class of the agent
            Constructor<?> c = socketClass.getDeclaredConstructors()[0];
            c.setAccessible(true);
            socket = (SASocket) (c.getParameterTypes().length == 1 ? c.newInstance(this) : c.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + socketClass, e);
        }
        SASocket.pair(socket, peerAgent);
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    protected abstract void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result);

    protected abstract void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result);
}
