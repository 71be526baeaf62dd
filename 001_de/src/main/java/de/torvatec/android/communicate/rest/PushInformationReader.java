/*
 * Reads PushInformation objects with five string fields, deviceType, appId, pushToken, pushType
 * and uuid, each read with h(). readList creates one object per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class PushInformationReader extends c<PushInformation> {
	
	public PushInformationReader(d provider) {
		super(provider);
	}

	public void read(a reader, PushInformation target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			// NULL values skip the setter, so a null pushToken in the input leaves the field as it
			// was instead of setting it to null.
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("deviceType")) {
				target.setDeviceType(reader.h());
			} else if (fieldName.equals("appId")) {
				target.setAppId(reader.h());
			} else if (fieldName.equals("pushToken")) {
				target.setPushToken(reader.h());
			} else if (fieldName.equals("pushType")) {
				target.setPushType(reader.h());
			} else if (fieldName.equals("uuid")) {
				target.setUuid(reader.h());
			} else {
				// Keys outside the five known names go to m() and are dropped.
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<PushInformation> target) throws IOException {
		reader.a();
		while(reader.e()) {
			PushInformation item = new PushInformation();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
