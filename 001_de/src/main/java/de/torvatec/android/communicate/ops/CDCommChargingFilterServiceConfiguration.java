/*
 * Declares nothing of its own; every member comes from
 * AbstractCDCommChargingFilterServiceConfiguration.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingFilterServiceConfiguration extends AbstractCDCommChargingFilterServiceConfiguration {

}
