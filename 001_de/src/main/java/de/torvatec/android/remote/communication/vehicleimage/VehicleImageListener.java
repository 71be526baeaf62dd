/*
 * Marker type with no methods; the image classes only store its instances.
 */
package de.torvatec.android.remote.communication.vehicleimage;

public interface VehicleImageListener {
}
