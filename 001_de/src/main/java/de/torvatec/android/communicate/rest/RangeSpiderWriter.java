/*
 * Writes a RangeSpider as a single "mSmoothed" entry from isMSmoothed(), between writer.c() and
 * writer.d(). writeList brackets one write call per list item, in list order, with writer.a() and
 * writer.b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class RangeSpiderWriter extends com.robotoworks.mechanoid.net.e<RangeSpider> {
	public RangeSpiderWriter(com.robotoworks.mechanoid.net.f provider){
		super(provider);		
	}	

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, RangeSpider rangeSpider) throws IOException {
		writer.c();
		writer.a("mSmoothed");
		writer.a(rangeSpider.isMSmoothed());
		writer.d();		
	}
	
	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<RangeSpider> rangeSpiders) throws IOException {
		writer.a();	
		for(RangeSpider rangeSpider : rangeSpiders){
			write(writer, rangeSpider);
		}	
		writer.b();					
	}
}
