/*
 * Emits all five CbsDataNet fields in declaration order, each after its key through out.a(String);
 * writeList calls write for each element between out.a() and out.b().
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class CbsDataNetWriter extends e<CbsDataNet> {
	public CbsDataNetWriter(f provider) {
		super(provider);
	}
	
	@Override
	public void write(d out, CbsDataNet value)throws IOException {
		out.c();
		out.a("cbsType");
		// The string fields go through out.b with no null check.
		out.b(value.getCbsType());
		
		out.a("cbsState");
		out.b(value.getCbsState());
		
		out.a("cbsRemainingMileage");
		// The int mileage uses the out.a overload, so a 0 default is written as a value rather
		// than omitted.
		out.a(value.getCbsRemainingMileage());
		
		out.a("cbsDueDate");
		out.b(value.getCbsDueDate());
		
		out.a("cbsDescription");
		out.b(value.getCbsDescription());
		
		out.d();
	}
	
	@Override
	public void writeList(d out, List<CbsDataNet> values) throws IOException {
		out.a();
		
		for(CbsDataNet value : values){
			write(out, value);
		}
		
		out.b();
	}
}
