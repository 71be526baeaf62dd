/*
 * Writes OAuth objects under the same eight keys OAuthReader reads, in a fixed order; writeList
 * writes each list item through write.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class OAuthWriter extends e<OAuth> {
	
	public OAuthWriter(f provider) {
		super(provider);
	}

	public void write(d writer, OAuth item)
			throws IOException {
		writer.c();
		writer.a("access_token");
		writer.b(item.getAccessToken());
		writer.a("token_type");
		writer.b(item.getTokenType());
		writer.a("expires_in");
		// expires_in is passed to a() rather than b(). Every key, including both error fields, is
		// written whether or not the getters return a value.
		writer.a(item.getExpiresIn());
		writer.a("refresh_token");
		writer.b(item.getRefreshToken());
		writer.a("error");
		writer.b(item.getError());
		writer.a("error_description");
		writer.b(item.getErrorDescription());
		writer.a("scope");
		writer.b(item.getScope());
		writer.a("gcid");
		writer.b(item.getGcid());
		writer.d();
	}
	
	public void writeList(d writer, List<OAuth> items) throws IOException {
		writer.a();
		for(OAuth item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
