/*
 * Writes a VehicleStatusTop between c and d, holding at most one pair, vehicleStatus, which is
 * delegated to the provider's VehicleStatusNet writer. A null vehicleStatus leaves nothing between
 * c and d. writeList brackets one such write per element with a and b.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class VehicleStatusTopWriter extends com.robotoworks.mechanoid.net.e<VehicleStatusTop> {
	public VehicleStatusTopWriter (com.robotoworks.mechanoid.net.f provider) {
		super(provider);
	}

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, VehicleStatusTop obj) throws IOException {
		writer.c();

		if (obj.getVehicleStatus() != null) {
			writer.a("vehicleStatus");
			getProvider().get(VehicleStatusNet.class).write(writer, obj.getVehicleStatus());
		}

		writer.d();
	}

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<VehicleStatusTop> list)
			throws IOException {
		writer.a();

		for(VehicleStatusTop obj : list) {
			write(writer, obj);
		}

		writer.b();
	}
	
}
