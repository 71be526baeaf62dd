/*
 * Writes a Vehicles between c and d. The vehicles pair appears only when the list is non-null and
 * is delegated to the provider's VehicleNet writeList. writeList brackets one write per element
 * with a and b.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class VehiclesWriter extends com.robotoworks.mechanoid.net.e<Vehicles> {
	public VehiclesWriter (com.robotoworks.mechanoid.net.f provider) {
		super(provider);
	}

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer, Vehicles obj) throws IOException {
		writer.c();

		if (obj.getVehicles() != null) {
			writer.a("vehicles");
			getProvider().get(VehicleNet.class).writeList(writer, obj.getVehicles());
		}

		writer.d();
	}

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<Vehicles> list)
			throws IOException {
		writer.a();

		for(Vehicles obj : list) {
			write(writer, obj);
		}

		writer.b();
	}
	
}
