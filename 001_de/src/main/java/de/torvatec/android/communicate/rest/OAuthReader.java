/*
 * Parses a token response object into OAuth, covering both the success fields (tokens, expiry,
 * scope) and the error fields, so one object can carry either outcome. readList repeats read for
 * each element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class OAuthReader extends c<OAuth> {
	
	public OAuthReader(d provider) {
		super(provider);
	}

	public void read(a reader, OAuth target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			// NULL values are skipped via m() before dispatch, so an explicit "error": null leaves
			// the OAuth error field as it was.
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("access_token")) {
				target.setAccessToken(reader.h());
			} else if (fieldName.equals("token_type")) {
				target.setTokenType(reader.h());
			} else if (fieldName.equals("expires_in")) {
				// expires_in is the one field here read with l() instead of h(); PositionNetReader
				// uses l() for heading.
				target.setExpiresIn(reader.l());
			} else if (fieldName.equals("refresh_token")) {
				target.setRefreshToken(reader.h());
			} else if (fieldName.equals("error")) {
				target.setError(reader.h());
			} else if (fieldName.equals("error_description")) {
				target.setErrorDescription(reader.h());
			} else if (fieldName.equals("scope")) {
				target.setScope(reader.h());
			} else if (fieldName.equals("gcid")) {
				target.setGcid(reader.h());
			} else {
				// Unknown keys go to m(), the same call used for NULL values, and are not stored.
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<OAuth> target) throws IOException {
		reader.a();
		while(reader.e()) {
			OAuth item = new OAuth();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
