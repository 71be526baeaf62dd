/*
 * Reflective handle for a backend CameraUpdate; CameraUpdateFactory sets its instance.
 */
package com.velmeto.api.maps;

import com.velmeto.api.AbstractMapAPIReflect;

public class CameraUpdate extends AbstractMapAPIReflect {

	public CameraUpdate() {
		super("CameraUpdate");
	}	
}
