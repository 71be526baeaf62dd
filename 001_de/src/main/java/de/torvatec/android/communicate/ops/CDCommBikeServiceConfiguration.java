/*
 * Declares nothing of its own; every member comes from AbstractCDCommBikeServiceConfiguration.
 */
package de.torvatec.android.communicate.ops;

public class CDCommBikeServiceConfiguration extends AbstractCDCommBikeServiceConfiguration {

}
