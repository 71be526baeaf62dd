/*
 * Mutable holder for a token response: access and refresh tokens with their type, lifetime and
 * scope, an error pair, and a gcid string. All of them are filled only through setters.
 */
package de.torvatec.android.communicate.rest;

public class OAuth {

	private String accessToken;
	private String tokenType;
	/**
	 * expiresIn is an int defaulting to 0, and nothing here turns it into an expiry time.
	 */
	private int expiresIn;
	private String refreshToken;
	/**
	 * error and errorDescription sit beside the token fields, and nothing stops both groups from
	 * being set at once.
	 */
	private String error;
	private String errorDescription;
	private String scope;
	private String gcid;

	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public String getTokenType() {
		return tokenType;
	}
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
	
	public int getExpiresIn() {
		return expiresIn;
	}
	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
	
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	public String getGcid() {
		return gcid;
	}
	public void setGcid(String gcid) {
		this.gcid = gcid;
	}
}
