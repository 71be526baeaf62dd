/*
 * Fills a DealerNet from jsonReader by routing nine known property names to setters. lat and lon
 * are read through j(), and name, street, streetNumber, postalCode, city, country and phone
 * through h(). Other names and null-valued properties are skipped. readList turns each element
 * into a new DealerNet appended to the caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class DealerNetReader extends c<DealerNet> {

    public DealerNetReader(d provider) {
        super(provider);
    }

    @Override
    public void read(a jsonReader, DealerNet dealerNet) throws IOException {
        jsonReader.c();

        while (jsonReader.e()) {
            // The null check runs before the name is compared, so a null value for any key, known
            // or not, leaves the field untouched. For example, a null city calls m() and never
            // reaches setCity.
            String name = jsonReader.g();
            if (jsonReader.f() == JsonToken.NULL) {
                jsonReader.m();
                continue;
            }

            if (name.equals("name")) {
                dealerNet.setName(jsonReader.h());
            }
            else if (name.equals("street")) {
                dealerNet.setStreet(jsonReader.h());
            }
            else if (name.equals("streetNumber")) {
                dealerNet.setStreetNumber(jsonReader.h());
            }
            else if (name.equals("postalCode")) {
                dealerNet.setPostalCode(jsonReader.h());
            }
            else if (name.equals("city")) {
                dealerNet.setCity(jsonReader.h());
            }
            else if (name.equals("country")) {
                dealerNet.setCountry(jsonReader.h());
            }
            else if (name.equals("lat")) {
                dealerNet.setLat(jsonReader.j());
            }
            else if (name.equals("lon")) {
                dealerNet.setLon(jsonReader.j());
            }
            else if (name.equals("phone")) {
                dealerNet.setPhone(jsonReader.h());
            }
            else {
                jsonReader.m();
            }
        }

        jsonReader.d();
    }

    /**
     * Each loop pass builds a fresh DealerNet, so list entries never share state. The caller's
     * list is appended to, not cleared.
     */
    @Override
    public void readList(a jsonReader, List<DealerNet> list) throws IOException {
        jsonReader.a();
        while (jsonReader.e()) {
            DealerNet dealerNet = new DealerNet();
            read(jsonReader, dealerNet);
            list.add(dealerNet);
        }
        jsonReader.b();
    }
    
}
