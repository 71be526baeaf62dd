/*
 * Writes a LocalSearchPhoneNet as the two literal keys number and type, each followed by its
 * getter's value even when that value is null. It uses the same literals the reader matches, and
 * writeList calls write for each element in list order.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class LocalSearchPhoneNetWriter extends com.robotoworks.mechanoid.net.e<LocalSearchPhoneNet> {

    public LocalSearchPhoneNetWriter(com.robotoworks.mechanoid.net.f jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d out, LocalSearchPhoneNet object) throws IOException {
		
		out.c();

		out.a("number");
		out.b(object.getNumber());

		out.a("type");
		out.b(object.getType());
		out.d();
	}   

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d out, List<LocalSearchPhoneNet> objects) throws IOException {
		
		out.a();
		for (LocalSearchPhoneNet instance : objects) {
			write(out, instance);
		}

		out.b();
	}
}
