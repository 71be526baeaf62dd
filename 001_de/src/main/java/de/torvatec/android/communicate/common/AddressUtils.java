/*
 * Joins a street name and a house number into a short address fragment, treating null, empty and
 * the literal text "null" as missing. The second method reuses the first and drops its trailing ",
 * ".
 */
package de.torvatec.android.communicate.common;

public class AddressUtils {

	/**
	 * Depending on what information we get, a address should be generated
	 */
	public static String getConcatenatedAddress(String streetName, String streetNumber) {
	
		boolean streetExists = (streetName != null && !streetName.equals("") && !streetName.equals("null")) ? true : false;
		boolean numberExist  = (streetNumber != null && !streetNumber.equals("") && !streetNumber.equals("null")) ? true : false;
		
		if(streetExists && numberExist) {
			return String.format("%1$s %2$s, ", streetName, streetNumber);
		} else if (streetExists && !numberExist) {
			return String.format("%1$s, ", streetName);
		} else if (!streetExists && numberExist) {
			return String.format("%1$s, ", streetNumber);
		} else if (!streetExists && !numberExist) {
			return "";
		}
		
		return "";
	}
	
	public static String getConcatenatedAddressWithoutComma(String streetName, String streetNumber) {
		String concatenatedAddress = getConcatenatedAddress(streetName, streetNumber);
		int size = concatenatedAddress.length();
		if(size == 0) {
			return "";
		} else {
			// Every non-empty result ends with ", ", so cutting two characters is exact: "Main St"
			// and "5" give "Main St 5".
			return concatenatedAddress.substring(0, size -2);
		}
		
	}
}
