/*
 * Builds a token request: createUrl appends a fixed path to a base URL, and writeBody writes every
 * parameter whose setter was called as a URL-encoded form to the output stream. Each setter stores
 * its value, raises a matching flag and returns this, so calls can be chained. Setters must run
 * before writeBody for their values to be sent.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public class LoginRequest extends com.robotoworks.mechanoid.net.a {
	
	private static final String PATH ="/webapi/oauth/token"; 

	/**
	 * Each value has a flag because an unset parameter is left out of the body entirely. A
	 * parameter that was set is written even if its value is null.
	 */
	private String grantTypeParam;
	private boolean grantTypeParamSet;
	private String usernameParam;
	private boolean usernameParamSet;
	private String passwordParam;
	private boolean passwordParamSet;
	private String scopeParam;
	private boolean scopeParamSet;
	private String refreshTokenParam;
	private boolean refreshTokenParamSet;
	private String authorizationParam;
	private boolean authorizationParamSet;
	
	/**
	 * For example, setGrantTypeParam("password").setUsernameParam("u") flags exactly two
	 * parameters for the body.
	 */
	public LoginRequest setGrantTypeParam(String grantTypeParam)	{
		this.grantTypeParam = grantTypeParam;
		this.grantTypeParamSet = true;
		return this;
	}
	
	public boolean isGrantTypeParamSet() {
		return this.grantTypeParamSet;
	}
	
	public LoginRequest setUsernameParam(String usernameParam)	{
		this.usernameParam = usernameParam;
		this.usernameParamSet = true;
		return this;
	}
	
	public boolean isUsernameParamSet() {
		return this.usernameParamSet;
	}
	
	public LoginRequest setPasswordParam(String passwordParam)	{
		this.passwordParam = passwordParam;
		this.passwordParamSet = true;
		return this;
	}
	
	public boolean isPasswordParamSet() {
		return this.passwordParamSet;
	}
	
	public LoginRequest setScopeParam(String scopeParam)	{
		this.scopeParam = scopeParam;
		this.scopeParamSet = true;
		return this;
	}
	
	public boolean isScopeParamSet() {
		return this.scopeParamSet;
	}
	
	public LoginRequest setRefreshTokenParam(String refreshTokenParam)	{
		this.refreshTokenParam = refreshTokenParam;
		this.refreshTokenParamSet = true;
		return this;
	}
	
	public boolean isRefreshTokenParamSet() {
		return this.refreshTokenParamSet;
	}
	
	public LoginRequest setAuthorizationParam(String authorizationParam)	{
		this.authorizationParam = authorizationParam;
		this.authorizationParamSet = true;
		return this;
	}
	
	public boolean isAuthorizationParamSet() {
		return this.authorizationParamSet;
	}

	@Override
	public String createUrl(String baseUrl) {
		// No slash is added or removed, so a base of "X/" gives "X//webapi/oauth/token".
		return baseUrl + PATH;
	}

	/** The parameters go in the form body, not the URL: the password and the tokens are secrets */
	@Override
	public void writeBody(com.robotoworks.mechanoid.net.f provider, OutputStream os) throws IOException {
		// The builder is used only to percent-encode and join pairs. The fields appear in the
		// order of the checks below, e.g. "grant_type=password&username=u".
		Uri.Builder builder = new Uri.Builder();
		if(this.grantTypeParamSet) {
			builder.appendQueryParameter("grant_type", this.grantTypeParam);
		}
		if(this.usernameParamSet) {
			builder.appendQueryParameter("username", this.usernameParam);
		}
		if(this.passwordParamSet) {
			builder.appendQueryParameter("password", this.passwordParam);
		}
		if(this.scopeParamSet) {
			builder.appendQueryParameter("scope", this.scopeParam);
		}
		if(this.refreshTokenParamSet) {
			builder.appendQueryParameter("refresh_token", this.refreshTokenParam);
		}
		if(this.authorizationParamSet) {
			// This sends "Authorization" as a form field, not as an HTTP header.
			builder.appendQueryParameter("Authorization", this.authorizationParam);
		}
		// With no parameter set, the encoded query is null and the body stays empty.
		String form = builder.build().getEncodedQuery();
		if(form != null) {
			os.write(form.getBytes("UTF-8"));
		}
	}
}
