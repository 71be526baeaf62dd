/*
 * Fixes AbstractChargingStation's type parameter to plain String rather than AuthMethod, and adds
 * nothing.
 */
package de.torvatec.android.communicate.rest;

public class ChargingStationNet extends AbstractChargingStation<String> {
}
