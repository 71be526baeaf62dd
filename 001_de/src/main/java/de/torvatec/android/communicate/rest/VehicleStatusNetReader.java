/*
 * Fills a VehicleStatusNet from the reader object passed in. read loops while e() returns true,
 * takes each name from g(), and routes it to the matching setter. It passes h() results to String
 * setters and l() results to int setters, and reads nested PositionNet, CbsDataNet and
 * CheckControlMessageNet values through readers fetched from getProvider(). Unknown names, and
 * values for which f() reports JsonToken.NULL, go to m() without touching the target. readList
 * repeats read into a new VehicleStatusNet on each pass and appends each one to the caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The provider given here is handed to the base class. read later asks getProvider() for the
 * nested readers, so the provider must be able to supply them for PositionNet, CbsDataNet and
 * CheckControlMessageNet.
 */
public class VehicleStatusNetReader extends c<VehicleStatusNet> {
	public VehicleStatusNetReader(d provider) {
		super(provider);
	}

	/**
	 * Fills the caller's target in place and never clears it. Fields whose names don't appear keep
	 * their current values, so reusing one target across calls mixes old and new data.
	 */
	public void read(a reader, VehicleStatusNet target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			// A name whose value is JsonToken.NULL skips every setter; for example, "mileage":
			// null on a new target leaves mileage at 0.
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			// Matching is exact and case-sensitive via String.equals, tested top to bottom. If a
			// name appears twice, the setter for the later value runs last and wins.
			if(fieldName.equals("vin")) {
				target.setVin(reader.h());
			} else if(fieldName.equals("doorDriverFront")) {
				target.setDoorDriverFront(reader.h());
			} else if(fieldName.equals("doorDriverRear")) {
				target.setDoorDriverRear(reader.h());
			} else if(fieldName.equals("doorPassengerFront")) {
				target.setDoorPassengerFront(reader.h());
			} else if(fieldName.equals("doorPassengerRear")) {
				target.setDoorPassengerRear(reader.h());
			} else if(fieldName.equals("hood")) {
				target.setHood(reader.h());
			} else if(fieldName.equals("trunk")) {
				target.setTrunk(reader.h());
			} else if(fieldName.equals("windowDriverFront")) {
				target.setWindowDriverFront(reader.h());
			} else if(fieldName.equals("windowDriverRear")) {
				target.setWindowDriverRear(reader.h());
			} else if(fieldName.equals("windowPassengerFront")) {
				target.setWindowPassengerFront(reader.h());
			} else if(fieldName.equals("windowPassengerRear")) {
				target.setWindowPassengerRear(reader.h());
			} else if(fieldName.equals("sunroof")) {
				target.setSunroof(reader.h());
			} else if(fieldName.equals("doorLockState")) {
				target.setDoorLockState(reader.h());
			} else if(fieldName.equals("parkingLight")) {
				target.setParkingLight(reader.h());
			} else if(fieldName.equals("positionLight")) {
				target.setPositionLight(reader.h());
			} else if(fieldName.equals("position")) {
				// A new PositionNet is built for each occurrence, so an earlier position object is
				// replaced rather than updated.
				PositionNet value = new PositionNet();
				getProvider().get(PositionNet.class).read(reader, value);
				target.setPosition(value);
			} else if(fieldName.equals("cbsData")) {
				// The list is set even when readList adds nothing, so a present, non-null cbsData
				// key always yields a non-null list.
				List<CbsDataNet> list = new ArrayList<CbsDataNet>();
				getProvider().get(CbsDataNet.class).readList(reader, list);
				target.setCbsData(list);
			} else if(fieldName.equals("checkControlMessages")) {
				List<CheckControlMessageNet> list = new ArrayList<CheckControlMessageNet>();
				getProvider().get(CheckControlMessageNet.class).readList(reader, list);
				target.setCheckControlMessages(list);
			} else if(fieldName.equals("mileage")) {
				// Int fields go through l() and String fields through h(). Changing a field's type
				// in VehicleStatusNet means changing the call here too.
				target.setMileage(reader.l());
			} else if(fieldName.equals("remainingFuel")) {
				target.setRemainingFuel(reader.l());
			} else if(fieldName.equals("maxFuel")) {
				target.setMaxFuel(reader.l());
			} else if(fieldName.equals("remainingRangeFuel")) {
				target.setRemainingRangeFuel(reader.l());
			} else if(fieldName.equals("remainingRangeFuelMls")) {
				target.setRemainingRangeFuelMls(reader.l());
			} else if(fieldName.equals("maxRangeFuel")) {
				target.setMaxRangeFuel(reader.l());
			} else if(fieldName.equals("maxRangeFuelMls")) {
				target.setMaxRangeFuelMls(reader.l());
			} else if(fieldName.equals("remainingRangeElectric")) {
				target.setRemainingRangeElectric(reader.l());
			} else if(fieldName.equals("remainingRangeElectricMls")) {
				target.setRemainingRangeElectricMls(reader.l());
			} else if(fieldName.equals("maxRangeElectric")) {
				target.setMaxRangeElectric(reader.l());
			} else if(fieldName.equals("maxRangeElectricMls")) {
				target.setMaxRangeElectricMls(reader.l());
			} else if(fieldName.equals("connectionStatus")) {
				target.setConnectionStatus(reader.h());
			} else if(fieldName.equals("chargingStatus")) {
				target.setChargingStatus(reader.h());
			} else if(fieldName.equals("chargingTimeRemaining")) {
				target.setChargingTimeRemaining(reader.l());
			} else if(fieldName.equals("chargingLevelHv")) {
				target.setChargingLevelHv(reader.l());
			} else if(fieldName.equals("lastChargingEndReason")) {
				target.setLastChargingEndReason(reader.h());
			} else if(fieldName.equals("lastChargingEndResult")) {
				target.setLastChargingEndResult(reader.h());
			} else if(fieldName.equals("updateTime")) {
				target.setUpdateTime(reader.h());
			} else if(fieldName.equals("updateReason")) {
				target.setUpdateReason(reader.h());
			} else if(fieldName.equals("batteryTemperature")) {
				target.setBatteryTemperature(reader.l());
			} else if(fieldName.equals("insideTemperature")) {
				target.setInsideTemperature(reader.l());
			} else if(fieldName.equals("outsideTemperature")) {
				target.setOutsideTemperature(reader.l());
			} else if(fieldName.equals("rearWindow")) {
				target.setRearWindow(reader.h());
			} else if(fieldName.equals("convertibleRoofState")) {
				target.setConvertibleRoofState(reader.h());
			} else if(fieldName.equals("code")) {
				target.setCode(reader.h());
			} else if(fieldName.equals("description")) {
				target.setDescription(reader.h());
			} else {
				// Unknown names take the same m() call as null values, so extra keys in the input
				// leave the target unchanged.
				reader.m();
			}
		}
		reader.d();
	}

	/**
	 * Appends without clearing: a target holding 2 items that is fed 3 elements ends with 5, each
	 * a separate new VehicleStatusNet.
	 */
	public void readList(a reader, List<VehicleStatusNet> target) throws IOException {
		reader.a();
		while(reader.e()) {
			VehicleStatusNet item = new VehicleStatusNet();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
