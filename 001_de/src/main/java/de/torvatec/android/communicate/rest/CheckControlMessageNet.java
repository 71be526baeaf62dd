/*
 * Holds one check control message: an integer id, an integer mileage and a short and a long
 * description, each with its key constant used by the reader. toContentValues puts all four fields
 * into one ContentValues through the mechanoid db helper.
 */
package de.torvatec.android.communicate.rest;

import android.content.ContentValues;

import java.util.Map;

public class CheckControlMessageNet {

    public final static String KEY_CCMID = "ccmId";
    public final static String KEY_CCMMILEAGE = "ccmMileage";
    public final static String KEY_CCMDESCRIPTIONSHORT = "ccmDescriptionShort";
    public final static String KEY_CCMDESCRIPTIONLONG = "ccmDescriptionLong";

    /**
     * The two int fields default to 0 and are never null, so an object with no id set still has
     * ccmId 0 and passes 0 to toContentValues.
     */
    private int ccmId;
    private int ccmMileage;
    private String ccmDescriptionShort;
    private String ccmDescriptionLong;

    public int getCcmId() {
        return ccmId;
    }

    public void setCcmId(int ccmId) {
        this.ccmId = ccmId;
    }

    public int getCcmMileage() {
        return ccmMileage;
    }

    public void setCcmMileage(int ccmMileage) {
        this.ccmMileage = ccmMileage;
    }

    public String getCcmDescriptionShort() {
        return ccmDescriptionShort;
    }

    public void setCcmDescriptionShort(String ccmDescriptionShort) {
        this.ccmDescriptionShort = ccmDescriptionShort;
    }

    public String getCcmDescriptionLong() {
        return ccmDescriptionLong;
    }

    public void setCcmDescriptionLong(String ccmDescriptionLong) {
        this.ccmDescriptionLong = ccmDescriptionLong;
    }

    public ContentValues toContentValues() {
        return toContentValues(null);
    }

    /**
     * Fields go to the helper in the order id, mileage, short description, long description; the
     * no-argument form passes a null projection map.
     */
    public ContentValues toContentValues(Map<String, String> projectionMap) {
        ContentValues values = new ContentValues();
        com.robotoworks.mechanoid.db.f.a(KEY_CCMID, projectionMap, values, ccmId);
        com.robotoworks.mechanoid.db.f.a(KEY_CCMMILEAGE, projectionMap, values, ccmMileage);
        com.robotoworks.mechanoid.db.f.a(KEY_CCMDESCRIPTIONSHORT, projectionMap, values, ccmDescriptionShort);
        com.robotoworks.mechanoid.db.f.a(KEY_CCMDESCRIPTIONLONG, projectionMap, values, ccmDescriptionLong);
        return values;
    }
}
