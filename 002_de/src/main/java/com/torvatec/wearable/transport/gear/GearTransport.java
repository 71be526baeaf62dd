/*
 * Connects the provider service to the shared AbstractTransport handling and offers static checks
 * of companion package installs. A single instance is published in a static field between onCreate
 * and onDestroy; the service finds it through getInstance and attaches itself as
 * GearProviderInterface. Outgoing messages are serialized and handed to that interface. Incoming
 * bytes are parsed as JSON to read a message id, which a static table maps to a class path before
 * the data goes to the base class, while peer events are wrapped in GearNode objects.
 */
package com.torvatec.wearable.transport.gear;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.EmptyMessage;
import com.google.android.gms.wearable.Node;
import com.google.gson.Gson;

import de.torvatec.android.common.util.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GearTransport extends AbstractTransport {

  private GearProviderInterface gearProviderInterface;
  /**
   * Looked up in notifyOnMessageReceived, where an unmapped id is logged and the message dropped.
   */
  private static final Map<String, String> messageIdToClassMapping = new HashMap<String, String>();
  private static GearTransport instance;

  /**
   * Lowest versionCode accepted by both version checks.
   */
  private static final int MIN_VERSION = 3783;

  public static void addMessageIdToClassMapping(String msgId, String className) {
    messageIdToClassMapping.put(msgId, className);
  }

  /**
   * PackageManager throws NameNotFoundException for an absent package, which becomes false here.
   */
  public static boolean isGearManagerInstalled(final Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.samsung.android.app.watchmanager", 0);
      return true;
    } catch (final PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * versionCode stays -1 when either the manager package or the app is missing, so the check fails
   * with a warning. Example: 3782 gives false, 3783 true.
   */
  public static boolean isGearAppCorrectVersion(final Context context) {
    final String packageName = "com.calvoto.remote.gearapp" + getStagingEnding(context);
    int versionCode = -1;
    if (isGearManagerInstalled(context)) {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        versionCode = info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        L.e(e);
      }
    }

    if (versionCode >= MIN_VERSION) {
      return true;
    } else {
      L.w("outdated " + packageName + " version:" + versionCode + " (minimum " + MIN_VERSION
          + ")");
      return false;
    }
  }

  /**
   * A build of this app whose package ends in ".staging" checks the ".staging" variants of the
   * companion packages.
   */
  private static String getStagingEnding(Context context) {
    return context.getPackageName().endsWith(".staging") ? ".staging" : "";
  }

  /**
   * Same steps as isGearAppCorrectVersion, applied to a second package name.
   */
  public static boolean isGearWatchCorrectVersion(final Context context) {
    final String packageName = "com.calvoto.remote.gearwatch" + getStagingEnding(context);
    int versionCode = -1;
    if (isGearManagerInstalled(context)) {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        versionCode = info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        L.e(e);
      }
    }

    if (versionCode >= MIN_VERSION) {
      return true;
    } else {
      L.w("outdated " + packageName + " version:" + versionCode + " (minimum " + MIN_VERSION + ")");
      return false;
    }
  }

  /**
   * Interface to the gear provider service implementation.
   */
  public interface GearProviderInterface {
    /**
     * Sends the given message data to the connected gear peers.
     * 
     * @param bytes The message data.
     */
    void sendMessage(byte[] bytes);
  }

  /**
   * Minimal Node for the base class. Id and name come from the service, and isNearby is always
   * true.
   */
  private class GearNode implements Node {

    private final String id;
    private final String name;

    public GearNode(final String id, final String name) {
      this.id = id;
      this.name = name;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public String getDisplayName() {
      return name;
    }

    @Override
    public boolean isNearby() {
      return true;
    }

  }

  public void setGearProviderInterface(final GearProviderInterface gearProviderInterface) {
    this.gearProviderInterface = gearProviderInterface;
  }

  /**
   * The id has the form "gear." plus connection id and also serves as the node's id.
   */
  public void notifyOnPeerConnected(String id, String name) {
    GearNode node = new GearNode(id, name);
    super.handleOnPeerConnected(id, node);
  }

  public void notifyOnPeerDisconnected(String id) {
    // Only the id from connect time is passed; no node is needed.
    super.handleOnPeerDisconnected(id, null);
  }

  public void notifyOnMessageReceived(String from, byte[] data) {

    // Only msgId is read from the parsed JSON, and the original bytes are forwarded unchanged. A
    // message with no msgId is dropped without logging.
    EmptyMessage message = new Gson().fromJson(new String(data), EmptyMessage.class);

    if (message != null && message.getMsgId() != null
        && messageIdToClassMapping.containsKey(message.getMsgId())) {
      // Example: msgId "status" mapped to "messages.StatusMessage" yields
      // "/com/torvatec/wearable/messages.StatusMessage".
      String targetClass = "/com/torvatec/wearable/" + messageIdToClassMapping.get(message.getMsgId());
      super.handleOnMessageReceived(from, targetClass, data);
    } else if (message != null && message.getMsgId() != null) {
      L.e("No class mapping found for message with id " + message.getMsgId()
          + ", please check McvWearableService");
    }
  }

  /**
   * @return the singleton instance or null if the transport is not created.
   */
  public static GearTransport getInstance() {
    return instance;
  }

  @Override
  protected void onCreate(Context context) {
    super.onCreate(context);
    // Set after the base class is initialized, so getInstance is non-null only while this
    // transport is created.
    instance = this;
  }

  @Override
  protected void onDestroy() {
    // Clearing both makes later service calls see null and stops outgoing forwarding.
    instance = null;
    gearProviderInterface = null;
    super.onDestroy();
  }

  @Override
  public void sendMessage(File f) {
    // file transfer is not supported
  }

  @Override
  public void sendMessage(AbstractMessage am) {
    // Goes through the byte[] overload, so the message is dropped silently when no provider
    // service is attached.
    byte[] bytes = am.toByteArray();
    sendMessage(bytes);
  }

  @Override
  public void sendMessage(byte[] bytes) {
    if (gearProviderInterface != null) {
      gearProviderInterface.sendMessage(bytes);
    }
  }

  @Override
  public void setNumClients(int numClients) {
    super.setNumClients(numClients);
  }
}
