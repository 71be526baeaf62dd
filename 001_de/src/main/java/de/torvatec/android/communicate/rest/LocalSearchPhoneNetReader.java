/*
 * Reads LocalSearchPhoneNet entries whose JSON names are the literals number and type rather than
 * shared constants, so those two strings must be kept in step with LocalSearchPhoneNetWriter by
 * hand. Null values and unknown names are stepped over with the same call, leaving the field as it
 * was. readList appends one new object per array element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class LocalSearchPhoneNetReader extends com.robotoworks.mechanoid.net.c<LocalSearchPhoneNet> {

    public LocalSearchPhoneNetReader(com.robotoworks.mechanoid.net.d jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a in, LocalSearchPhoneNet object) throws IOException {
		
		in.c();
		while (in.e()) {
			
			String name = in.g();
			
			if(in.f() == JsonToken.NULL) {
				in.m();
				continue;
			}
			
			if(name.equals("number")) {
				object.setNumber(in.h());
			} else if(name.equals("type")) {
				object.setType(in.h());
			} else {
				in.m();
			}
		}
		in.d();
	}   

	@Override
	public void readList(com.robotoworks.mechanoid.internal.util.a in, List<LocalSearchPhoneNet> resultList) throws IOException {
		
		in.a();
		while (in.e()) {
			LocalSearchPhoneNet instance = new LocalSearchPhoneNet();
			read(in, instance);
			resultList.add(instance);
		}
		
		in.b();
	}
}
