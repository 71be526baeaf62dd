/*
 * Backend fragment contract that also exposes the VelmeTo map controller.
 */
package com.velmeto.api.maps;

public interface ISupportMapFragment extends ISupportFragment{
	
	public VelmeTo getVelmeTo();
	
}
