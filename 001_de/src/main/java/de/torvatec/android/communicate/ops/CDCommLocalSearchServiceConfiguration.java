/*
 * Declares nothing of its own; every member comes from
 * AbstractCDCommLocalSearchServiceConfiguration.
 */
package de.torvatec.android.communicate.ops;

public class CDCommLocalSearchServiceConfiguration extends AbstractCDCommLocalSearchServiceConfiguration {

}
