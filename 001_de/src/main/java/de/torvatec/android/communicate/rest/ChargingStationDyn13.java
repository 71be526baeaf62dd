/*
 * Fixes AbstractChargingStation's type parameter to AuthMethod and adds no members of its own.
 */
package de.torvatec.android.communicate.rest;

public class ChargingStationDyn13 extends AbstractChargingStation<AuthMethod> {
}
