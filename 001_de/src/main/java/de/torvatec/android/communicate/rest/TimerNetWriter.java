/*
 * Writes a TimerNet with the keys departureTime, optional weekdays and timerEnabled, in that
 * order. writeList wraps one write call per list element between writer.a() and writer.b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class TimerNetWriter extends com.robotoworks.mechanoid.net.e<TimerNet> {
	public TimerNetWriter(com.robotoworks.mechanoid.net.f provider){
		super(provider);		
	}	

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, TimerNet timerNet) throws IOException {
		writer.c();
		writer.a("departureTime");
		writer.b(timerNet.getDepartureTime());
		// weekdays is left out entirely when null. TimerNetReader accepts this, since it only sets
		// weekdays when the key is present.
		if (timerNet.getWeekdays() != null) {
			writer.a("weekdays");
			com.robotoworks.mechanoid.internal.util.c.a(writer, timerNet.getWeekdays());
		}
		writer.a("timerEnabled");
		writer.a(timerNet.isTimerEnabled());
		writer.d();		
	}
	
	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<TimerNet> timerNets) throws IOException {
		writer.a();	
		for(TimerNet timerNet : timerNets){
			write(writer, timerNet);
		}	
		writer.b();					
	}
}
