/*
 * Fills a TimerNet from the reader, and readList builds a list of them by calling read once per
 * element. "departureTime" takes reader.h(), "weekdays" takes
 * com.robotoworks.mechanoid.internal.util.c.a and "timerEnabled" takes
 * com.robotoworks.mechanoid.net.g.a. Null-valued and unknown keys go to reader.m() and call no
 * setter.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class TimerNetReader extends com.robotoworks.mechanoid.net.c<TimerNet> {
	public TimerNetReader(com.robotoworks.mechanoid.net.d provider){
		super(provider);		
	}	

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a reader,  TimerNet timerNet) throws IOException {
		reader.c();
		while(reader.e()){
			String name = reader.g();						
			// A null "weekdays" therefore leaves the existing weekdays value in place instead of
			// setting it to null.
			if(reader.f() == JsonToken.NULL){
				reader.m();
				continue;
			}	
			if(name.equals("departureTime")){
				timerNet.setDepartureTime(reader.h());				
			}
			else if(name.equals("weekdays")){
				timerNet.setWeekdays(com.robotoworks.mechanoid.internal.util.c.a(reader));
			}
			else if(name.equals("timerEnabled")){
				timerNet.setTimerEnabled(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else{
				reader.m();
			}	
		}
		reader.d();
	}
	
	@Override public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<TimerNet> timerNets) throws IOException{
		reader.a();
		while(reader.e()){
			TimerNet timerNet = new TimerNet();
			read(reader, timerNet);
			timerNets.add(timerNet);
		}
		reader.b();
	}
}
