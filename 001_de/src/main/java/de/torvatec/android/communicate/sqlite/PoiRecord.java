/*
 * Maps one row of the Poi content provider table to an object that keeps a dirty flag for each
 * column, so only changed columns are turned into values. A record is filled from a Cursor through
 * fromCursor, or from a Parcel through the Parcel constructor. It leaves again through
 * writeToParcel or createBuilder. Every setter marks its column dirty, and fromCursor clears all
 * flags after loading, so a freshly read record starts clean. The column positions in Indices, the
 * PROJECTION order and the Parcel read and write order must all stay in step.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

/**
 * Supplies the ActiveRecord overrides (projection, cursor loading, dirty reset and a builder of
 * changed values) and adds Parcelable support so a record can be carried in a Bundle.
 */
public class PoiRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

	/**
	 * Created once when the class is initialised and returned unchanged by every getFactory call.
	 */
	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<PoiRecord> sFactory = new PoiRecordFactory();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<PoiRecord> getFactory() {
        return sFactory;
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels a PoiRecord, for
     * example in fromBundle, so renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<PoiRecord> CREATOR = new PoiRecordCreator();

    /**
     * Column positions within PROJECTION, used by setPropertiesFromCursor to read a cursor by
     * index instead of by name. Each value must equal its column's position in PROJECTION: LAT is
     * 8 because "lat" is the ninth entry, counting "_id" as 0. A new column must be appended to
     * both lists in the same order.
     */
    public interface Indices {
        int _ID = 0;
        int LOCAL_SEARCH_ID = 1;
        int NAME = 2;
        int STREET = 3;
        int CITY = 4;
        int POSTAL_CODE = 5;
        int COUNTRY = 6;
        int WEBSITE = 7;
        int LAT = 8;
        int LON = 9;
        int RATING = 10;
        int FORMATTED_ADDRESS = 11;
        int TYPE = 12;
        int REGION = 13;
        int STREET_NUMBER = 14;
        int POS_X = 15;
        int POS_Y = 16;
        int FAVORITE = 17;
        int SLICE = 18;
        int LEVEL = 19;
        int DISTANCE2CAR = 20;
        int DISTANCE2CURRENT = 21;
        int REACHABILITY = 22;
        int UPDATED = 23;
        int VIN = 24;
        int CONTACT_I_D = 25;
        int FAVORITE_DATE = 26;
    }

    /**
     * Columns requested by get and returned by _getProjection. Indices depends on this order, so a
     * cursor queried with a different projection would be read at the wrong positions.
     */
    public static String[] PROJECTION = new String[] {
    	"_id",
    	"localSearchId",
    	"name",
    	"street",
    	"city",
    	"postalCode",
    	"country",
    	"website",
    	"lat",
    	"lon",
    	"rating",
    	"formattedAddress",
    	"type",
    	"region",
    	"streetNumber",
    	"posX",
    	"posY",
    	"favorite",
    	"slice",
    	"level",
    	"distance2car",
    	"distance2current",
    	"reachability",
    	"updated",
    	"vin",
    	"contactID",
    	"favoriteDate",
	};

	/**
	 * Hands back the shared PROJECTION array itself rather than a new array.
	 */
	@Override
    protected String[] _getProjection() { return PROJECTION; }

	
	/**
	 * Each column has a private field, a setter that also raises the matching dirty flag, and a
	 * plain getter. Only the setter path marks a change; the Parcel constructor assigns these
	 * fields directly.
	 */
	private long mLocalSearchId;

	public void setLocalSearchId(long value) {
		mLocalSearchId = value;
		mLocalSearchIdDirty = true;
	}

	public long getLocalSearchId() {
		return mLocalSearchId;
	}
	
	private String mName;

	public void setName(String value) {
		mName = value;
		mNameDirty = true;
	}

	public String getName() {
		return mName;
	}
	
	private String mStreet;

	public void setStreet(String value) {
		mStreet = value;
		mStreetDirty = true;
	}

	public String getStreet() {
		return mStreet;
	}
	
	private String mCity;

	public void setCity(String value) {
		mCity = value;
		mCityDirty = true;
	}

	public String getCity() {
		return mCity;
	}
	
	private String mPostalCode;

	public void setPostalCode(String value) {
		mPostalCode = value;
		mPostalCodeDirty = true;
	}

	public String getPostalCode() {
		return mPostalCode;
	}
	
	private String mCountry;

	public void setCountry(String value) {
		mCountry = value;
		mCountryDirty = true;
	}

	public String getCountry() {
		return mCountry;
	}
	
	private String mWebsite;

	public void setWebsite(String value) {
		mWebsite = value;
		mWebsiteDirty = true;
	}

	public String getWebsite() {
		return mWebsite;
	}
	
	private double mLat;

	public void setLat(double value) {
		mLat = value;
		mLatDirty = true;
	}

	public double getLat() {
		return mLat;
	}
	
	private double mLon;

	public void setLon(double value) {
		mLon = value;
		mLonDirty = true;
	}

	public double getLon() {
		return mLon;
	}
	
	private double mRating;

	public void setRating(double value) {
		mRating = value;
		mRatingDirty = true;
	}

	public double getRating() {
		return mRating;
	}
	
	private String mFormattedAddress;

	public void setFormattedAddress(String value) {
		mFormattedAddress = value;
		mFormattedAddressDirty = true;
	}

	public String getFormattedAddress() {
		return mFormattedAddress;
	}
	
	private String mType;

	public void setType(String value) {
		mType = value;
		mTypeDirty = true;
	}

	public String getType() {
		return mType;
	}
	
	private String mRegion;

	public void setRegion(String value) {
		mRegion = value;
		mRegionDirty = true;
	}

	public String getRegion() {
		return mRegion;
	}
	
	private String mStreetNumber;

	public void setStreetNumber(String value) {
		mStreetNumber = value;
		mStreetNumberDirty = true;
	}

	public String getStreetNumber() {
		return mStreetNumber;
	}
	
	private double mPosX;

	public void setPosX(double value) {
		mPosX = value;
		mPosXDirty = true;
	}

	public double getPosX() {
		return mPosX;
	}
	
	private double mPosY;

	public void setPosY(double value) {
		mPosY = value;
		mPosYDirty = true;
	}

	public double getPosY() {
		return mPosY;
	}
	
	private boolean mFavorite;

	/**
	 * Held as a boolean here but as an integer in the cursor and the parcel, converted with > 0 on
	 * the way in and 1 or 0 on the way out.
	 */
	public void setFavorite(boolean value) {
		mFavorite = value;
		mFavoriteDirty = true;
	}

	public boolean getFavorite() {
		return mFavorite;
	}
	
	private long mSlice;

	public void setSlice(long value) {
		mSlice = value;
		mSliceDirty = true;
	}

	public long getSlice() {
		return mSlice;
	}
	
	private long mLevel;

	public void setLevel(long value) {
		mLevel = value;
		mLevelDirty = true;
	}

	public long getLevel() {
		return mLevel;
	}
	
	private long mDistance2car;

	public void setDistance2car(long value) {
		mDistance2car = value;
		mDistance2carDirty = true;
	}

	public long getDistance2car() {
		return mDistance2car;
	}
	
	private long mDistance2current;

	public void setDistance2current(long value) {
		mDistance2current = value;
		mDistance2currentDirty = true;
	}

	public long getDistance2current() {
		return mDistance2current;
	}
	
	private String mReachability;

	public void setReachability(String value) {
		mReachability = value;
		mReachabilityDirty = true;
	}

	public String getReachability() {
		return mReachability;
	}
	
	private long mUpdated;

	public void setUpdated(long value) {
		mUpdated = value;
		mUpdatedDirty = true;
	}

	public long getUpdated() {
		return mUpdated;
	}
	
	private String mVin;

	public void setVin(String value) {
		mVin = value;
		mVinDirty = true;
	}

	public String getVin() {
		return mVin;
	}
	
	private String mContactID;

	public void setContactID(String value) {
		mContactID = value;
		mContactIDDirty = true;
	}

	public String getContactID() {
		return mContactID;
	}
	
	private long mFavoriteDate;

	public void setFavoriteDate(long value) {
		mFavoriteDate = value;
		mFavoriteDateDirty = true;
	}

	public long getFavoriteDate() {
		return mFavoriteDate;
	}
	

	/**
	 * One flag per column except _id, 26 in all, matching the dirty array length used in the
	 * Parcel code. Each setter raises its own flag, makeDirty sets them all together, and
	 * createBuilder copies a column only while its flag is true.
	 */
	private boolean mLocalSearchIdDirty;
	private boolean mNameDirty;
	private boolean mStreetDirty;
	private boolean mCityDirty;
	private boolean mPostalCodeDirty;
	private boolean mCountryDirty;
	private boolean mWebsiteDirty;
	private boolean mLatDirty;
	private boolean mLonDirty;
	private boolean mRatingDirty;
	private boolean mFormattedAddressDirty;
	private boolean mTypeDirty;
	private boolean mRegionDirty;
	private boolean mStreetNumberDirty;
	private boolean mPosXDirty;
	private boolean mPosYDirty;
	private boolean mFavoriteDirty;
	private boolean mSliceDirty;
	private boolean mLevelDirty;
	private boolean mDistance2carDirty;
	private boolean mDistance2currentDirty;
	private boolean mReachabilityDirty;
	private boolean mUpdatedDirty;
	private boolean mVinDirty;
	private boolean mContactIDDirty;
	private boolean mFavoriteDateDirty;
	/**
	 * Starts with every field at its Java default and every dirty flag false, so createBuilder
	 * yields no column values until a setter runs.
	 */
	public PoiRecord() {
		super(CDCommContract.Poi.CONTENT_URI);
	}
	
	/**
	 * Rebuilds a record from a Parcel written by writeToParcel, reading fields in exactly the
	 * order they were written; a reorder in either method shifts every later value. Fields are
	 * assigned directly rather than through setters, so the dirty flags come only from the parcel
	 * and a record's pending changes survive the trip.
	 */
	PoiRecord(Parcel in) {
		super(CDCommContract.Poi.CONTENT_URI);
		// The id is read first, matching the first write, and goes through setId because it lives
		// in the base class.
		setId(in.readLong());
		mLocalSearchId = in.readLong();
		mName = in.readString();
		mStreet = in.readString();
		mCity = in.readString();
		mPostalCode = in.readString();
		mCountry = in.readString();
		mWebsite = in.readString();
		mLat = in.readDouble();
		mLon = in.readDouble();
		mRating = in.readDouble();
		mFormattedAddress = in.readString();
		mType = in.readString();
		mRegion = in.readString();
		mStreetNumber = in.readString();
		mPosX = in.readDouble();
		mPosY = in.readDouble();
		// Reads back the 1 or 0 written for favorite, so 1 gives true and 0 gives false.
		mFavorite = in.readInt() > 0;
		mSlice = in.readLong();
		mLevel = in.readLong();
		mDistance2car = in.readLong();
		mDistance2current = in.readLong();
		mReachability = in.readString();
		mUpdated = in.readLong();
		mVin = in.readString();
		mContactID = in.readString();
		mFavoriteDate = in.readLong();
		// Sized 26 to match the array writeToParcel sends. Entry i maps to the i-th dirty field in
		// column order, from localSearchId at 0 to favoriteDate at 25.
		boolean[] dirty = new boolean[26];
		in.readBooleanArray(dirty);
		mLocalSearchIdDirty = dirty[0];
		mNameDirty = dirty[1];
		mStreetDirty = dirty[2];
		mCityDirty = dirty[3];
		mPostalCodeDirty = dirty[4];
		mCountryDirty = dirty[5];
		mWebsiteDirty = dirty[6];
		mLatDirty = dirty[7];
		mLonDirty = dirty[8];
		mRatingDirty = dirty[9];
		mFormattedAddressDirty = dirty[10];
		mTypeDirty = dirty[11];
		mRegionDirty = dirty[12];
		mStreetNumberDirty = dirty[13];
		mPosXDirty = dirty[14];
		mPosYDirty = dirty[15];
		mFavoriteDirty = dirty[16];
		mSliceDirty = dirty[17];
		mLevelDirty = dirty[18];
		mDistance2carDirty = dirty[19];
		mDistance2currentDirty = dirty[20];
		mReachabilityDirty = dirty[21];
		mUpdatedDirty = dirty[22];
		mVinDirty = dirty[23];
		mContactIDDirty = dirty[24];
		mFavoriteDateDirty = dirty[25];
		
	}
	
	/**
	 * No file descriptors are written into the parcel, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the id, then each column field in PROJECTION order, then all dirty flags as one
	 * array. The flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getId());
		dest.writeLong(mLocalSearchId);
		dest.writeString(mName);
		dest.writeString(mStreet);
		dest.writeString(mCity);
		dest.writeString(mPostalCode);
		dest.writeString(mCountry);
		dest.writeString(mWebsite);
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
		dest.writeDouble(mRating);
		dest.writeString(mFormattedAddress);
		dest.writeString(mType);
		dest.writeString(mRegion);
		dest.writeString(mStreetNumber);
		dest.writeDouble(mPosX);
		dest.writeDouble(mPosY);
		// Encoded as 1 or 0 to match the readInt() > 0 test in the Parcel constructor.
		dest.writeInt(mFavorite ? 1 : 0);
		dest.writeLong(mSlice);
		dest.writeLong(mLevel);
		dest.writeLong(mDistance2car);
		dest.writeLong(mDistance2current);
		dest.writeString(mReachability);
		dest.writeLong(mUpdated);
		dest.writeString(mVin);
		dest.writeString(mContactID);
		dest.writeLong(mFavoriteDate);
		// Flags go in the same order as the fields above. The trailing comma in the initialiser
		// adds no element, so the array holds exactly 26 entries.
		dest.writeBooleanArray(new boolean[] {
			mLocalSearchIdDirty,
			mNameDirty,
			mStreetDirty,
			mCityDirty,
			mPostalCodeDirty,
			mCountryDirty,
			mWebsiteDirty,
			mLatDirty,
			mLonDirty,
			mRatingDirty,
			mFormattedAddressDirty,
			mTypeDirty,
			mRegionDirty,
			mStreetNumberDirty,
			mPosXDirty,
			mPosYDirty,
			mFavoriteDirty,
			mSliceDirty,
			mLevelDirty,
			mDistance2carDirty,
			mDistance2currentDirty,
			mReachabilityDirty,
			mUpdatedDirty,
			mVinDirty,
			mContactIDDirty,
			mFavoriteDateDirty,
		});
	}
	
	/**
	 * Builds the values for the Poi table from only the dirty columns. For example, a record from
	 * fromCursor followed by setName("x") alone yields a builder holding just the name, while a
	 * record after makeDirty(true) contributes all 26 columns. The id is never put into the
	 * builder.
	 */
	@Override
	protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
		CDCommContract.Poi.Builder builder = CDCommContract.Poi.newBuilder();
		
		if(mLocalSearchIdDirty) {
			builder.setLocalSearchId(mLocalSearchId);
		}
		
		if(mNameDirty) {
			builder.setName(mName);
		}
		
		if(mStreetDirty) {
			builder.setStreet(mStreet);
		}
		
		if(mCityDirty) {
			builder.setCity(mCity);
		}
		
		if(mPostalCodeDirty) {
			builder.setPostalCode(mPostalCode);
		}
		
		if(mCountryDirty) {
			builder.setCountry(mCountry);
		}
		
		if(mWebsiteDirty) {
			builder.setWebsite(mWebsite);
		}
		
		if(mLatDirty) {
			builder.setLat(mLat);
		}
		
		if(mLonDirty) {
			builder.setLon(mLon);
		}
		
		if(mRatingDirty) {
			builder.setRating(mRating);
		}
		
		if(mFormattedAddressDirty) {
			builder.setFormattedAddress(mFormattedAddress);
		}
		
		if(mTypeDirty) {
			builder.setType(mType);
		}
		
		if(mRegionDirty) {
			builder.setRegion(mRegion);
		}
		
		if(mStreetNumberDirty) {
			builder.setStreetNumber(mStreetNumber);
		}
		
		if(mPosXDirty) {
			builder.setPosX(mPosX);
		}
		
		if(mPosYDirty) {
			builder.setPosY(mPosY);
		}
		
		if(mFavoriteDirty) {
			builder.setFavorite(mFavorite);
		}
		
		if(mSliceDirty) {
			builder.setSlice(mSlice);
		}
		
		if(mLevelDirty) {
			builder.setLevel(mLevel);
		}
		
		if(mDistance2carDirty) {
			builder.setDistance2car(mDistance2car);
		}
		
		if(mDistance2currentDirty) {
			builder.setDistance2current(mDistance2current);
		}
		
		if(mReachabilityDirty) {
			builder.setReachability(mReachability);
		}
		
		if(mUpdatedDirty) {
			builder.setUpdated(mUpdated);
		}
		
		if(mVinDirty) {
			builder.setVin(mVin);
		}
		
		if(mContactIDDirty) {
			builder.setContactID(mContactID);
		}
		
		if(mFavoriteDateDirty) {
			builder.setFavoriteDate(mFavoriteDate);
		}
		
		return builder;		
	}

	/**
	 * Sets all 26 flags to one value: false leaves createBuilder nothing to copy, and true forces
	 * every column into the next builder.
	 */
	@Override
	public void makeDirty(boolean isDirty) {
		mLocalSearchIdDirty = isDirty;
		mNameDirty = isDirty;
		mStreetDirty = isDirty;
		mCityDirty = isDirty;
		mPostalCodeDirty = isDirty;
		mCountryDirty = isDirty;
		mWebsiteDirty = isDirty;
		mLatDirty = isDirty;
		mLonDirty = isDirty;
		mRatingDirty = isDirty;
		mFormattedAddressDirty = isDirty;
		mTypeDirty = isDirty;
		mRegionDirty = isDirty;
		mStreetNumberDirty = isDirty;
		mPosXDirty = isDirty;
		mPosYDirty = isDirty;
		mFavoriteDirty = isDirty;
		mSliceDirty = isDirty;
		mLevelDirty = isDirty;
		mDistance2carDirty = isDirty;
		mDistance2currentDirty = isDirty;
		mReachabilityDirty = isDirty;
		mUpdatedDirty = isDirty;
		mVinDirty = isDirty;
		mContactIDDirty = isDirty;
		mFavoriteDateDirty = isDirty;
	}
	
	/**
	 * Loads a row by position using Indices, so the cursor must carry PROJECTION's columns in that
	 * order. Because it goes through the setters, every column ends up dirty; callers that want a
	 * clean record, such as fromCursor, must call makeDirty(false) afterwards.
	 */
	@Override
	protected void setPropertiesFromCursor(Cursor c) {
		setId(c.getLong(Indices._ID));
		setLocalSearchId(c.getLong(Indices.LOCAL_SEARCH_ID));
		setName(c.getString(Indices.NAME));
		setStreet(c.getString(Indices.STREET));
		setCity(c.getString(Indices.CITY));
		setPostalCode(c.getString(Indices.POSTAL_CODE));
		setCountry(c.getString(Indices.COUNTRY));
		setWebsite(c.getString(Indices.WEBSITE));
		setLat(c.getDouble(Indices.LAT));
		setLon(c.getDouble(Indices.LON));
		setRating(c.getDouble(Indices.RATING));
		setFormattedAddress(c.getString(Indices.FORMATTED_ADDRESS));
		setType(c.getString(Indices.TYPE));
		setRegion(c.getString(Indices.REGION));
		setStreetNumber(c.getString(Indices.STREET_NUMBER));
		setPosX(c.getDouble(Indices.POS_X));
		setPosY(c.getDouble(Indices.POS_Y));
		// Any integer above zero counts as favorite, so 1 gives true and 0 or a negative value
		// gives false.
		setFavorite(c.getInt(Indices.FAVORITE) > 0);
		setSlice(c.getLong(Indices.SLICE));
		setLevel(c.getLong(Indices.LEVEL));
		setDistance2car(c.getLong(Indices.DISTANCE2CAR));
		setDistance2current(c.getLong(Indices.DISTANCE2CURRENT));
		setReachability(c.getString(Indices.REACHABILITY));
		setUpdated(c.getLong(Indices.UPDATED));
		setVin(c.getString(Indices.VIN));
		setContactID(c.getString(Indices.CONTACT_I_D));
		setFavoriteDate(c.getLong(Indices.FAVORITE_DATE));
	}
	
	/**
	 * Reads the cursor's current row without moving the cursor, so the caller must position it
	 * first. makeDirty(false) has to follow the load, because the setters used while loading flag
	 * every column.
	 */
	public static PoiRecord fromCursor(Cursor source) {		
		PoiRecord poiRecord = new PoiRecord();
		poiRecord.setPropertiesFromCursor(source);
		poiRecord.makeDirty(false);
		return poiRecord;
	}
	
	/**
	 * Sets the bundle's class loader first so that the PoiRecord class can be resolved when the
	 * parcelled value is unpacked. Returns null when nothing is stored under name.
	 */
	public static PoiRecord fromBundle(Bundle extras, String name) {
		extras.setClassLoader(PoiRecord.class.getClassLoader());
		return (PoiRecord) extras.getParcelable(name);
	}
	
	/**
	 * Looks up one row by appending the id as a path segment, so id 42 queries CONTENT_URI
	 * followed by /42 with the full PROJECTION. The first row becomes a clean record through
	 * fromCursor.
	 */
	public static PoiRecord get(long id) {
		ContentResolver resolver = Mechanoid.b();
		
		Cursor c = null;
		try {
			c = resolver.query(
				CDCommContract.Poi.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), 
				PROJECTION, null, null, null);
			
			// moveToFirst is false for an empty result, which falls through to return null.
			if(c.moveToFirst()) {
				return fromCursor(c);
			}
		}
		finally {
			// Runs on both the early return and the fall-through to null.
			com.robotoworks.mechanoid.util.Closeables.a(c);
		}		
		
		return null;
	}
}
