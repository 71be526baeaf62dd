/*
 * Turns shared text, a name followed by a link, into a place name, an address and coordinates
 * written into a LocationLookup. doInBackground calls parseShareText. That method resets the
 * fields, splits off the name, resolves the link with a HEAD request and parses the returned
 * Location URL by its shape. It returns any exception instead of throwing it. onPostExecute passes
 * that exception to handleError, which calls reportError on failure or deliverResult otherwise.
 */
package de.torvatec.android.mcv.presenter.util;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import de.torvatec.android.common.util.L;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;

class ShareUrlTask extends AsyncTask<String, Void, Exception> {

	/**
	 * The lookup whose fields parseShareText fills and whose callbacks handleError invokes.
	 */
	final LocationLookup result;

	ShareUrlTask(final LocationLookup result) {
		super();
		this.result = result;
	}

	@Override
	protected Exception doInBackground(final String... params) {
		return parseShareText(params);
	}

	@Override
	protected void onPostExecute(final Exception result) {
		handleError(result);
	};

	protected Exception parseShareText(final String... params) {
		// Cleared first so that address and coordinates from an earlier run on the same lookup do
		// not carry over.
		result.address = "";
		result.latitude = 0d;
		result.longitude = 0d;

		LocationLookup.Query deShorten = null;

		try {

			/*
			 * shared text is a name/description followed by a short URL
			 */
			final String text = params[0];

			// The name ends at the first http, while the short URL below starts at the last one;
			// with no http at all, the later substring(-1) throws and the exception is returned.
			final int shortIndex = text.indexOf("http");
			if (shortIndex == -1) {
				result.name = text.substring(0, text.length());
			} else {
				result.name = text.substring(0, shortIndex);
			}
			result.name = result.name.replace('\n', ' ').trim();

			/*
			 * follow short URL
			 */
			final String shortURL = text.substring(text.lastIndexOf("http"));
			L.c("share","short:"+shortURL);
			
			deShorten = resolveRedirect(shortURL);	

			if (deShorten == null) {
				// handled later by using blank name and 0 lat/lng
				return null;
			}

			L.c("share","deShorten1:"+deShorten.getText());
			
			if(deShorten.getText().contains("?q="))
			{
				/*
				 * match latitude/longitude from long URL
				 */

				try
				{
					// In the ?q= form, the value up to the first & is split at its first comma, so
					// ?q=48.1,11.5&z=3 gives 48.1 and 11.5.
					final int startIndex = deShorten.getText().indexOf("?q=") + 3;
					String tempstrings = deShorten.getText().substring(startIndex);
					
					int endIndex = tempstrings.indexOf("&");

					if (endIndex != -1) {
						tempstrings = tempstrings.substring(0, endIndex);
					}
					
					endIndex = tempstrings.indexOf(",");
					
					result.latitude = Double.parseDouble(tempstrings.substring(0, endIndex));
					
					result.longitude = Double.parseDouble(tempstrings.substring(endIndex+1));
				}
				catch(Exception e)
				{
					// Reached when the q value is not a coordinate pair. The text from three
					// characters past the first ? up to the first & is URL-decoded, so
					// ?q=Main+St&z=3 gives Main St. A latitude parsed before the longitude failed
					// stays set.
					int startIndex = deShorten.getText().indexOf("?") + 3;
					String tempstrings = deShorten.getText().substring(startIndex);
					
					int endIndex = tempstrings.indexOf("&");
					
					
					result.address = deShorten.getText().substring(startIndex);
					if (endIndex != -1) {
						result.address = result.address.substring(0,endIndex);
					}
					result.address = URLDecoder.decode(result.address, "UTF-8");

				}

			}
			else if(deShorten.getText().contains("?cid="))
			{
				 final int startIndex = deShorten.getText().indexOf("?cid=") + 3;
				 final int stopIndex = deShorten.getText().substring(startIndex).indexOf("&");
				 
				 final String placeId=deShorten.getText().substring(startIndex);
				 final String placeID= stopIndex != -1 ? placeId.substring(0, stopIndex) : placeId;
				 		

			}
			else if(deShorten.getText().contains("/place/"))
			{
				/*
				 * match place from URL
				 */

				int startIndex = deShorten.getText().indexOf("/place/") + 7;
				
				// In the /place/ form, the segment after /place/ up to the next slash is decoded
				// as the address, so .../place/Foo+Bar/@48.1,11.5,17z gives Foo Bar.
				String tempstrings = deShorten.getText().substring(startIndex);
				
				int endIndex = tempstrings.indexOf("/");
				
				result.address = deShorten.getText().substring(startIndex);
				
				if (endIndex != -1) {
					result.address = result.address.substring(0,endIndex);
				}
				
				result.address = URLDecoder.decode(result.address, "UTF-8");
				
				try
				{
					/*
					 * match latitude/longitude from URL
					 */
					
					final int firstIndexLat = deShorten.getText().indexOf("/@") + 2;
					 final String tempString = deShorten.getText().substring(firstIndexLat);
					 
					 
					 // The first two comma-separated values after /@ are taken, giving 48.1 and
					 // 11.5 in the example above; any value that fails to parse stays at 0.
					 final String[] latLon = tempString.split(",");	
					 
					 result.latitude = Double.parseDouble(latLon[0]);
					 result.longitude = Double.parseDouble(latLon[1]);
				}
				catch(Exception e)
				{
					// coordinates are optional
				}
			
			
			}
			else
			{
				// no coordinates or place in the URL, use its first query parameter as address
				int startIndex = deShorten.getText().indexOf("=", deShorten.getText().indexOf("?")) + 1;
				// For example, ?a=Main+St&b=1 gives Main St.
				String tempstrings = deShorten.getText().substring(startIndex);
				
				int endIndex = tempstrings.indexOf("&");
				
				
				result.address = deShorten.getText().substring(startIndex);
				if (endIndex != -1) {
					result.address = result.address.substring(0,endIndex);
				}
				result.address = URLDecoder.decode(result.address, "UTF-8");
			}
			
		} catch (final Exception e) {
			// Returning the exception rather than throwing it lets onPostExecute send the failure
			// to reportError on the main thread.
			return e;
		}

		return null;
	}

	/**
	 * A null argument means parseShareText finished without an exception, including when the
	 * redirect could not be resolved.
	 */
	protected void handleError(final Exception e) {
		if (e != null) {
			result.reportError(e);
		} else {
			result.deliverResult();
		}
	}

	private LocationLookup.Query resolveRedirect(final String shortUrl) {

		final AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android ShareMore");

		// A HEAD request fetches only the status and headers; the last Location header, if
		// present, is taken as the long URL.
		final HttpHead httpGet = new HttpHead(shortUrl);
		try {


			final HttpResponse execute = httpClient.execute(httpGet);
			String redirecturl =null;
			if(execute.getLastHeader("Location")!=null)
			{
				redirecturl = execute.getLastHeader("Location").getValue();
			}
			
			final int code = execute.getStatusLine().getStatusCode();
		

			// Query is an inner class of LocationLookup, so it is created through this task's
			// result; its URL is null when there was no Location header.
			return result.new Query(redirecturl, code);
		} catch (final IOException e) {
			// IO failures are logged and turned into a null return, which parseShareText ends on
			// without an error.
			L.b(e);
		} finally {
			// The client is closed in finally so it is released on success and failure alike.
			httpClient.close();
		}
		return null;
	}

	
}
