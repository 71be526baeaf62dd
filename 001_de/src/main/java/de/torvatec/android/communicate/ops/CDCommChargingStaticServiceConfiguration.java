/*
 * Declares nothing of its own; every member comes from
 * AbstractCDCommChargingStaticServiceConfiguration.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingStaticServiceConfiguration extends AbstractCDCommChargingStaticServiceConfiguration {

}
