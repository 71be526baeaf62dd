/*
 * Application class that adds nothing to what AbstractApplication provides.
 */
package de.torvatec.android.mcv.wear.app;

public class IRemoteApplication extends AbstractApplication {
}
