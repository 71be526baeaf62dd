/*
 * Adapts Samsung Gear connections to the shared AbstractTransport layer. Static helpers report
 * whether the Gear manager and both companion packages are installed at a minimum versionCode.
 * onCreate publishes the instance as a singleton that GearProviderService reaches through
 * getInstance; the service registers itself as the GearProviderInterface and feeds peer events and
 * raw bytes into the notify methods, which wrap peers in GearNode objects or route messages by id.
 * Outgoing messages are passed to the registered provider and dropped while none is set.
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

	/**
	 * Minimum versionCode that both the app and the watch package must reach.
	 */
	private static final int MIN_VERSION = 3783;

	private static GearTransport instance;

	/**
	 * Maps a message id to the class name used in the routing path; adding an id again replaces
	 * the earlier class name.
	 */
	private static final Map<String, String> messageIdToClassMapping = new HashMap<String, String>();

	public static void addMessageIdToClassMapping(String messageId, String className) {
		messageIdToClassMapping.put(messageId, className);
	}

	public static boolean isGearManagerInstalled(final Context context) {
		boolean result;
		try {
			// Only whether the package exists matters; NameNotFoundException means it is not
			// installed.
			context.getPackageManager().getPackageInfo("com.samsung.android.app.watchmanager", 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	public static boolean isGearAppCorrectVersion(final Context context) {
		final boolean result;
		final String packageName = "com.calvoto.remote.gearapp" + getStagingEnding(context);

		// Stays -1 when the manager is missing or the package lookup fails, which is below
		// MIN_VERSION, so the result is false.
		int gearAppVersion = -1;

		if (isGearManagerInstalled(context)) {

			try {
				final PackageManager pm = context.getPackageManager();
				final PackageInfo pi = pm.getPackageInfo(packageName, 0);
				gearAppVersion = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				L.b(e);
			}
		}

		if (gearAppVersion >= MIN_VERSION) {
			result = true;
		} else {
			result = false;
			L.d("outdated " + packageName + " version:" + gearAppVersion + " (minimum " + MIN_VERSION + ")");
		}

		return result;
	}

	private static String getStagingEnding(final Context context) {
		// A host package such as "x.staging" makes the checks look up
		// "com.calvoto.remote.gearapp.staging" and its watch counterpart.
		return context.getPackageName().endsWith(".staging") ? ".staging" : "";
	}

	/**
	 * Follows the same rule as isGearAppCorrectVersion, applied to the watch package.
	 */
	public static boolean isGearWatchCorrectVersion(final Context context) {
		final boolean result;
		final String packageName = "com.calvoto.remote.gearwatch" + getStagingEnding(context);

		int gearWatchVersion = -1;

		if (isGearManagerInstalled(context)) {

			try {
				final PackageManager pm = context.getPackageManager();
				final PackageInfo pi = pm.getPackageInfo(packageName, 0);
				gearWatchVersion = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				L.b(e);
			}
		}

		if (gearWatchVersion >= MIN_VERSION) {
			result = true;
		} else {
			result = false;
			L.d("outdated " + packageName + " version:" + gearWatchVersion + " (minimum " + MIN_VERSION + ")");
		}

		return result;
	}

	private GearProviderInterface gearProviderInterface;

	public void setGearProviderInterface(GearProviderInterface gearProviderInterface) {
		this.gearProviderInterface = gearProviderInterface;
	}

	public void notifyOnPeerConnected(String peerId, String displayname) {
		// The display name is the vendor and product text built by the provider service.
		super.handleOnPeerConnected(peerId, new GearNode(peerId, displayname));
	}

	public void notifyOnPeerDisconnected(String peerId) {
		super.handleOnPeerDisconnected(peerId, null);
	}

	public void notifyOnMessageReceived(String peerId, byte[] data) {
		// Only the id is read from the JSON; the full bytes are forwarded unchanged, e.g. id "a"
		// mapped to "Foo" routes to "/com/torvatec/wearable/Foo", while a message with no id is
		// dropped without a log.
		EmptyMessage deserializedMessage = new Gson().fromJson(new String(data), EmptyMessage.class);
		if (deserializedMessage != null && deserializedMessage.getMsgId() != null
				&& messageIdToClassMapping.containsKey(deserializedMessage.getMsgId())) {
			super.handleOnMessageReceived(peerId, "/com/torvatec/wearable/" + messageIdToClassMapping.get(deserializedMessage.getMsgId()), data);
		} else if(deserializedMessage != null && deserializedMessage.getMsgId() != null) {
			L.e("No class mapping found for message with id " + deserializedMessage.getMsgId() + ", please check McvWearableService");
		}
	}
	
	public static GearTransport getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(final Context context) {
		super.onCreate(context);

		{
			// Until this runs, getInstance returns null and the provider service skips every
			// notification.
			instance = this;
		}

	}

	@Override
	protected void onDestroy() {
		instance = null;
		// Dropping the provider here makes later sendMessage calls do nothing.
		gearProviderInterface = null;

		super.onDestroy();
	}

	@Override
	public void sendMessage(final byte[] data) {
		if (gearProviderInterface != null)
			gearProviderInterface.sendMessage(data);
	}

	@Override
	public void sendMessage(File aObject) {

	}

	@Override
	public void sendMessage(AbstractMessage aObject) {
		sendMessage(aObject.toByteArray());
	}

	@Override
	public void setNumClients(int aNumClients) {
		super.setNumClients(aNumClients);
	}

	/**
	 * Describes a connected Gear peer for the shared layer; it always reports itself as nearby.
	 */
	private class GearNode implements Node {

		private final String id;
		private final String name;

		public GearNode(String id, String name) {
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

	public interface GearProviderInterface {
		void sendMessage(byte[] data);
	}

}
