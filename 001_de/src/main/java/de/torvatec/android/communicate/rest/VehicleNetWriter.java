/*
 * Writes a VehicleNet as one object whose keys match those VehicleNetReader accepts, in a fixed
 * order. writeList brackets one write call per element with writer.a() and writer.b(). The get*
 * values other than yearOfConstruction go through writer.b. yearOfConstruction and the four is/has
 * getters go through writer.a overloads.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class VehicleNetWriter extends com.robotoworks.mechanoid.net.e<VehicleNet> {
	public VehicleNetWriter(com.robotoworks.mechanoid.net.f provider){
		super(provider);		
	}	

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, VehicleNet vehicleNet) throws IOException {
		writer.c();
		writer.a("vin");
		// Every get* string value is passed to the writer even when the getter returns null; only
		// the dealer entry is conditional.
		writer.b(vehicleNet.getVin());
		writer.a("model");
		writer.b(vehicleNet.getModel());
		writer.a("bodytype");
		writer.b(vehicleNet.getBodytype());
		writer.a("driveTrain");
		writer.b(vehicleNet.getDriveTrain());
		writer.a("color");
		writer.b(vehicleNet.getColor());
		writer.a("colorCode");
		writer.b(vehicleNet.getColorCode());
		writer.a("brand");
		writer.b(vehicleNet.getBrand());
		writer.a("licensePlate");
		writer.b(vehicleNet.getLicensePlate());
		writer.a("yearOfConstruction");
		// yearOfConstruction uses a writer.a overload like the is/has values, not writer.b, in
		// line with the reader's use of reader.l() rather than reader.h().
		writer.a(vehicleNet.getYearOfConstruction());
		writer.a("statisticsCommunityEnabled");
		writer.a(vehicleNet.isStatisticsCommunityEnabled());
		writer.a("statisticsAvailable");
		writer.a(vehicleNet.isStatisticsAvailable());
		writer.a("dcPossible");
		writer.a(vehicleNet.isDcPossible());
		writer.a("hub");
		writer.b(vehicleNet.getHub());
		writer.a("hasAlarmSystem");
		writer.a(vehicleNet.hasAlarmSystem());
		writer.a("vehicleFinder");
		writer.b(vehicleNet.getVehicleFinder());
		writer.a("hornBlow");
		writer.b(vehicleNet.getHornBlow());
		writer.a("lightFlash");
		writer.b(vehicleNet.getLightFlash());
		writer.a("doorLock");
		writer.b(vehicleNet.getDoorLock());
		writer.a("doorUnlock");
		writer.b(vehicleNet.getDoorUnlock());
		writer.a("climateControl");
		writer.b(vehicleNet.getClimateControl());
		writer.a("climateNow");
		writer.b(vehicleNet.getClimateNow());
		writer.a("chargingControl");
		writer.b(vehicleNet.getChargingControl());
		writer.a("chargeNow");
		writer.b(vehicleNet.getChargeNow());
		writer.a("sendPoi");
		writer.b(vehicleNet.getSendPoi());
		writer.a("rangeMap");
		writer.b(vehicleNet.getRangeMap());
		writer.a("lastDestinations");
		writer.b(vehicleNet.getLastDestinations());
		writer.a("intermodalRouting");
		writer.b(vehicleNet.getIntermodalRouting());
		writer.a("climateFunction");
		writer.b(vehicleNet.getClimateFunction());
		writer.a("onlineSearchMode");
		writer.b(vehicleNet.getOnlineSearchMode());
		// The dealer key is omitted when getDealer() is null. Otherwise the nested DealerNet is
		// written right after its key by what getProvider().get(DealerNet.class) returns.
		if(vehicleNet.getDealer() != null){
			writer.a("dealer");
			this.getProvider().get(DealerNet.class).write(writer, vehicleNet.getDealer());
		}
		writer.d();		
	}
	
	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<VehicleNet> vehicleNets) throws IOException {
		writer.a();	
		// Elements are written in list iteration order, so an empty list produces only writer.a()
		// followed by writer.b().
		for(VehicleNet vehicleNet : vehicleNets){
			write(writer, vehicleNet);
		}	
		writer.b();					
	}
}
