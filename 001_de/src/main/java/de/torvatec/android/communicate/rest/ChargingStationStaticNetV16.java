package de.torvatec.android.communicate.rest;

/** The static (v16) search answer names its authentication methods with labels; it sends no available connectors. */
public class ChargingStationStaticNetV16 extends AbstractChargingStation<AuthMethod> {
}
