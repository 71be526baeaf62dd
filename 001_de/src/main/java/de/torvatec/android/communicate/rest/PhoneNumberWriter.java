/*
 * Writes PhoneNumber objects as number and type pairs, the two keys PhoneNumberReader reads;
 * writeList calls write for each item in order.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class PhoneNumberWriter extends e<PhoneNumber> {
	
	public PhoneNumberWriter(f provider) {
		super(provider);
	}

	public void write(d writer, PhoneNumber item)
			throws IOException {
		writer.c();
		writer.a("number");
		writer.b(item.getNumber());
		writer.a("type");
		writer.b(item.getType());
		writer.d();
	}
	
	public void writeList(d writer, List<PhoneNumber> items) throws IOException {
		writer.a();
		// With an empty items list only a() and b() run; a null list throws NullPointerException
		// in the for-each.
		for(PhoneNumber item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
