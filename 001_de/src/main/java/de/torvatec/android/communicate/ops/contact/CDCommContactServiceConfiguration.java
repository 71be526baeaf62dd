/*
 * Concrete configuration stored in CONFIG; the registry comes from its abstract base.
 */
package de.torvatec.android.communicate.ops.contact;

public class CDCommContactServiceConfiguration extends AbstractCDCommContactServiceConfiguration {

}
