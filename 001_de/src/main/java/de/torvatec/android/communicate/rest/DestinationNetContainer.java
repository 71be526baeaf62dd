/*
 * Holds a list of DestinationNet. toContentValues builds a fresh Android ContentValues and passes
 * the key, the optional mapping, the values and the list to f.a before returning the values.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import com.robotoworks.mechanoid.db.f;

import java.util.List;
import java.util.Map;

public class DestinationNetContainer {
	
    /**
     * Holds the same string that DestinationNetContainerReader and DestinationNetContainerWriter
     * use as the property name.
     */
    public static final String KEY_DESTINATIONS = "destinations";

    private List<DestinationNet> destinations;

    public List<DestinationNet> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<DestinationNet> destinations) {
        this.destinations = destinations;
    }

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    public ContentValues toContentValues(Map<String, String> mapping) {
        ContentValues values = new ContentValues();

        f.a(KEY_DESTINATIONS, mapping, values, destinations);

        return values;
    }
    
}
