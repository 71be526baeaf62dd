/*
 * Concrete client whose constructors choose either a given base URL or DEFAULT_BASE_URL, with the
 * stack flag false unless one of the two flag constructors passes it.
 */
package de.torvatec.android.communicate.rest;

public class CDComm extends AbstractCDComm {
	public CDComm() {
		super(DEFAULT_BASE_URL, false);
	}
	
	public CDComm(String baseUrl) {
		super(baseUrl, false);
	}
	
	public CDComm(boolean useHttpClient) {
		super(DEFAULT_BASE_URL, useHttpClient);
	}

	public CDComm(String baseUrl, boolean useHttpClient) {
		super(baseUrl, useHttpClient);
	}
	
	
}
