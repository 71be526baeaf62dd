/*
 * Runs as the accessory agent that accepts peer connections, stores them in a static map keyed by
 * a generated id, and relays traffic between them and GearTransport. onCreate registers this
 * service with the GearTransport singleton and registers a receiver for a private alarm broadcast.
 * Each new or lost connection re-arms or cancels a repeating alarm, whose broadcast is turned into
 * a wider status-update broadcast while any connection exists. Outgoing bytes from GearTransport
 * reach sendMessage and are written to every stored connection. Incoming bytes and connect or
 * disconnect events go back through GearTransport's notify methods, with ids prefixed "gear.".
 */
package com.torvatec.wearable.transport.gear;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import de.torvatec.android.common.util.L;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class GearProviderService extends SAAgent implements GearTransport.GearProviderInterface {

  /**
   * Passed to the SAAgent constructor as the socket class; onServiceConnectionResponse casts the
   * socket it receives to Connection.
   */
  private static final Class<? extends SASocket> connectionClazz = Connection.class;
  /**
   * Channel on which every outgoing payload is written.
   */
  private static final int CHANNEL_ID = 120;

  /**
   * Static and concurrent because SDK callbacks write to it while send threads iterate it.
   */
  private static final Map<Integer, Connection> connections = new ConcurrentHashMap<Integer, Connection>();
  /**
   * Repeat interval in milliseconds, armed only while at least one connection is stored.
   */
  private static final int STATUS_UPDATE_INTERVAL_WITH_CONNECTED_GEAR = 20000;
  private static final int UPDATE_STATUS_REQUEST_CODE = 6351;
  private static final String UPDATE_STATUS_ACTION = "com.torvatec.wearable.transport.gear.GearProviderService.UPDATE_STATUS";
  private final UpdateStatusReceiver updateStatusReceiver = new UpdateStatusReceiver();
  /**
   * Created in onCreate; onDestroy cancels its alarm, so onCreate must have run first.
   */
  private PendingIntent updateStatusPendingIntent;

  public GearProviderService() {
    super(GearProviderService.class.getName(), connectionClazz);
  }

  @Override
  public void onDestroy() {
    // Detaching first stops GearTransport.sendMessage from forwarding here; clearing the map next
    // makes updateStatusUpdateTimer cancel the alarm without re-arming it.
    if (GearTransport.getInstance() != null) {
      GearTransport.getInstance().setGearProviderInterface(null);
    }
    connections.clear();
    updateStatusUpdateTimer();
    unregisterReceiver(updateStatusReceiver);
    L.d("GEAR destroy");
    super.onDestroy();
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The PendingIntent and the receiver filter use the same action, so each alarm firing reaches
    // UpdateStatusReceiver.
    Intent updateStatusIntent = new Intent(UPDATE_STATUS_ACTION);
    this.updateStatusPendingIntent = PendingIntent.getBroadcast(this,
        UPDATE_STATUS_REQUEST_CODE, updateStatusIntent, 0);
    IntentFilter updateIntentFilter = new IntentFilter(UPDATE_STATUS_ACTION);
    registerReceiver(updateStatusReceiver, updateIntentFilter);

    // If the transport does not exist yet, registration is retried on every connection response.
    if (GearTransport.getInstance() != null) {
      GearTransport.getInstance().setGearProviderInterface(this);
    }
    L.d("GEAR create");
  }

  @Override
  protected void onServiceConnectionResponse(SAPeerAgent agent, SASocket socket, int result) {
    if (GearTransport.getInstance() != null) {
      GearTransport.getInstance().setGearProviderInterface(this);
    }

    // Only results 0 and 1029 are handled as a usable connection; any other result is only logged.
    if (result == 0 || result == 1029) {
      L.d("GEAR result=" + result + ", socket="
          + this.getConnectionInfoText(agent));

      if (socket != null) {
        Connection myConnection = (Connection) socket;
        // generate id not more than 28bit
        myConnection.mConnectionId = (int) (System.currentTimeMillis() & 0xFFFFFFFL);
        connections.put(myConnection.mConnectionId, myConnection);
        // The map is now non-empty, so this arms the repeating alarm.
        updateStatusUpdateTimer();

        if (GearTransport.getInstance() != null) {
          // The "gear." + id form is reused by onServiceConnectionLost, so the transport can match
          // the later disconnect.
          GearTransport.getInstance().notifyOnPeerConnected(
              "gear." + myConnection.mConnectionId, getConnectionInfoText(myConnection));
        }
      }
    } else {
      L.e("GEAR result=" + result + ", socket="
          + this.getConnectionInfoText((Connection) socket));
    }
  }

  /**
   * Sent once per alarm firing; it carries no extras, only the action.
   */
  private void updateStatus() {
    L.d("GEAR broadcast updateStatus");
    String UPDATE_ACTION = "de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.UPDATE";
    Intent updateIntent = new Intent(UPDATE_ACTION);
    sendBroadcast(updateIntent);
  }

  /**
   * Cancelling first means repeated calls never stack alarms. Trigger time 1000 is on the
   * elapsed-since-boot clock and is already past, so the first broadcast comes at once and then
   * roughly every 20 s, waking the device.
   */
  private void updateStatusUpdateTimer() {
    L.d("GEAR updateStatusUpdateTimer");
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(updateStatusPendingIntent);
    if (connections.size() > 0) {
      alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000,
          STATUS_UPDATE_INTERVAL_WITH_CONNECTED_GEAR, updateStatusPendingIntent);
    }
  }

  @Override
  protected void onFindPeerAgentResponse(SAPeerAgent saPeerAgent, int result) {
    L.d("GEAR agent=" + getConnectionInfoText(saPeerAgent));

    // The SDK delivers the outcome of this request to onServiceConnectionResponse.
    if (saPeerAgent != null) {
      requestServiceConnection(saPeerAgent);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Each bind gets a new binder whose getService returns this service to local clients.
    return new LocalBinder(this);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  @Override
  public void sendMessage(final byte[] data) {
    // Sending runs off the caller's thread. An IOException on one connection is logged and the
    // loop continues with the rest, and the concurrent map's view tolerates concurrent adds or
    // removals.
    Thread sendThread = new Thread() {
      @Override
      public void run() {
        String dataStr = new String(data);
        for (Connection connection : connections.values()) {
          try {
            L.d("GEAR:" + getConnectionInfoText(connection) + " [" + connection.mConnectionId
                + "] " + dataStr);
            connection.send(CHANNEL_ID, data);
          } catch (IOException e) {
            L.e("GEAR:" + e.getMessage());
          }
        }
      }
    };
    sendThread.start();
  }

  /**
   * Wraps one peer socket; mConnectionId is assigned by the service after connecting and is its
   * key in the map.
   */
  public class Connection extends SASocket {

    public Connection() {
      super(Connection.class.getName());
    }

    @Override
    public void onError(int channelId, String errorString, int error) {
      L.e("GEAR " + getConnectionInfoText(Connection.this) + " channelId=" + channelId
          + ", errorString=" + errorString + ", error=" + error);
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
      L.d("GEAR onReceive " + getConnectionInfoText(Connection.this));
      if (GearTransport.getInstance() != null) {
        // The sender id passed on is "gear." plus the channel id.
        GearTransport.getInstance().notifyOnMessageReceived("gear." + channelId, data);
      } else {
        L.e("GearTransport.getInstance() == null " + getConnectionInfoText(Connection.this));
      }
    }

    @Override
    public void onServiceConnectionLost(int errorCode) {
      L.e("GEAR " + getConnectionInfoText(Connection.this) + " onServiceConnectionLost: "
          + errorCode);
      // Removal comes before the timer update so the alarm is cancelled when this was the last
      // connection.
      connections.remove(mConnectionId);
      updateStatusUpdateTimer();
      if (GearTransport.getInstance() != null) {
        GearTransport.getInstance().notifyOnPeerDisconnected("gear." + mConnectionId);
      }
    }

    private int mConnectionId;
  }

  public static class LocalBinder extends Binder {
    public LocalBinder(GearProviderService service) {
      super();
      this.service = service;
    }

    private final GearProviderService service;

    public GearProviderService getService() {
      return service;
    }
  }

  /**
   * Both overloads return "" for null so log lines need no null checks; otherwise they give the
   * accessory's vendor id and product id separated by a space.
   */
  private String getConnectionInfoText(Connection connection) {
    return (connection != null) ? getConnectionInfoText(connection.getConnectedPeerAgent()) : "";
  }

  private String getConnectionInfoText(SAPeerAgent agent) {
    if (agent == null) {
      return "";
    }
    return agent.getAccessory().getVendorId() + " " + agent.getAccessory().getProductId();
  }

  /**
   * Links the alarm PendingIntent to updateStatus; registered in onCreate and unregistered in
   * onDestroy.
   */
  private class UpdateStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateStatus();
    }
  }
}
