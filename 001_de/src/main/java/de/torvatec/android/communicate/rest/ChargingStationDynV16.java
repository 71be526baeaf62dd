/*
 * Same binding as ChargingStationDyn13: AbstractChargingStation with AuthMethod, and nothing
 * added.
 */
package de.torvatec.android.communicate.rest;

public class ChargingStationDynV16 extends AbstractChargingStation<AuthMethod> {
}
