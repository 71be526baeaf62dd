/*
 * Holds one row of the bike table as a mutable object that can be loaded from a cursor, fetched by
 * id, passed through Android parcels and bundles, and turned into a values builder for writing.
 * Each of the eighteen setters stores its value and raises that column's dirty flag; createBuilder
 * copies only flagged columns into the contract builder, so saving sends only what changed.
 * fromCursor fills every column through those setters and then clears all flags, so a freshly read
 * record starts clean. The parcel format writes the values first and the eighteen dirty flags
 * last, in an order the Parcel constructor reads back field for field.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.robotoworks.mechanoid.Mechanoid;

public class BikeRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable
{
    /**
     * A single shared mapper, handed out by getFactory to every caller.
     */
    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<BikeRecord> sFactory = new BikeRecordCursorMapper();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<BikeRecord> getFactory()
    {
        return sFactory;
    }

    public static final Parcelable.Creator<BikeRecord> CREATOR =
        new BikeRecordParcelCreator();

    /**
     * Column names in the order the cursor returns them; Indices and setPropertiesFromCursor read
     * by position, so inserting a column here shifts every later index and must be mirrored there.
     * For example "canBeRented" is the ninth entry, index 8.
     */
    public static String[] PROJECTION = {
        BaseColumns._ID,
        "name",
        "lat",
        "lon",
        "lat5",
        "lon5",
        "distance",
        "number",
        "canBeRented",
        "canBeReturned",
        "maxSlots",
        "usedSlots",
        "providerName",
        "created",
        "street",
        "city",
        "postalCode",
        "country",
        "favorite"
    };

    @Override
    protected String[] _getProjection()
    {
        return PROJECTION;
    }

    /**
     * Each constant is a zero-based position in PROJECTION; FAVORITE = 18 is the last of its
     * nineteen entries, counting _ID at 0.
     */
    public interface Indices
    {
        int _ID = 0;
        int NAME = 1;
        int LAT = 2;
        int LON = 3;
        int LAT5 = 4;
        int LON5 = 5;
        int DISTANCE = 6;
        int NUMBER = 7;
        int CAN_BE_RENTED = 8;
        int CAN_BE_RETURNED = 9;
        int MAX_SLOTS = 10;
        int USED_SLOTS = 11;
        int PROVIDER_NAME = 12;
        int CREATED = 13;
        int STREET = 14;
        int CITY = 15;
        int POSTAL_CODE = 16;
        int COUNTRY = 17;
        int FAVORITE = 18;
    }

    /**
     * Each field below pairs with a setter that also raises its dirty flag, so assigning a field
     * directly skips change tracking and createBuilder will not include it.
     */
    private String mName;

    public void setName(final String name)
    {
        mName = name;
        mNameDirty = true;
    }

    public String getName()
    {
        return mName;
    }
    private double mLat;

    public void setLat(final double lat)
    {
        mLat = lat;
        mLatDirty = true;
    }

    public double getLat()
    {
        return mLat;
    }
    private double mLon;

    public void setLon(final double lon)
    {
        mLon = lon;
        mLonDirty = true;
    }

    public double getLon()
    {
        return mLon;
    }
    private double mLat5;

    public void setLat5(final double lat5)
    {
        mLat5 = lat5;
        mLat5Dirty = true;
    }

    public double getLat5()
    {
        return mLat5;
    }
    private double mLon5;

    public void setLon5(final double lon5)
    {
        mLon5 = lon5;
        mLon5Dirty = true;
    }

    public double getLon5()
    {
        return mLon5;
    }
    private double mDistance;

    public void setDistance(final double distance)
    {
        mDistance = distance;
        mDistanceDirty = true;
    }

    public double getDistance()
    {
        return mDistance;
    }
    private long mNumber;

    public void setNumber(final long number)
    {
        mNumber = number;
        mNumberDirty = true;
    }

    public long getNumber()
    {
        return mNumber;
    }
    /**
     * Booleans are held as Java booleans but read from the cursor and written to the parcel as
     * ints, where any value above zero counts as true.
     */
    private boolean mCanBeRented;

    public void setCanBeRented(final boolean canBeRented)
    {
        mCanBeRented = canBeRented;
        mCanBeRentedDirty = true;
    }

    public boolean getCanBeRented()
    {
        return mCanBeRented;
    }
    private boolean mCanBeReturned;

    public void setCanBeReturned(final boolean canBeReturned)
    {
        mCanBeReturned = canBeReturned;
        mCanBeReturnedDirty = true;
    }

    public boolean getCanBeReturned()
    {
        return mCanBeReturned;
    }
    private long mMaxSlots;

    public void setMaxSlots(final long maxSlots)
    {
        mMaxSlots = maxSlots;
        mMaxSlotsDirty = true;
    }

    public long getMaxSlots()
    {
        return mMaxSlots;
    }
    private long mUsedSlots;

    public void setUsedSlots(final long usedSlots)
    {
        mUsedSlots = usedSlots;
        mUsedSlotsDirty = true;
    }

    public long getUsedSlots()
    {
        return mUsedSlots;
    }
    private String mProviderName;

    public void setProviderName(final String providerName)
    {
        mProviderName = providerName;
        mProviderNameDirty = true;
    }

    public String getProviderName()
    {
        return mProviderName;
    }
    private long mCreated;

    public void setCreated(final long created)
    {
        mCreated = created;
        mCreatedDirty = true;
    }

    public long getCreated()
    {
        return mCreated;
    }
    private String mStreet;

    public void setStreet(final String street)
    {
        mStreet = street;
        mStreetDirty = true;
    }

    public String getStreet()
    {
        return mStreet;
    }
    private String mCity;

    public void setCity(final String city)
    {
        mCity = city;
        mCityDirty = true;
    }

    public String getCity()
    {
        return mCity;
    }
    private String mPostalCode;

    public void setPostalCode(final String postalCode)
    {
        mPostalCode = postalCode;
        mPostalCodeDirty = true;
    }

    public String getPostalCode()
    {
        return mPostalCode;
    }
    private String mCountry;

    public void setCountry(final String country)
    {
        mCountry = country;
        mCountryDirty = true;
    }

    public String getCountry()
    {
        return mCountry;
    }
    private boolean mFavorite;

    public void setFavorite(final boolean favorite)
    {
        mFavorite = favorite;
        mFavoriteDirty = true;
    }

    public boolean getFavorite()
    {
        return mFavorite;
    }

    /**
     * One dirty flag per non-id column; the id has none, so createBuilder never puts the id into
     * the builder.
     */
    private boolean mNameDirty;

    private boolean mLatDirty;

    private boolean mLonDirty;

    private boolean mLat5Dirty;

    private boolean mLon5Dirty;

    private boolean mDistanceDirty;

    private boolean mNumberDirty;

    private boolean mCanBeRentedDirty;

    private boolean mCanBeReturnedDirty;

    private boolean mMaxSlotsDirty;

    private boolean mUsedSlotsDirty;

    private boolean mProviderNameDirty;

    private boolean mCreatedDirty;

    private boolean mStreetDirty;

    private boolean mCityDirty;

    private boolean mPostalCodeDirty;

    private boolean mCountryDirty;

    private boolean mFavoriteDirty;

    public BikeRecord()
    {
        super(CDCommContract.Bike.CONTENT_URI);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, the five doubles, number, the
     * rented and returned ints, both slot counts, provider name, created, the four address
     * strings, favorite, then the dirty flags. Fields are assigned directly rather than through
     * setters, so the flags come only from the parcel.
     */
    BikeRecord(final Parcel in)
    {
        super(CDCommContract.Bike.CONTENT_URI);
        this.setId(in.readLong());
        mName = in.readString();
        mLat = in.readDouble();
        mLon = in.readDouble();
        mLat5 = in.readDouble();
        mLon5 = in.readDouble();
        mDistance = in.readDouble();
        mNumber = in.readLong();
        // writeToParcel stores true as 1 and false as 0, so 1 > 0 restores true.
        mCanBeRented = in.readInt() > 0;
        mCanBeReturned = in.readInt() > 0;
        mMaxSlots = in.readLong();
        mUsedSlots = in.readLong();
        mProviderName = in.readString();
        mCreated = in.readLong();
        mStreet = in.readString();
        mCity = in.readString();
        mPostalCode = in.readString();
        mCountry = in.readString();
        mFavorite = in.readInt() > 0;

        // Length must match the eighteen flags written by writeToParcel; index i here is position
        // i in that array, for example index 17 is mFavoriteDirty.
        boolean[] dirtyFields = new boolean[18];
        in.readBooleanArray(dirtyFields);

        mNameDirty = dirtyFields[0];
        mLatDirty = dirtyFields[1];
        mLonDirty = dirtyFields[2];
        mLat5Dirty = dirtyFields[3];
        mLon5Dirty = dirtyFields[4];
        mDistanceDirty = dirtyFields[5];
        mNumberDirty = dirtyFields[6];
        mCanBeRentedDirty = dirtyFields[7];
        mCanBeReturnedDirty = dirtyFields[8];
        mMaxSlotsDirty = dirtyFields[9];
        mUsedSlotsDirty = dirtyFields[10];
        mProviderNameDirty = dirtyFields[11];
        mCreatedDirty = dirtyFields[12];
        mStreetDirty = dirtyFields[13];
        mCityDirty = dirtyFields[14];
        mPostalCodeDirty = dirtyFields[15];
        mCountryDirty = dirtyFields[16];
        mFavoriteDirty = dirtyFields[17];
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags)
    {
        parcel.writeLong(this.getId());
        parcel.writeString(mName);
        parcel.writeDouble(mLat);
        parcel.writeDouble(mLon);
        parcel.writeDouble(mLat5);
        parcel.writeDouble(mLon5);
        parcel.writeDouble(mDistance);
        parcel.writeLong(mNumber);
        // Written as 1 or 0 so the constructor's readInt() > 0 turns it back into the same
        // boolean.
        parcel.writeInt(mCanBeRented ? 1 : 0);
        parcel.writeInt(mCanBeReturned ? 1 : 0);
        parcel.writeLong(mMaxSlots);
        parcel.writeLong(mUsedSlots);
        parcel.writeString(mProviderName);
        parcel.writeLong(mCreated);
        parcel.writeString(mStreet);
        parcel.writeString(mCity);
        parcel.writeString(mPostalCode);
        parcel.writeString(mCountry);
        parcel.writeInt(mFavorite ? 1 : 0);

        // This order must match the index mapping in the Parcel constructor, or flags land on the
        // wrong columns.
        parcel.writeBooleanArray(new boolean[] {mNameDirty, mLatDirty, mLonDirty, mLat5Dirty, mLon5Dirty, mDistanceDirty, mNumberDirty, mCanBeRentedDirty, mCanBeReturnedDirty, mMaxSlotsDirty, mUsedSlotsDirty, mProviderNameDirty, mCreatedDirty, mStreetDirty, mCityDirty, mPostalCodeDirty, mCountryDirty, mFavoriteDirty
        });
    }

    /**
     * Only columns whose flag is set are copied, so a record loaded with fromCursor and then given
     * only setFavorite(true) yields a builder holding just favorite.
     */
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder()
    {
        CDCommContract.Bike.Builder builder = CDCommContract.Bike.newBuilder();
        if (mNameDirty)
        {
            builder.setName(mName);
        }

        if (mLatDirty)
        {
            builder.setLat(mLat);
        }

        if (mLonDirty)
        {
            builder.setLon(mLon);
        }

        if (mLat5Dirty)
        {
            builder.setLat5(mLat5);
        }

        if (mLon5Dirty)
        {
            builder.setLon5(mLon5);
        }

        if (mDistanceDirty)
        {
            builder.setDistance(mDistance);
        }

        if (mNumberDirty)
        {
            builder.setNumber(mNumber);
        }

        if (mCanBeRentedDirty)
        {
            builder.setCanBeRented(mCanBeRented);
        }

        if (mCanBeReturnedDirty)
        {
            builder.setCanBeReturned(mCanBeReturned);
        }

        if (mMaxSlotsDirty)
        {
            builder.setMaxSlots(mMaxSlots);
        }

        if (mUsedSlotsDirty)
        {
            builder.setUsedSlots(mUsedSlots);
        }

        if (mProviderNameDirty)
        {
            builder.setProviderName(mProviderName);
        }

        if (mCreatedDirty)
        {
            builder.setCreated(mCreated);
        }

        if (mStreetDirty)
        {
            builder.setStreet(mStreet);
        }

        if (mCityDirty)
        {
            builder.setCity(mCity);
        }

        if (mPostalCodeDirty)
        {
            builder.setPostalCode(mPostalCode);
        }

        if (mCountryDirty)
        {
            builder.setCountry(mCountry);
        }

        if (mFavoriteDirty)
        {
            builder.setFavorite(mFavorite);
        }

        return builder;
    }

    /**
     * Sets all eighteen flags at once; true forces every column into the next builder, false marks
     * the record as matching its stored row.
     */
    @Override
    public void makeDirty(final boolean isDirty)
    {
        mNameDirty = isDirty;
        mLatDirty = isDirty;
        mLonDirty = isDirty;
        mLat5Dirty = isDirty;
        mLon5Dirty = isDirty;
        mDistanceDirty = isDirty;
        mNumberDirty = isDirty;
        mCanBeRentedDirty = isDirty;
        mCanBeReturnedDirty = isDirty;
        mMaxSlotsDirty = isDirty;
        mUsedSlotsDirty = isDirty;
        mProviderNameDirty = isDirty;
        mCreatedDirty = isDirty;
        mStreetDirty = isDirty;
        mCityDirty = isDirty;
        mPostalCodeDirty = isDirty;
        mCountryDirty = isDirty;
        mFavoriteDirty = isDirty;
    }

    /**
     * Reads by position through Indices, so the cursor must have been queried with PROJECTION or
     * the same column order; because it uses the setters, every column ends up dirty until the
     * caller clears the flags.
     */
    protected void setPropertiesFromCursor(final Cursor cursor)
    {
        this.setId(cursor.getLong(Indices._ID));
        this.setName(cursor.getString(Indices.NAME));
        this.setLat(cursor.getDouble(Indices.LAT));
        this.setLon(cursor.getDouble(Indices.LON));
        this.setLat5(cursor.getDouble(Indices.LAT5));
        this.setLon5(cursor.getDouble(Indices.LON5));
        this.setDistance(cursor.getDouble(Indices.DISTANCE));
        this.setNumber(cursor.getLong(Indices.NUMBER));
        // The column is read as an int; any positive value gives true, while 0 or a negative value
        // gives false.
        this.setCanBeRented(cursor.getInt(Indices.CAN_BE_RENTED) > 0);
        this.setCanBeReturned(cursor.getInt(Indices.CAN_BE_RETURNED) > 0);
        this.setMaxSlots(cursor.getLong(Indices.MAX_SLOTS));
        this.setUsedSlots(cursor.getLong(Indices.USED_SLOTS));
        this.setProviderName(cursor.getString(Indices.PROVIDER_NAME));
        this.setCreated(cursor.getLong(Indices.CREATED));
        this.setStreet(cursor.getString(Indices.STREET));
        this.setCity(cursor.getString(Indices.CITY));
        this.setPostalCode(cursor.getString(Indices.POSTAL_CODE));
        this.setCountry(cursor.getString(Indices.COUNTRY));
        this.setFavorite(cursor.getInt(Indices.FAVORITE) > 0);
    }

    public static BikeRecord fromCursor(final Cursor cursor)
    {
        BikeRecord entity = new BikeRecord();
        entity.setPropertiesFromCursor(cursor);
        // Clears the flags the setters just raised; without it, saving an unchanged loaded record
        // would rewrite every column.
        entity.makeDirty(false);

        return entity;
    }

    public static BikeRecord fromBundle(final Bundle bundle, final String key)
    {
        // The class loader is set so the bundle can resolve BikeRecord while unparcelling; returns
        // null when key is absent.
        bundle.setClassLoader(BikeRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    /**
     * Builds a row URI by appending the id, so id 42 becomes CONTENT_URI/42, and asks for the
     * PROJECTION columns with no selection or sort order.
     */
    public static BikeRecord get(final long id)
    {
        ContentResolver cr = Mechanoid.b();
        Cursor cursor = null;

        try
        {
            cursor = cr.query(CDCommContract.Bike.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);

            // An empty result, meaning no row with that id, yields null instead of a record.
            if (!cursor.moveToFirst())
            {
                return null;
            }

            return BikeRecord.fromCursor(cursor);
        }
        finally
        {
            // Placed in finally so it runs after a normal return, including the null return above,
            // and also when the query throws.
            com.robotoworks.mechanoid.util.Closeables.a(cursor);
        }
    }
}
