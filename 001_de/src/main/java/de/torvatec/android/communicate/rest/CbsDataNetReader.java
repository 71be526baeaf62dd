/*
 * Fills a CbsDataNet from the token stream. read loops over the keys between in.c() and in.d() and
 * calls one setter per known key. readList brackets the loop with in.a() and in.b(), adding a new
 * CbsDataNet per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class CbsDataNetReader extends c<CbsDataNet> {
	
	public CbsDataNetReader(d provider) {
		super(provider);
	}
	
	@Override
	public void read(a in, CbsDataNet target) throws IOException {
		in.c();
		while(in.e()){
			String key = in.g();
			
			// On a JsonToken.NULL value no setter runs, so a new target keeps null strings and 0
			// mileage.
			if(in.f() == JsonToken.NULL) {
				in.m();
				
				continue;
			}
		
			if (key.equals("cbsType")) {
				target.setCbsType(in.h());
				
			} else if (key.equals("cbsState")) {
				target.setCbsState(in.h());
				
			} else if (key.equals("cbsRemainingMileage")) {
				// The only numeric field is read through in.l(); the four strings use in.h().
				target.setCbsRemainingMileage(in.l());
				
			} else if (key.equals("cbsDueDate")) {
				target.setCbsDueDate(in.h());
				
			} else if (key.equals("cbsDescription")) {
				target.setCbsDescription(in.h());
				
			} else {
				// Unknown keys are passed to in.m() and otherwise ignored.
				in.m();
			}
		}
		
		in.d();
	}
	
	@Override
	public void readList(a in, List<CbsDataNet> target) throws IOException {
		in.a();
		while(in.e()){
			CbsDataNet model = new CbsDataNet();
			read(in, model);
			target.add(model);
		}
		in.b();
	}
}
