/*
 * Fills an AuthMethod from the token stream: read loops over the keys between in.c() and in.d(),
 * sets id and label from in.h(), and passes null values and unknown keys to in.m(). readList
 * brackets the same loop with in.a() and in.b(), creating one new AuthMethod per element and
 * filling it through read.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class AuthMethodReader extends c<AuthMethod> {
	
	public AuthMethodReader(d provider) {
		super(provider);
	}
	
	@Override
	public void read(a in, AuthMethod target) throws IOException {
		in.c();
		while(in.e()){
			String key = in.g();
			
			// On a JsonToken.NULL value no setter runs, so the target keeps whatever it already
			// held, which is null for a new AuthMethod.
			if(in.f() == JsonToken.NULL) {
				in.m();
				
				continue;
			}
		
			if (key.equals("id")) {
				target.setId(in.h());
				
			} else if (key.equals("label")) {
				target.setLabel(in.h());
				
			} else {
				in.m();
			}
		}
		
		in.d();
	}
	
	@Override
	public void readList(a in, List<AuthMethod> target) throws IOException {
		in.a();
		while(in.e()){
			AuthMethod model = new AuthMethod();
			read(in, model);
			target.add(model);
		}
		in.b();
	}
}
