/*
 * Declares nothing of its own; every member comes from
 * AbstractCDCommBikeServiceOperationConfigurationRegistry.
 */
package de.torvatec.android.communicate.ops;

public class CDCommBikeServiceOperationConfigurationRegistry extends AbstractCDCommBikeServiceOperationConfigurationRegistry {

}
