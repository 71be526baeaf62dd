package de.torvatec.android.communicate.common;

import static org.junit.Assert.assertEquals;

import de.torvatec.android.remote.model.dto.Poi;

import org.junit.Test;

public class AddressFormatterTest {

    @Test
    public void anItalianAddressShowsStreetOnTheFirstLineAndPostalCodeCityRegionOnTheSecond() {
        Poi poi = new Poi(Poi.PoiType.UNDEFINED);
        poi.setCountry("IT");
        poi.setStreet("Via Roma");
        poi.setStreetNumber("1");
        poi.setPostalCode("00100");
        poi.setCity("Roma");
        poi.setRegion("RM");
        // trim() keeps the check to the order of the parts, not to surrounding spaces.
        assertEquals("Via Roma 1", AddressFormatter.getLocalizedAddressLine1(poi).trim());
        // For country IT, the region follows the city on the second line.
        assertEquals("00100 Roma RM", AddressFormatter.getLocalizedAddressLine2(poi).trim());
    }
}
