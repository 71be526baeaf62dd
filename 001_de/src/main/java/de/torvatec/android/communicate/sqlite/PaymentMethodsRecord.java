/*
 * Holds one row of the payment methods table, which links a numeric charginstationId to a text
 * server id and a label, as an editable, parcelable record. Setters store a value and flag it as
 * changed, and createBuilder copies only the flagged values into a values builder for that table.
 * get looks up a single id and uses fromCursor, which sets all three values and then clears the
 * flags so nothing counts as pending. The parcel layout carries the id, the three values and the
 * three flags, and the Parcel constructor reads them back in the same order.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class PaymentMethodsRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<PaymentMethodsRecord> sFactory = new PaymentMethodsRecordFactory();
    public static final Parcelable.Creator<PaymentMethodsRecord> CREATOR = new PaymentMethodsRecordCreator();
    /**
     * Order matters: Indices reads "charginstationId" at 1, "serverId" at 2 and "label" at 3, so
     * inserting a column here means shifting those numbers too.
     */
    public static String[] PROJECTION = new String[] { "_id", "charginstationId", "serverId", "label" };

    public interface Indices {

        int _ID = 0;
        int CHARGINSTATION_ID = 1;
        int SERVER_ID = 2;
        int LABEL = 3;
    }

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<PaymentMethodsRecord> getFactory() 
    {
        return sFactory;
    }

    @Override
    protected String[] _getProjection() 
    {
        return PROJECTION;
    }

    // private fields
    private long mCharginstationId;
    private String mServerId;
    private String mLabel;

    // private dirty flag fields
    private boolean mCharginstationIdDirty;
    private boolean mServerIdDirty;
    private boolean mLabelDirty;

    /**
     * The flag is raised on every call, so even setting the same station id again puts the column
     * into the builder.
     */
    public void setCharginstationId(long value) {
        mCharginstationId = value;
        mCharginstationIdDirty = true;
    }

    public long getCharginstationId() {
        return mCharginstationId;
    }
    public void setServerId(String value) {
        mServerId = value;
        mServerIdDirty = true;
    }

    public String getServerId() {
        return mServerId;
    }
    public void setLabel(String value) {
        mLabel = value;
        mLabelDirty = true;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * A new record starts with charginstationId 0, null texts, no flags, and the payment methods
     * URI.
     */
    public PaymentMethodsRecord() {
        super(CDCommContract.PaymentMethods.CONTENT_URI);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads one long, two strings, then the flags, matching writeToParcel; a mismatch would not
     * fail but would shift values into wrong fields.
     */
    PaymentMethodsRecord(Parcel source) {
        super(CDCommContract.PaymentMethods.CONTENT_URI);

        setId(source.readLong());
        mCharginstationId = source.readLong();
        mServerId = source.readString();
        mLabel = source.readString();

        // Three entries for the three tracked columns, in the order charginstationId, serverId,
        // label.
        boolean[] dirtyFlags = new boolean[3];
        source.readBooleanArray(dirtyFlags);

        mCharginstationIdDirty = dirtyFlags[0];
        mServerIdDirty = dirtyFlags[1];
        mLabelDirty = dirtyFlags[2];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        // The id comes first and is not covered by the flag array.
        dest.writeLong(getId());
        dest.writeLong(mCharginstationId);
        dest.writeString(mServerId);
        dest.writeString(mLabel);
        dest.writeBooleanArray(new boolean[] {mCharginstationIdDirty, mServerIdDirty, mLabelDirty});
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() 
    {
        // Example: after fromCursor and then setLabel("y"), only label is in the builder;
        // charginstationId and serverId are left out.
        CDCommContract.PaymentMethods.Builder builder = CDCommContract.PaymentMethods.newBuilder();

        if(mCharginstationIdDirty) 
        {
            builder.setCharginstationId(mCharginstationId);
        }
        if(mServerIdDirty) 
        {
            builder.setServerId(mServerId);
        }
        if(mLabelDirty) 
        {
            builder.setLabel(mLabel);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) 
    {
        // True makes all three columns appear in the next builder; false makes the record count as
        // unchanged.
        mCharginstationIdDirty = dirty;
        mServerIdDirty = dirty;
        mLabelDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) 
    {

        // The station id is read with getLong at index 1, so the cursor must come from a query
        // with PROJECTION.
        setId(c.getLong(Indices._ID));

        setCharginstationId(c.getLong(Indices.CHARGINSTATION_ID));
        setServerId(c.getString(Indices.SERVER_ID));
        setLabel(c.getString(Indices.LABEL));
    }

    public static PaymentMethodsRecord fromCursor(Cursor c) 
    {
        PaymentMethodsRecord r = new PaymentMethodsRecord();
        r.setPropertiesFromCursor(c);
        // The setters above raised all three flags; clearing them here leaves a loaded record with
        // no pending changes.
        r.makeDirty(false);

        return r;
    }

    public static PaymentMethodsRecord fromBundle(Bundle bundle, String key) 
    {
        PaymentMethodsRecord r = null;
        // The class loader is set so the bundle can rebuild this type; an absent key gives null.
        bundle.setClassLoader(PaymentMethodsRecord.class.getClassLoader());
        r = bundle.getParcelable(key);

        return r;
    }

    public static PaymentMethodsRecord get(long id) 
    {
        PaymentMethodsRecord r;
        ContentResolver resolver = Mechanoid.getContentResolver();

        Cursor c = null;
        try 
        {
            // For id 12 the query targets CONTENT_URI/12. An empty cursor returns null, and the
            // finally block closes the cursor on every path.
            c = resolver.query(CDCommContract.PaymentMethods.CONTENT_URI.buildUpon()
                . appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);

            if (!c.moveToFirst()) 
            {
                return null;
            }

            r = fromCursor(c);
        } 
        finally 
        {
            com.robotoworks.mechanoid.util.Closeables.closeSilently(c);
        }

        return r;
    }
}
