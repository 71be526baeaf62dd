/*
 * Fills a RangeSpider from the reader, and readList builds a list of them by calling read once per
 * element. Only the key "mSmoothed" is stored, through com.robotoworks.mechanoid.net.g.a. Keys
 * whose next token is JsonToken.NULL, and any other key, go to reader.m() and call no setter, so
 * the object keeps its prior value.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class RangeSpiderReader extends com.robotoworks.mechanoid.net.c<RangeSpider> {
	public RangeSpiderReader(com.robotoworks.mechanoid.net.d provider){
		super(provider);		
	}	

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a reader,  RangeSpider rangeSpider) throws IOException {
		reader.c();
		while(reader.e()){
			String name = reader.g();						
			if(reader.f() == JsonToken.NULL){
				reader.m();
				continue;
			}	
			if(name.equals("mSmoothed")){
				rangeSpider.setMSmoothed(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else{
				reader.m();
			}	
		}
		reader.d();
	}
	
	@Override public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<RangeSpider> rangeSpiders) throws IOException{
		reader.a();
		while(reader.e()){
			// Each element gets a fresh RangeSpider, so list entries never share state.
			RangeSpider rangeSpider = new RangeSpider();
			read(reader, rangeSpider);
			rangeSpiders.add(rangeSpider);
		}
		reader.b();
	}
}
