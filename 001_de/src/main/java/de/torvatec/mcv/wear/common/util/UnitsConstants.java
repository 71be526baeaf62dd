/*
 * Declares the three measurement unit systems as an enum.
 */
package de.torvatec.mcv.wear.common.util;

public class UnitsConstants {

    public enum Units {
        METRIC, IMPERIAL, JAPAN
    }

}
