/*
 * Wraps a reflected object registered under "BitmapDescriptor"; the protected constructor limits
 * creation to this package and subclasses.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

public class BitmapDescriptor extends AbstractMapAPIReflect {
    protected BitmapDescriptor() {
        super("BitmapDescriptor");
    }
}
