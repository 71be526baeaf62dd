/*
 * Fills a ChargingStationStaticV13 from JSON, setting only id, name, street, postalCode, city, lat
 * and lon. Every other key, and any key whose value is JsonToken.NULL, goes to reader.m() and
 * leaves the target unchanged. readList builds one new station per element and appends it to the
 * caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingStationStaticV13Reader extends
		com.robotoworks.mechanoid.net.c<ChargingStationStaticV13> {

	public ChargingStationStaticV13Reader(com.robotoworks.mechanoid.net.d provider) {
		super(provider);
	}

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a reader,
			ChargingStationStaticV13 target) throws IOException {

		reader.c();

		while (reader.e()) {
			String field = reader.g();

			if (reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}

			if (field.equals("id")) {

				target.setId(reader.k());

			} else if (field.equals("name")) {

				target.setName(reader.h());

			} else if (field.equals("street")) {

				target.setStreet(reader.h());

			} else if (field.equals("postalCode")) {

				target.setPostalCode(reader.h());

			} else if (field.equals("city")) {

				target.setCity(reader.h());

			} else if (field.equals("lat")) {

				target.setLat(reader.j());

			} else if (field.equals("lon")) {

				target.setLon(reader.j());

			} else {
				reader.m();
			}
		}

		reader.d();
	}

	@Override
	public void readList(com.robotoworks.mechanoid.internal.util.a reader,
			List<ChargingStationStaticV13> target) throws IOException {
		reader.a();
		while (reader.e()) {
			ChargingStationStaticV13 tmp = new ChargingStationStaticV13();
			read(reader, tmp);
			target.add(tmp);
		}
		reader.b();
	}

}
