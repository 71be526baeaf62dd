/*
 * Declares nothing of its own; every member comes from
 * AbstractCDCommChargingDynamicServiceConfiguration.
 */
package de.torvatec.android.communicate.ops;

public class CDCommChargingDynamicServiceConfiguration extends AbstractCDCommChargingDynamicServiceConfiguration {

}
