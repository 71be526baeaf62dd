/*
 * Serializes a VehicleStatusNet through the writer d. write emits each property as a name passed
 * to a, followed by its value. writeList brackets repeated write calls between a and b. The nested
 * position, cbsData and checkControlMessages values are handed to writers looked up from the
 * provider by class, so the provider must be able to supply one for each of those classes. The
 * name strings are the keys the output carries, so renaming one changes what is produced.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class VehicleStatusNetWriter extends com.robotoworks.mechanoid.net.e<VehicleStatusNet> {
	public VehicleStatusNetWriter(com.robotoworks.mechanoid.net.f provider) {
		super(provider);
	}

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, VehicleStatusNet obj) throws IOException {
		// c is called once before the first name and d once after the last value, so every pair
		// below sits between them; a new field belongs inside that span.
		writer.c();

		writer.a("vin");
		// Each name call is followed at once by exactly one value call; separating or dropping one
		// would pair a name with the wrong value.
		writer.b(obj.getVin());
		writer.a("doorDriverFront");
		writer.b(obj.getDoorDriverFront());
		writer.a("doorDriverRear");
		writer.b(obj.getDoorDriverRear());
		writer.a("doorPassengerFront");
		writer.b(obj.getDoorPassengerFront());
		writer.a("doorPassengerRear");
		writer.b(obj.getDoorPassengerRear());
		writer.a("hood");
		writer.b(obj.getHood());
		writer.a("trunk");
		writer.b(obj.getTrunk());
		writer.a("windowDriverFront");
		writer.b(obj.getWindowDriverFront());
		writer.a("windowDriverRear");
		writer.b(obj.getWindowDriverRear());
		writer.a("windowPassengerFront");
		writer.b(obj.getWindowPassengerFront());
		writer.a("windowPassengerRear");
		writer.b(obj.getWindowPassengerRear());
		writer.a("sunroof");
		writer.b(obj.getSunroof());
		writer.a("doorLockState");
		writer.b(obj.getDoorLockState());
		writer.a("parkingLight");
		writer.b(obj.getParkingLight());
		writer.a("positionLight");
		writer.b(obj.getPositionLight());
        // The three nested values are written only when non-null, with the name inside the same
        // check, so a null leaves neither name nor value; the scalar fields around them are always
        // written.
        if (obj.getPosition() != null) {
            writer.a("position");
            getProvider().get(PositionNet.class).write(writer, obj.getPosition());
        }
        if (obj.getCbsData() != null) {
            writer.a("cbsData");
            getProvider().get(CbsDataNet.class).writeList(writer, obj.getCbsData());
        }
        if (obj.getCheckControlMessages() != null) {
            writer.a("checkControlMessages");
            getProvider().get(CheckControlMessageNet.class).writeList(writer, obj.getCheckControlMessages());
        }
		writer.a("mileage");
		// From here, values such as mileage, ranges, charging level and temperatures are passed to
		// a rather than b, the same method name used for the keys.
		writer.a(obj.getMileage());
		writer.a("remainingFuel");
		writer.a(obj.getRemainingFuel());
		writer.a("maxFuel");
		writer.a(obj.getMaxFuel());
		writer.a("remainingRangeFuel");
		writer.a(obj.getRemainingRangeFuel());
		writer.a("remainingRangeFuelMls");
		writer.a(obj.getRemainingRangeFuelMls());
		writer.a("maxRangeFuel");
		writer.a(obj.getMaxRangeFuel());
		writer.a("maxRangeFuelMls");
		writer.a(obj.getMaxRangeFuelMls());
		writer.a("remainingRangeElectric");
		writer.a(obj.getRemainingRangeElectric());
		writer.a("remainingRangeElectricMls");
		writer.a(obj.getRemainingRangeElectricMls());
		writer.a("maxRangeElectric");
		writer.a(obj.getMaxRangeElectric());
		writer.a("maxRangeElectricMls");
		writer.a(obj.getMaxRangeElectricMls());
		writer.a("connectionStatus");
		writer.b(obj.getConnectionStatus());
		writer.a("chargingStatus");
		writer.b(obj.getChargingStatus());
		writer.a("chargingTimeRemaining");
		writer.a(obj.getChargingTimeRemaining());
		writer.a("chargingLevelHv");
		writer.a(obj.getChargingLevelHv());
		writer.a("lastChargingEndReason");
		writer.b(obj.getLastChargingEndReason());
		writer.a("lastChargingEndResult");
		writer.b(obj.getLastChargingEndResult());
		writer.a("updateTime");
		writer.b(obj.getUpdateTime());
		writer.a("updateReason");
		writer.b(obj.getUpdateReason());
		writer.a("batteryTemperature");
		writer.a(obj.getBatteryTemperature());
		writer.a("insideTemperature");
		writer.a(obj.getInsideTemperature());
		writer.a("outsideTemperature");
		writer.a(obj.getOutsideTemperature());
		writer.a("rearWindow");
		writer.b(obj.getRearWindow());
		writer.a("convertibleRoofState");
		writer.b(obj.getConvertibleRoofState());
		writer.a("code");
		writer.b(obj.getCode());
		writer.a("description");
		writer.b(obj.getDescription());

		writer.d();
	}

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<VehicleStatusNet> list)
			throws IOException {
		// An empty list produces only the a/b pair, elements keep list order, and a null list
		// throws NullPointerException in the for-each.
		writer.a();

		for(VehicleStatusNet obj : list) {
			write(writer, obj);
		}

		writer.b();
	}
	
}
