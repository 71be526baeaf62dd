/*
 * Mutable pair of two Strings, type and label, with no validation; both stay null until set.
 */
package de.torvatec.android.communicate.rest;

public class ConnectorNet {

	private String type;
	private String label;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
