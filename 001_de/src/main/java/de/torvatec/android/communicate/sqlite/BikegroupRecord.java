/*
 * Maps one row of the Bikegroup table to a mutable object that can be loaded from a cursor or by
 * id, sent between components as a Parcelable, and turned back into a values builder. Each of the
 * 17 data columns has a field and a dirty flag. Setters raise the flag, and createBuilder copies
 * only flagged columns, so a record made by fromCursor starts clean and collects only later
 * changes. PROJECTION, Indices and the literal indices in setPropertiesFromCursor share one column
 * order, and writeToParcel and the Parcel constructor share one field order.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class BikegroupRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {
	
	/**
	 * There is one value per non-id column of PROJECTION; the row id is not a field here but is
	 * set and read through the inherited setId and getId.
	 */
	private String mName;
	private long mUsed;
	private long mCanBeRented;
	private long mCanBeReturned;
	private long mFavorite;
	private long mMaxSlots;
	private long mUsedSlots;
	private double mLat;
	private double mLon;
	private String mStreet;
	private String mCity;
	private String mPostalCode;
	private String mCountry;
	private long mCreated;
	private String mProviderName;
	private long mNumber;
	private long mDistance;
	/**
	 * One flag per column field is set to true by that column's setter and set in bulk by
	 * makeDirty; _id has no flag, so createBuilder never puts the id into the builder.
	 */
	private boolean mNameDirty;
	private boolean mUsedDirty;
	private boolean mCanBeRentedDirty;
	private boolean mCanBeReturnedDirty;
	private boolean mFavoriteDirty;
	private boolean mMaxSlotsDirty;
	private boolean mUsedSlotsDirty;
	private boolean mLatDirty;
	private boolean mLonDirty;
	private boolean mStreetDirty;
	private boolean mCityDirty;
	private boolean mPostalCodeDirty;
	private boolean mCountryDirty;
	private boolean mCreatedDirty;
	private boolean mProviderNameDirty;
	private boolean mNumberDirty;
	private boolean mDistanceDirty;
	
	/**
	 * Returns the one cursor mapper instance, created when the class is initialised and shared by
	 * all callers.
	 */
	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<BikegroupRecord> getFactory() {
		return sFactory;
	}

	/**
	 * These are column positions within PROJECTION; for example, LAT is 8 because "lat" is its
	 * ninth entry, so keep both in step when columns are added or reordered.
	 */
	public static interface Indices {
		public static final int _ID = 0;
		public static final int NAME = 1;
		public static final int USED = 2;
		public static final int CAN_BE_RENTED = 3;
		public static final int CAN_BE_RETURNED = 4;
		public static final int FAVORITE = 5;
		public static final int MAX_SLOTS = 6;
		public static final int USED_SLOTS = 7;
		public static final int LAT = 8;
		public static final int LON = 9;
		public static final int STREET = 10;
		public static final int CITY = 11;
		public static final int POSTAL_CODE = 12;
		public static final int COUNTRY = 13;
		public static final int CREATED = 14;
		public static final int PROVIDER_NAME = 15;
		public static final int NUMBER = 16;
		public static final int DISTANCE = 17;
	}

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<BikegroupRecord> sFactory = new BikegroupRecordCursorMapper();
	
	/**
	 * get passes this array to its query, and its order fixes the positions that
	 * setPropertiesFromCursor reads, so a cursor built with another column order fills the wrong
	 * fields.
	 */
	public static String[] PROJECTION = new String[] { 
		"_id",
		"name",
		"used",
		"canBeRented",
		"canBeReturned",
		"favorite",
		"maxSlots",
		"usedSlots",
		"lat",
		"lon",
		"street",
		"city",
		"postalCode",
		"country",
		"created",
		"providerName",
		"number",
		"distance"
	};
			
	@Override
	protected String[] _getProjection() {
		return PROJECTION;
	}
	

	/**
	 * Each setter stores the value and raises its flag even if the value is unchanged, so
	 * re-assigning the same value still puts that column into the next builder.
	 */
	public void setName(String value) {
		mName = value;
		mNameDirty = true;
	}

	public String getName() {
		return mName;
	}
	
	public void setUsed(long value) {
		mUsed = value;
		mUsedDirty = true;
	}

	public long getUsed() {
		return mUsed;
	}
	
	public void setCanBeRented(long value) {
		mCanBeRented = value;
		mCanBeRentedDirty = true;
	}

	public long getCanBeRented() {
		return mCanBeRented;
	}
	
	public void setCanBeReturned(long value) {
		mCanBeReturned = value;
		mCanBeReturnedDirty = true;
	}

	public long getCanBeReturned() {
		return mCanBeReturned;
	}
	
	public void setFavorite(long value) {
		mFavorite = value;
		mFavoriteDirty = true;
	}

	public long getFavorite() {
		return mFavorite;
	}
	
	public void setMaxSlots(long value) {
		mMaxSlots = value;
		mMaxSlotsDirty = true;
	}

	public long getMaxSlots() {
		return mMaxSlots;
	}
	
	public void setUsedSlots(long value) {
		mUsedSlots = value;
		mUsedSlotsDirty = true;
	}

	public long getUsedSlots() {
		return mUsedSlots;
	}
	
	public void setLat(double value) {
		mLat = value;
		mLatDirty = true;
	}

	public double getLat() {
		return mLat;
	}
	
	public void setLon(double value) {
		mLon = value;
		mLonDirty = true;
	}

	public double getLon() {
		return mLon;
	}
	
	public void setStreet(String value) {
		mStreet = value;
		mStreetDirty = true;
	}

	public String getStreet() {
		return mStreet;
	}
	
	public void setCity(String value) {
		mCity = value;
		mCityDirty = true;
	}

	public String getCity() {
		return mCity;
	}
	
	public void setPostalCode(String value) {
		mPostalCode = value;
		mPostalCodeDirty = true;
	}

	public String getPostalCode() {
		return mPostalCode;
	}
	
	public void setCountry(String value) {
		mCountry = value;
		mCountryDirty = true;
	}

	public String getCountry() {
		return mCountry;
	}
	
	public void setCreated(long value) {
		mCreated = value;
		mCreatedDirty = true;
	}

	public long getCreated() {
		return mCreated;
	}
	
	public void setProviderName(String value) {
		mProviderName = value;
		mProviderNameDirty = true;
	}

	public String getProviderName() {
		return mProviderName;
	}
	
	public void setNumber(long value) {
		mNumber = value;
		mNumberDirty = true;
	}

	public long getNumber() {
		return mNumber;
	}
	
	public void setDistance(long value) {
		mDistance = value;
		mDistanceDirty = true;
	}

	public long getDistance() {
		return mDistance;
	}
	
	/**
	 * All fields start at Java defaults (null, 0 or 0.0) with every dirty flag false.
	 */
	public BikegroupRecord() {
		super(CDCommContract.Bikegroup.CONTENT_URI);
	}

	/**
	 * Reads the id, the 17 values, then the 17 flags in exactly the order writeToParcel wrote
	 * them; one field out of order shifts every later value. Fields are assigned directly, not
	 * through setters, so the dirty state comes only from the parcelled flags.
	 */
	BikegroupRecord(Parcel in) {
		super(CDCommContract.Bikegroup.CONTENT_URI);

		this.setId(in.readLong());
		this.mName = in.readString();
		this.mUsed = in.readLong();
		this.mCanBeRented = in.readLong();
		this.mCanBeReturned = in.readLong();
		this.mFavorite = in.readLong();
		this.mMaxSlots = in.readLong();
		this.mUsedSlots = in.readLong();
		this.mLat = in.readDouble();
		this.mLon = in.readDouble();
		this.mStreet = in.readString();
		this.mCity = in.readString();
		this.mPostalCode = in.readString();
		this.mCountry = in.readString();
		this.mCreated = in.readLong();
		this.mProviderName = in.readString();
		this.mNumber = in.readLong();
		this.mDistance = in.readLong();
		// The length must match the 17 flags that writeToParcel writes; Parcel.readBooleanArray
		// throws when the lengths differ.
		boolean[] dirtyFlags = new boolean[17];
		in.readBooleanArray(dirtyFlags);

		this.mNameDirty = dirtyFlags[0];
		this.mUsedDirty = dirtyFlags[1];
		this.mCanBeRentedDirty = dirtyFlags[2];
		this.mCanBeReturnedDirty = dirtyFlags[3];
		this.mFavoriteDirty = dirtyFlags[4];
		this.mMaxSlotsDirty = dirtyFlags[5];
		this.mUsedSlotsDirty = dirtyFlags[6];
		this.mLatDirty = dirtyFlags[7];
		this.mLonDirty = dirtyFlags[8];
		this.mStreetDirty = dirtyFlags[9];
		this.mCityDirty = dirtyFlags[10];
		this.mPostalCodeDirty = dirtyFlags[11];
		this.mCountryDirty = dirtyFlags[12];
		this.mCreatedDirty = dirtyFlags[13];
		this.mProviderNameDirty = dirtyFlags[14];
		this.mNumberDirty = dirtyFlags[15];
		this.mDistanceDirty = dirtyFlags[16];
	}

	/**
	 * Android needs this public static CREATOR field to rebuild records from a Parcel, for example
	 * when fromBundle reads one back.
	 */
	public static final Parcelable.Creator<BikegroupRecord> CREATOR = new BikegroupRecordParcelCreator();		

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(getId());
		out.writeString(mName);
		out.writeLong(mUsed);
		out.writeLong(mCanBeRented);
		out.writeLong(mCanBeReturned);
		out.writeLong(mFavorite);
		out.writeLong(mMaxSlots);
		out.writeLong(mUsedSlots);
		out.writeDouble(mLat);
		out.writeDouble(mLon);
		out.writeString(mStreet);
		out.writeString(mCity);
		out.writeString(mPostalCode);
		out.writeString(mCountry);
		out.writeLong(mCreated);
		out.writeString(mProviderName);
		out.writeLong(mNumber);
		out.writeLong(mDistance);

		boolean [] dirtyFlags = new boolean[17];
		dirtyFlags[0] = mNameDirty;
		dirtyFlags[1] = mUsedDirty;
		dirtyFlags[2] = mCanBeRentedDirty;
		dirtyFlags[3] = mCanBeReturnedDirty;
		dirtyFlags[4] = mFavoriteDirty;
		dirtyFlags[5] = mMaxSlotsDirty;
		dirtyFlags[6] = mUsedSlotsDirty;
		dirtyFlags[7] = mLatDirty;
		dirtyFlags[8] = mLonDirty;
		dirtyFlags[9] = mStreetDirty;
		dirtyFlags[10] = mCityDirty;
		dirtyFlags[11] = mPostalCodeDirty;
		dirtyFlags[12] = mCountryDirty;
		dirtyFlags[13] = mCreatedDirty;
		dirtyFlags[14] = mProviderNameDirty;
		dirtyFlags[15] = mNumberDirty;
		dirtyFlags[16] = mDistanceDirty;
		out.writeBooleanArray(dirtyFlags);
	}

	@Override
	protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
		CDCommContract.Bikegroup.Builder builder = CDCommContract.Bikegroup.newBuilder();

		if (mNameDirty)
			builder.setName(mName);

		if (mUsedDirty)
			builder.setUsed(mUsed);

		if (mCanBeRentedDirty)
			builder.setCanBeRented(mCanBeRented);

		if (mCanBeReturnedDirty)
			builder.setCanBeReturned(mCanBeReturned);

		if (mFavoriteDirty)
			builder.setFavorite(mFavorite);

		if (mMaxSlotsDirty)
			builder.setMaxSlots(mMaxSlots);

		if (mUsedSlotsDirty)
			builder.setUsedSlots(mUsedSlots);

		if (mLatDirty)
			builder.setLat(mLat);

		if (mLonDirty)
			builder.setLon(mLon);

		if (mStreetDirty)
			builder.setStreet(mStreet);

		if (mCityDirty)
			builder.setCity(mCity);

		if (mPostalCodeDirty)
			builder.setPostalCode(mPostalCode);

		if (mCountryDirty)
			builder.setCountry(mCountry);

		if (mCreatedDirty)
			builder.setCreated(mCreated);

		if (mProviderNameDirty)
			builder.setProviderName(mProviderName);

		if (mNumberDirty)
			builder.setNumber(mNumber);

		if (mDistanceDirty)
			builder.setDistance(mDistance);

		return builder;
	}

	@Override
	public void makeDirty(boolean dirty) {
		mNameDirty = dirty;
		mUsedDirty = dirty;
		mCanBeRentedDirty = dirty;
		mCanBeReturnedDirty = dirty;
		mFavoriteDirty = dirty;
		mMaxSlotsDirty = dirty;
		mUsedSlotsDirty = dirty;
		mLatDirty = dirty;
		mLonDirty = dirty;
		mStreetDirty = dirty;
		mCityDirty = dirty;
		mPostalCodeDirty = dirty;
		mCountryDirty = dirty;
		mCreatedDirty = dirty;
		mProviderNameDirty = dirty;
		mNumberDirty = dirty;
		mDistanceDirty = dirty;
	}

	@Override
	protected void setPropertiesFromCursor(Cursor cursor) {		
		setId(cursor.getLong(0));
		setName(cursor.getString(1));
		setUsed(cursor.getLong(2));
		setCanBeRented(cursor.getLong(3));
		setCanBeReturned(cursor.getLong(4));
		setFavorite(cursor.getLong(5));
		setMaxSlots(cursor.getLong(6));
		setUsedSlots(cursor.getLong(7));
		setLat(cursor.getDouble(8));
		setLon(cursor.getDouble(9));
		setStreet(cursor.getString(10));
		setCity(cursor.getString(11));
		setPostalCode(cursor.getString(12));
		setCountry(cursor.getString(13));
		setCreated(cursor.getLong(14));
		setProviderName(cursor.getString(15));
		setNumber(cursor.getLong(16));
		setDistance(cursor.getLong(17));
	}
	
	/**
	 * The method reads the cursor's current row, which the caller must position first. The
	 * makeDirty(false) call is needed because without it the freshly loaded record would report
	 * all 17 columns as changed.
	 */
	public static BikegroupRecord fromCursor(Cursor cursor) {
		BikegroupRecord instance = new BikegroupRecord();
		instance.setPropertiesFromCursor(cursor);
		instance.makeDirty(false);
		return instance;
	}

	/**
	 * The class loader must be set before getParcelable so the Bundle can find BikegroupRecord
	 * while unparcelling; a key that is not in the bundle yields null.
	 */
	public static BikegroupRecord fromBundle(Bundle bundle, String key) {
		bundle.setClassLoader(BikegroupRecord.class.getClassLoader());
		return bundle.getParcelable(key);
	}

	/**
	 * Appends the id as a path segment, so id 42 queries CONTENT_URI/42 with PROJECTION. It
	 * returns null if the cursor has no rows, otherwise a clean record built from the first row.
	 */
	public static BikegroupRecord get(long id) {
        final ContentResolver resolver = Mechanoid.b();
        Cursor c = null;
        try {        	
    		c = resolver.query(CDCommContract.Bikegroup.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), PROJECTION, null,null,null);
    		if(!c.moveToFirst())
    			return null;
    		return BikegroupRecord.fromCursor(c);
        }
        finally {
        	// The finally block runs on every exit, including the null return and an exception
        	// from query, in which case c is still null.
        	com.robotoworks.mechanoid.util.Closeables.a(c);
        }
	}
}
