/*
 * Reads PhoneNumber objects that hold a number and a type string; read fills one object and
 * readList adds one new PhoneNumber per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class PhoneNumberReader extends c<PhoneNumber> {
	
	public PhoneNumberReader(d provider) {
		super(provider);
	}

	public void read(a reader, PhoneNumber target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			// Null values skip the setter, so a null type leaves the field unset; any key other
			// than number or type is passed to m() and dropped.
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("number")) {
				target.setNumber(reader.h());
			} else if (fieldName.equals("type")) {
				target.setType(reader.h());
			} else {
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<PhoneNumber> target) throws IOException {
		reader.a();
		while(reader.e()) {
			PhoneNumber item = new PhoneNumber();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
