/*
 * Writes PushInformation objects with all five string keys in a fixed order, the same keys
 * PushInformationReader reads, so the output can be read back by it; writeList writes each item.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class PushInformationWriter extends e<PushInformation> {
	
	public PushInformationWriter(f provider) {
		super(provider);
	}

	public void write(d writer, PushInformation item)
			throws IOException {
		writer.c();
		// No key is skipped: each getter's value is passed to b() whether or not it is null.
		writer.a("deviceType");
		writer.b(item.getDeviceType());
		writer.a("appId");
		writer.b(item.getAppId());
		writer.a("pushToken");
		writer.b(item.getPushToken());
		writer.a("pushType");
		writer.b(item.getPushType());
		writer.a("uuid");
		writer.b(item.getUuid());
		writer.d();
	}
	
	public void writeList(d writer, List<PushInformation> items) throws IOException {
		writer.a();
		for(PushInformation item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
