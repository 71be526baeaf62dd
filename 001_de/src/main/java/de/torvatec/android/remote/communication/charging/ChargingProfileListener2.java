package de.torvatec.android.remote.communication.charging;

/**
 * The charging profile listener as the screens and the factory name it.
 */
public interface ChargingProfileListener2 extends ChargingProfileListener {
}
