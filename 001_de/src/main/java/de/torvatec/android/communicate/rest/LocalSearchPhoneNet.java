/*
 * Mutable number/type String pair; PhoneNumber has the same fields but is a separate type, so
 * values can't be used in place of each other.
 */
package de.torvatec.android.communicate.rest;

public class LocalSearchPhoneNet {

	private String number;
	private String type;

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
