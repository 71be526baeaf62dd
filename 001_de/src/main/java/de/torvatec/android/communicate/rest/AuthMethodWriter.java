/*
 * Emits an AuthMethod as its id and label entries between out.c() and out.d(); writeList calls
 * write for each element in list order between out.a() and out.b().
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class AuthMethodWriter extends e<AuthMethod> {
	public AuthMethodWriter(f provider) {
		super(provider);
	}
	
	@Override
	public void write(d out, AuthMethod value)throws IOException {
		out.c();
		out.a("id");
		// Both entries are written with no null check, unlike the pois check in
		// BikeContainerWriter.
		out.b(value.getId());
		
		out.a("label");
		out.b(value.getLabel());
		
		out.d();
	}
	
	@Override
	public void writeList(d out, List<AuthMethod> values) throws IOException {
		out.a();
		
		for(AuthMethod value : values){
			write(out, value);
		}
		
		out.b();
	}
}
