/*
 * Copies device contacts into the local poi table as FRIEND records. onExecute first removes
 * FRIEND pois whose contact is gone, or all of them when contact permission is missing. It then
 * reads the contacts changed since the stored most-recent timestamp, or every contact below API
 * 18. Each contact creates or updates one poi with its name, postal address and first phone
 * number. The newest CONTACT_LAST_UPDATED_TIMESTAMP seen is written back to preferences, so the
 * next run through getWhere and getWhereArgs only returns later changes.
 */
package de.torvatec.android.communicate.ops.contact;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.PoiHelper.PoiUsage;
import de.torvatec.android.communicate.prefs.CDCommPreferences;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiPhoneNumberRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.communicate.utils.PermissionHelper;
import de.torvatec.android.remote.model.dto.Poi.PoiType;

public class SyncContactsOperation extends AbstractSyncContactsOperation {
    private static final boolean IMMEDIATE_REQUEST_LALNG = false;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected OperationResult onExecute(e request, OperationArguments args) {
        Bundle data = new Bundle();
        long startTimestamp = System.currentTimeMillis();
        // mostRecent starts at the stored watermark and only ever grows, so it can be compared
        // against preferences at the end.
        long mostRecent = CDCommPreferences.getInstance().getMostRecentContact();
        // Deletion runs before the permission check, so without permission the stale FRIEND pois
        // are still removed.
        deleteContacts(request.d());
        // Uses the same stored value as mostRecent. Example: stored 1000 gives the selection
        // "contact_last_updated_timestamp>?" with argument "1000", so only contacts updated after
        // 1000 come back.
        String[] whereArgs = getWhereArgs();
        if (!PermissionHelper.hasContactPermission(request.d())) {
            // Returns early without touching the watermark, so a later run with permission starts
            // from the old timestamp.
            return OperationResult.b(data);
        }

        Cursor c = request.d().getContentResolver().query(Contacts.CONTENT_URI, null, getWhere(), whereArgs, null);

        int countNew = 0;
        int countUpdate = 0;
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex(ContactsContract.Contacts._ID));
            String street = "";
            // The column exists only from API 18. Example: with stored 1000 and contacts at 1500
            // and 1200, mostRecent ends at 1500.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long lastupdate = c.getLong(c.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
                if(lastupdate > mostRecent) {
                    mostRecent = lastupdate;
                }
            }

            PoiRecord poi = (PoiRecord) SQuery.c()
                    .a("type", " = ", PoiType.FRIEND.name())
                    .a("contactID", " = ", id)
                    .b(CDCommContract.Poi.CONTENT_URI);
            // A new poi gets the CONTACT local search id, the FRIEND type and the contact id as a
            // string. The two counters are only used in the final log line.
            if (poi == null) {
                countNew++;
                poi = new PoiRecord();
                poi.setLocalSearchId(PoiUsage.CONTACT.getValue());
                poi.setType(PoiType.FRIEND.name());
                poi.setContactID("" + id);
            } else {
                countUpdate++;
            }

            String phonenumber = readPhoneData(request.d(), id);
            poi.setName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

            Cursor addrCur = request.d().getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + id, null, null);
            // Positions the cursor on the first address row. When there is none, readPostalData
            // falls back to an empty string.
            addrCur.moveToFirst();

            street = readPostalData(addrCur, ContactsContract.CommonDataKinds.StructuredPostal.STREET);
            poi.setCountry(readPostalData(addrCur, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
            poi.setCity(readPostalData(addrCur, ContactsContract.CommonDataKinds.StructuredPostal.CITY));

            // The indices read below follow this projection: 3 street, 6 city, 7 region, 8
            // postcode, 9 country.
            Cursor addrCur2 = request.d().getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    new String[]{
                            StructuredPostal.FORMATTED_ADDRESS,
                            StructuredPostal.TYPE,
                            StructuredPostal.LABEL,
                            StructuredPostal.STREET,
                            StructuredPostal.POBOX,
                            StructuredPostal.NEIGHBORHOOD,
                            StructuredPostal.CITY,
                            StructuredPostal.REGION,
                            StructuredPostal.POSTCODE,
                            StructuredPostal.COUNTRY
                    }, ContactsContract.Data.CONTACT_ID + "=?", new String[]{id + ""}, null);
            if (addrCur2.moveToFirst()) {
                // Each row overwrites the previous values, so the last address row wins. With no
                // rows, the values from the first query stay in place.
                do {
                    street = addrCur2.getString(3);
                    poi.setCity(addrCur2.getString(6));
                    poi.setRegion(addrCur2.getString(7));
                    poi.setPostalCode(addrCur2.getString(8));
                    poi.setCountry(addrCur2.getString(9));
                } while (addrCur2.moveToNext());
            }
            addrCur2.close();
            addrCur.close();
            // Compares the stored street before it is overwritten. If the street changed, lat/lon
            // are reset to 0.0 so the old coordinates are dropped. A null stored street, as on a
            // new poi, skips the reset.
            if(poi.getStreet() != null && ! poi.getStreet().equals(street)) {
                L.c("reset "+poi.getName()+" "+poi.getStreet()+"->"+street);
                poi.setLat(0.0);
                poi.setLon(0.0);
            }
            poi.setStreet(street);
            // getId is 0 only before the first save, which marks the poi as new.
            L.b(poi.getId() == 0 ? "new" : "old", id+ " "+ poi.getName());
            poi.save(IMMEDIATE_REQUEST_LALNG);
            // Runs after the poi save so poi.getId() is set. An existing phone record for that poi
            // is reused, otherwise a new one is created, and the type is always "UNKNOWN".
            if (!phonenumber.equals("")) {
                PoiPhoneNumberRecord number = (PoiPhoneNumberRecord) SQuery.c()
                        .a("poiId", " = ", poi.getId())
                        .b(CDCommContract.PoiPhoneNumber.CONTENT_URI);
                if (number == null) {
                    number = new PoiPhoneNumberRecord();
                }
                number.setPoiId(poi.getId());
                number.setNumber(phonenumber);
                number.setType("UNKNOWN");
                number.save(IMMEDIATE_REQUEST_LALNG);
            }
        }
        c.close();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Writes only when a newer timestamp was seen; an equal or older value leaves
            // preferences untouched.
            if(mostRecent > CDCommPreferences.getInstance().getMostRecentContact()) {
                CDCommPreferences.getInstance().edit().putMostRecentContact(mostRecent).commit();
            }
        }
        // getWhereArgs reads preferences again here, so the log shows the watermark after any
        // update, plus the elapsed milliseconds.
        L.b((getWhereArgs() != null ? getWhereArgs()[0]: "null")+" " +(System.currentTimeMillis() - startTimestamp) + "ms new:"+countNew+" update:"+countUpdate);
        // Notifies once after the whole batch so Poi observers reload.
        request.d().getContentResolver().notifyChange(CDCommContract.Poi.CONTENT_URI, null);
        return OperationResult.b(data);
    }

    public static String getWhere() {
        // Below API 18 this is null, which selects every contact.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?  ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + ">?" : null);
    }

    public static String[] getWhereArgs() {
        long poisLastUpdate = CDCommPreferences.getInstance().getMostRecentContact();
        // One argument that matches the single "?" in getWhere; it is null exactly when getWhere
        // is null.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new String[]{poisLastUpdate + ""} : null);
    }

    /**
     * Walks all FRIEND pois, projecting contactID, _id and name as indices 0, 1 and 2. With
     * permission, a contact lookup with zero rows deletes the poi by _id, and a null cursor
     * deletes nothing. Without permission, every FRIEND poi is deleted. The permission is checked
     * again for each row.
     */
    private void deleteContacts(Context ctx) {
        SQuery q = SQuery.c()
                .a("type", " = ", PoiType.FRIEND.name());
        Cursor c = q.a(CDCommContract.Poi.CONTENT_URI, new String[]{"contactID", "_id", "name"});
        while (c.moveToNext()) {
            if (PermissionHelper.hasContactPermission(ctx.getApplicationContext())) {
                Cursor ac = ctx.getContentResolver().query(Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", new String[]{c.getString(0)}, null);
                if (ac != null) {
                    if (ac.getCount() == 0) { // contact already deleted
                        int count = CDCommContract.Poi.delete("_id=?", new String[]{c.getLong(1) + ""});
                        L.b("delete contact:" + c.getLong(0) + "/" + c.getString(2) + " count:" + count);
                    }
                    ac.close();
                }
            } else {
                CDCommContract.Poi.delete("_id=?", new String[]{c.getLong(1) + ""});
            }
        }
        c.close();
    }

    /**
     * Reads the field from the cursor's current row. An empty cursor, a null value or the literal
     * text "null" all return "", so callers never get null.
     */
    private String readPostalData(Cursor addrCur, String field) {
        String value;
        int nameidx = addrCur.getColumnIndex(field);
        if (addrCur.getCount() > 0) {
            value = addrCur.getString(nameidx);
        } else {
            value = "";
        }
        if (value == null || value.equals("null")) {
            value = "";
        }
        return value;
    }

    /**
     * moveToNext lands on the first row if there is one, and isFirst is false on an empty cursor.
     * That keeps only the first number, or returns "" when the contact has none.
     */
    private String readPhoneData(Context c, long cid) {
        String phonenumber = "";
        Cursor phones = c.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{"" + cid}, null);

        phones.moveToNext();
        if (phones.isFirst()) {
            phonenumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
        }
        phones.close();
        return phonenumber;
    }
}
