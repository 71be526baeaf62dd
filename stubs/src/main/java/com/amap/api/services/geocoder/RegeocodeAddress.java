// Stand-in for the AutoNavi (AMap) search SDK (not served): the address found for a point.
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final String formatAddress, city, province;

    RegeocodeAddress(Address address) {
        StringBuilder lines = new StringBuilder();
        // Geocoder's address lines are joined with commas; AMap supplies its own formatted
        // address.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
        }
        formatAddress = lines.toString();
        city = address.getLocality();
        province = address.getAdminArea();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
