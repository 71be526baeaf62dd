/*
 * Fills a VehicleNet from the reader by matching each key against a fixed chain of names, and
 * readList builds lists by calling read once per element. Most keys are set from reader.h(), and
 * yearOfConstruction from reader.l(). The keys statisticsCommunityEnabled, statisticsAvailable,
 * dcPossible and hasAlarmSystem take com.robotoworks.mechanoid.net.g.a. dealer is a nested object
 * read through getProvider().get(DealerNet.class). Keys with a JsonToken.NULL value and
 * unrecognised keys go to reader.m() without calling a setter.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class VehicleNetReader extends com.robotoworks.mechanoid.net.c<VehicleNet> {
	public VehicleNetReader(com.robotoworks.mechanoid.net.d provider){
		super(provider);		
	}	

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a reader,  VehicleNet vehicleNet) throws IOException {
		reader.c();
		while(reader.e()){
			String name = reader.g();						
			// This check comes before the name chain, so a null value for any key, including
			// dealer, keeps the VehicleNet's current value and never creates a DealerNet.
			if(reader.f() == JsonToken.NULL){
				reader.m();
				continue;
			}	
			// Names are compared with equals, so matching is case-sensitive: "VIN" is not "vin"
			// and falls to the final else. If a key appears twice, the later setter call wins.
			if(name.equals("vin")){
				vehicleNet.setVin(reader.h());				
			}
			else if(name.equals("model")){
				vehicleNet.setModel(reader.h());
			}
			else if(name.equals("bodytype")){
				vehicleNet.setBodytype(reader.h());
			}
			else if(name.equals("driveTrain")){
				vehicleNet.setDriveTrain(reader.h());
			}
			else if(name.equals("color")){
				vehicleNet.setColor(reader.h());
			}
			else if(name.equals("colorCode")){
				vehicleNet.setColorCode(reader.h());
			}
			else if(name.equals("brand")){
				vehicleNet.setBrand(reader.h());
			}
			else if(name.equals("licensePlate")){
				vehicleNet.setLicensePlate(reader.h());
			}
			else if(name.equals("yearOfConstruction")){
				// yearOfConstruction is the only key read with reader.l() rather than reader.h().
				vehicleNet.setYearOfConstruction(reader.l());
			}
			else if(name.equals("statisticsCommunityEnabled")){
				vehicleNet.setStatisticsCommunityEnabled(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else if(name.equals("statisticsAvailable")){
				vehicleNet.setStatisticsAvailable(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else if(name.equals("dcPossible")){
				vehicleNet.setDcPossible(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else if(name.equals("hub")){
				vehicleNet.setHub(reader.h());
			}
			else if(name.equals("hasAlarmSystem")){
				vehicleNet.setHasAlarmSystem(com.robotoworks.mechanoid.net.g.a(reader));
			}
			else if(name.equals("vehicleFinder")){
				vehicleNet.setVehicleFinder(reader.h());
			}
			else if(name.equals("hornBlow")){
				vehicleNet.setHornBlow(reader.h());
			}
			else if(name.equals("lightFlash")){
				vehicleNet.setLightFlash(reader.h());
			}
			else if(name.equals("doorLock")){
				vehicleNet.setDoorLock(reader.h());
			}
			else if(name.equals("doorUnlock")){
				vehicleNet.setDoorUnlock(reader.h());
			}
			else if(name.equals("climateControl")){
				vehicleNet.setClimateControl(reader.h());
			}
			else if(name.equals("climateNow")){
				vehicleNet.setClimateNow(reader.h());
			}
			else if(name.equals("chargingControl")){
				vehicleNet.setChargingControl(reader.h());
			}
			else if(name.equals("chargeNow")){
				vehicleNet.setChargeNow(reader.h());
			}
			else if(name.equals("sendPoi")){
				vehicleNet.setSendPoi(reader.h());
			}
			else if(name.equals("rangeMap")){
				vehicleNet.setRangeMap(reader.h());
			}
			else if(name.equals("lastDestinations")){
				vehicleNet.setLastDestinations(reader.h());
			}
			else if(name.equals("intermodalRouting")){
				vehicleNet.setIntermodalRouting(reader.h());
			}
			else if(name.equals("climateFunction")){
				vehicleNet.setClimateFunction(reader.h());
			}
			else if(name.equals("onlineSearchMode")){
				vehicleNet.setOnlineSearchMode(reader.h());
			}
			else if(name.equals("dealer")){
				// Each dealer key creates a new DealerNet, which is filled by the reader the
				// provider returns for DealerNet and then stored on the vehicle. A repeated dealer
				// key replaces the earlier one.
				DealerNet dealerNet = new DealerNet();
				this.getProvider().get(DealerNet.class).read(reader, dealerNet);
				vehicleNet.setDealer(dealerNet);
			}
			else{
				reader.m();
			}	
		}
		reader.d();
	}
	
	@Override public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<VehicleNet> vehicleNets) throws IOException{
		reader.a();
		while(reader.e()){
			// Each element gets its own VehicleNet, added to the caller's list in stream order
			// after read returns.
			VehicleNet vehicleNet = new VehicleNet();
			read(reader, vehicleNet);
			vehicleNets.add(vehicleNet);
		}
		reader.b();
	}
}
