/*
 * Looks up an address string on a background thread with the platform Geocoder and hands the
 * outcome back on the UI thread. doInBackground calls geocodeAddress, which uses only the first
 * string and asks for one match. An IOException is logged and kept in the error field.
 * onPostExecute then calls the callback's failure method if an error was kept, and otherwise its
 * found method. The found method receives null for empty input or no match.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import de.torvatec.android.common.util.L;

import java.io.IOException;
import java.util.List;

public class GeocodeTask extends AsyncTask<String, Void, Address> {
	private GeocodeCallback callback;
	private Context ctx;
	private Exception error;

	public GeocodeTask(final Context ctx, final GeocodeCallback callback) {
		this.callback = callback;
		this.ctx = ctx;
	}

	@Override
	protected Address doInBackground(final String... addressLine) {
		return geocodeAddress(addressLine);
	}

	protected Address geocodeAddress(final String... addressLine) {
		final Geocoder coder = new Geocoder(ctx);
		try {
			if (addressLine.length == 0 || addressLine[0] == null) {
				return null;
			}
			final List<Address> retorno = coder.getFromLocationName(addressLine[0], 1);
			if (retorno.isEmpty()) {
				return null;
			} else {
				return retorno.get(0);
			}
		} catch (final IOException e) {
			L.b(e);
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(final Address result) {
		if (error != null) {
			deliverError(error);
		} else {
			deliverAddress(result);
		}
	}

	protected void deliverAddress(final Address result) {
		callback.onAddressFound(result);
	}

	protected void deliverError(final Exception e) {
		callback.onGeocodeFailed(e);
	};
}
