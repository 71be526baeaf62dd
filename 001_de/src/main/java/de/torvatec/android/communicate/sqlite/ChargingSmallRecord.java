/*
 * Maps one row of the ChargingSmall content-provider table to a mutable object that can be loaded
 * from a cursor, turned into a values builder, and passed between components as a Parcelable. Each
 * column except _id has a field and a matching dirty flag. Setters raise the flag, and
 * createBuilder copies only flagged fields into the builder. fromCursor and get load a row and
 * then clear every flag, so the loaded values count as unchanged. The Parcel constructor and
 * writeToParcel must keep one shared field order, ending with a 24-entry dirty array, so pending
 * changes survive transfer.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.AbstractValuesBuilder;
import com.robotoworks.mechanoid.db.ActiveRecord;
import com.robotoworks.mechanoid.db.ActiveRecordFactory;
import com.robotoworks.mechanoid.util.Closeables;

public class ChargingSmallRecord extends ActiveRecord implements Parcelable {

	/**
	 * One factory instance, created when the class loads and handed to every caller of getFactory.
	 */
	private static ActiveRecordFactory<ChargingSmallRecord> sFactory = new ChargingSmallRecordCursorMapper();

	public static ActiveRecordFactory<ChargingSmallRecord> getFactory() {
		return sFactory;
	}

	/**
	 * Column positions inside PROJECTION, which setPropertiesFromCursor uses to read a cursor.
	 * They are only valid for a cursor queried with PROJECTION. For example, LAT is 4 because
	 * "lat" is the fifth entry. Adding or moving a column means changing this list, PROJECTION,
	 * the fields, the flags, both parcel methods and createBuilder together.
	 */
	public interface Indices {

		int _ID = 0;
		int TYPE = 1;
		int CHARGINSTATION_ID = 2;
		int NAME = 3;
		int LAT = 4;
		int LON = 5;
		int AVAILABILITY = 6;
		int ACCESS = 7;
		int OPENING_HOURS = 8;
		int LOCATION = 9;
		int OPERATOR = 10;
		int PREFERRED_PARTNER = 11;
		int FREE_CHARGE = 12;
		int PAYMENT_METHODS = 13;
		int AUTHENTICATION_METHODS = 14;
		int GREEN_ENERGY = 15;
		int FAVORITE = 16;
		int SERVICE_TYPE = 17;
		int DISTANCE2CAR = 18;
		int DISTANCE2CURRENT = 19;
		int REACHABILITY = 20;
		int UPDATED_DYNAMIC = 21;
		int UPDATED_STATIC = 22;
		int OPEN24H = 23;
		int IS_CHADEMO = 24;

	}

	/**
	 * Column names in the exact order the Indices constants expect; get passes this array to the
	 * query.
	 */
	public static String[] PROJECTION = new String[] { "_id", "Type",
			"charginstationId", "name", "lat", "lon", "availability", "access",
			"openingHours", "location", "operator", "preferredPartner",
			"freeCharge", "paymentMethods", "authenticationMethods",
			"greenEnergy", "favorite", "serviceType", "distance2car",
			"distance2current", "reachability", "updatedDynamic",
			"updatedStatic", "open24h", "isChademo" };

	/**
	 * Hands the shared PROJECTION array to ActiveRecord, not a copy.
	 */
	@Override
	protected String[] _getProjection() {
		return PROJECTION;
	}

	private String mType;

	private long mCharginstationId;

	private String mName;

	private double mLat;

	private double mLon;

	private String mAvailability;

	private String mAccess;

	private String mOpeningHours;

	private String mLocation;

	private String mOperator;

	private boolean mPreferredPartner;

	private boolean mFreeCharge;

	private String mPaymentMethods;

	private String mAuthenticationMethods;

	private boolean mGreenEnergy;

	private boolean mFavorite;

	private String mServiceType;

	private long mDistance2car;

	private long mDistance2current;

	private String mReachability;

	private long mUpdatedDynamic;

	private long mUpdatedStatic;

	private boolean mOpen24h;

	/**
	 * Kept as a raw long and parcelled with writeLong, unlike the boolean columns, which are
	 * stored as 0/1 ints.
	 */
	private long mIsChademo;

	/**
	 * One flag per column except _id. A setter sets its flag to true, makeDirty overwrites them
	 * all, and createBuilder reads them to choose which columns go into the builder.
	 */
	private boolean mTypeDirty;

	private boolean mCharginstationIdDirty;

	private boolean mNameDirty;

	private boolean mLatDirty;

	private boolean mLonDirty;

	private boolean mAvailabilityDirty;

	private boolean mAccessDirty;

	private boolean mOpeningHoursDirty;

	private boolean mLocationDirty;

	private boolean mOperatorDirty;

	private boolean mPreferredPartnerDirty;

	private boolean mFreeChargeDirty;

	private boolean mPaymentMethodsDirty;

	private boolean mAuthenticationMethodsDirty;

	private boolean mGreenEnergyDirty;

	private boolean mFavoriteDirty;

	private boolean mServiceTypeDirty;

	private boolean mDistance2carDirty;

	private boolean mDistance2currentDirty;

	private boolean mReachabilityDirty;

	private boolean mUpdatedDynamicDirty;

	private boolean mUpdatedStaticDirty;

	private boolean mOpen24hDirty;

	private boolean mIsChademoDirty;

	/**
	 * Each setter marks its column dirty even when the new value equals the old one, so
	 * setName(getName()) still puts the name into the next builder.
	 */
	public void setType(String val) {
		mType = val;
		mTypeDirty = true;
	}

	public String getType() {
		return mType;
	}

	public void setCharginstationId(long val) {
		mCharginstationId = val;
		mCharginstationIdDirty = true;
	}

	public long getCharginstationId() {
		return mCharginstationId;
	}

	public void setName(String val) {
		mName = val;
		mNameDirty = true;
	}

	public String getName() {
		return mName;
	}

	public void setLat(double val) {
		mLat = val;
		mLatDirty = true;
	}

	public double getLat() {
		return mLat;
	}

	public void setLon(double val) {
		mLon = val;
		mLonDirty = true;
	}

	public double getLon() {
		return mLon;
	}

	public void setAvailability(String val) {
		mAvailability = val;
		mAvailabilityDirty = true;
	}

	public String getAvailability() {
		return mAvailability;
	}

	public void setAccess(String val) {
		mAccess = val;
		mAccessDirty = true;
	}

	public String getAccess() {
		return mAccess;
	}

	public void setOpeningHours(String val) {
		mOpeningHours = val;
		mOpeningHoursDirty = true;
	}

	public String getOpeningHours() {
		return mOpeningHours;
	}

	public void setLocation(String val) {
		mLocation = val;
		mLocationDirty = true;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setOperator(String val) {
		mOperator = val;
		mOperatorDirty = true;
	}

	public String getOperator() {
		return mOperator;
	}

	public void setPreferredPartner(boolean val) {
		mPreferredPartner = val;
		mPreferredPartnerDirty = true;
	}

	public boolean getPreferredPartner() {
		return mPreferredPartner;
	}

	public void setFreeCharge(boolean val) {
		mFreeCharge = val;
		mFreeChargeDirty = true;
	}

	public boolean getFreeCharge() {
		return mFreeCharge;
	}

	public void setPaymentMethods(String val) {
		mPaymentMethods = val;
		mPaymentMethodsDirty = true;
	}

	public String getPaymentMethods() {
		return mPaymentMethods;
	}

	public void setAuthenticationMethods(String val) {
		mAuthenticationMethods = val;
		mAuthenticationMethodsDirty = true;
	}

	public String getAuthenticationMethods() {
		return mAuthenticationMethods;
	}

	public void setGreenEnergy(boolean val) {
		mGreenEnergy = val;
		mGreenEnergyDirty = true;
	}

	public boolean getGreenEnergy() {
		return mGreenEnergy;
	}

	public void setFavorite(boolean val) {
		mFavorite = val;
		mFavoriteDirty = true;
	}

	public boolean getFavorite() {
		return mFavorite;
	}

	public void setServiceType(String val) {
		mServiceType = val;
		mServiceTypeDirty = true;
	}

	public String getServiceType() {
		return mServiceType;
	}

	public void setDistance2car(long val) {
		mDistance2car = val;
		mDistance2carDirty = true;
	}

	public long getDistance2car() {
		return mDistance2car;
	}

	public void setDistance2current(long val) {
		mDistance2current = val;
		mDistance2currentDirty = true;
	}

	public long getDistance2current() {
		return mDistance2current;
	}

	public void setReachability(String val) {
		mReachability = val;
		mReachabilityDirty = true;
	}

	public String getReachability() {
		return mReachability;
	}

	public void setUpdatedDynamic(long val) {
		mUpdatedDynamic = val;
		mUpdatedDynamicDirty = true;
	}

	public long getUpdatedDynamic() {
		return mUpdatedDynamic;
	}

	public void setUpdatedStatic(long val) {
		mUpdatedStatic = val;
		mUpdatedStaticDirty = true;
	}

	public long getUpdatedStatic() {
		return mUpdatedStatic;
	}

	public void setOpen24h(boolean val) {
		mOpen24h = val;
		mOpen24hDirty = true;
	}

	public boolean getOpen24h() {
		return mOpen24h;
	}

	public void setIsChademo(long val) {
		mIsChademo = val;
		mIsChademoDirty = true;
	}

	public long getIsChademo() {
		return mIsChademo;
	}

	/**
	 * A new record binds to the ChargingSmall content URI. Its fields hold Java defaults (null, 0,
	 * false) and every dirty flag is false until a setter runs.
	 */
	public ChargingSmallRecord() {
		super(CDCommContract.ChargingSmall.CONTENT_URI);
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them: id first, then the 24 columns,
	 * then the flags. Any change to one method's order must be made in the other too, or values
	 * land in the wrong fields.
	 */
	ChargingSmallRecord(Parcel source) {
		super(CDCommContract.ChargingSmall.CONTENT_URI);
		setId(source.readLong());
		mType = source.readString();
		mCharginstationId = source.readLong();
		mName = source.readString();
		mLat = source.readDouble();
		mLon = source.readDouble();
		mAvailability = source.readString();
		mAccess = source.readString();
		mOpeningHours = source.readString();
		mLocation = source.readString();
		mOperator = source.readString();
		// Booleans arrive as ints; any value above zero is true, matching the 1/0 that
		// writeToParcel writes.
		mPreferredPartner = source.readInt() > 0;
		mFreeCharge = source.readInt() > 0;
		mPaymentMethods = source.readString();
		mAuthenticationMethods = source.readString();
		mGreenEnergy = source.readInt() > 0;
		mFavorite = source.readInt() > 0;
		mServiceType = source.readString();
		mDistance2car = source.readLong();
		mDistance2current = source.readLong();
		mReachability = source.readString();
		mUpdatedDynamic = source.readLong();
		mUpdatedStatic = source.readLong();
		mOpen24h = source.readInt() > 0;
		mIsChademo = source.readLong();

		// The array length must equal the 24 flags writeToParcel writes, because readBooleanArray
		// fills a caller-sized array.
		boolean[] dirtyFlags = new boolean[24];
		source.readBooleanArray(dirtyFlags);
		// Position n here matches position n in the array written by writeToParcel; for example,
		// index 10 is the preferred-partner flag.
		mTypeDirty = dirtyFlags[0];
		mCharginstationIdDirty = dirtyFlags[1];
		mNameDirty = dirtyFlags[2];
		mLatDirty = dirtyFlags[3];
		mLonDirty = dirtyFlags[4];
		mAvailabilityDirty = dirtyFlags[5];
		mAccessDirty = dirtyFlags[6];
		mOpeningHoursDirty = dirtyFlags[7];
		mLocationDirty = dirtyFlags[8];
		mOperatorDirty = dirtyFlags[9];
		mPreferredPartnerDirty = dirtyFlags[10];
		mFreeChargeDirty = dirtyFlags[11];
		mPaymentMethodsDirty = dirtyFlags[12];
		mAuthenticationMethodsDirty = dirtyFlags[13];
		mGreenEnergyDirty = dirtyFlags[14];
		mFavoriteDirty = dirtyFlags[15];
		mServiceTypeDirty = dirtyFlags[16];
		mDistance2carDirty = dirtyFlags[17];
		mDistance2currentDirty = dirtyFlags[18];
		mReachabilityDirty = dirtyFlags[19];
		mUpdatedDynamicDirty = dirtyFlags[20];
		mUpdatedStaticDirty = dirtyFlags[21];
		mOpen24hDirty = dirtyFlags[22];
		mIsChademoDirty = dirtyFlags[23];
	}

	/**
	 * Zero means the parcel carries no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first, via getId, because the Parcel constructor restores it with setId
		// before reading any column.
		dest.writeLong(getId());
		dest.writeString(mType);
		dest.writeLong(mCharginstationId);
		dest.writeString(mName);
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
		dest.writeString(mAvailability);
		dest.writeString(mAccess);
		dest.writeString(mOpeningHours);
		dest.writeString(mLocation);
		dest.writeString(mOperator);
		// Booleans are written as ints, 1 for true and 0 for false, and read back with a
		// greater-than-zero test.
		dest.writeInt(mPreferredPartner ? 1 : 0);
		dest.writeInt(mFreeCharge ? 1 : 0);
		dest.writeString(mPaymentMethods);
		dest.writeString(mAuthenticationMethods);
		dest.writeInt(mGreenEnergy ? 1 : 0);
		dest.writeInt(mFavorite ? 1 : 0);
		dest.writeString(mServiceType);
		dest.writeLong(mDistance2car);
		dest.writeLong(mDistance2current);
		dest.writeString(mReachability);
		dest.writeLong(mUpdatedDynamic);
		dest.writeLong(mUpdatedStatic);
		dest.writeInt(mOpen24h ? 1 : 0);
		dest.writeLong(mIsChademo);
		// Dirty flags go last so a record rebuilt from a parcel keeps track of which columns have
		// unsaved changes. The order here fixes the indices the Parcel constructor reads.
		dest.writeBooleanArray(new boolean[] { mTypeDirty,
				mCharginstationIdDirty, mNameDirty, mLatDirty, mLonDirty,
				mAvailabilityDirty, mAccessDirty, mOpeningHoursDirty,
				mLocationDirty, mOperatorDirty, mPreferredPartnerDirty,
				mFreeChargeDirty, mPaymentMethodsDirty,
				mAuthenticationMethodsDirty, mGreenEnergyDirty, mFavoriteDirty,
				mServiceTypeDirty, mDistance2carDirty, mDistance2currentDirty,
				mReachabilityDirty, mUpdatedDynamicDirty, mUpdatedStaticDirty,
				mOpen24hDirty, mIsChademoDirty });
	}

	/**
	 * Android's Parcelable contract requires this public static CREATOR, for example when
	 * fromBundle calls Bundle.getParcelable.
	 */
	public static final Parcelable.Creator<ChargingSmallRecord> CREATOR = new ChargingSmallRecordParcelCreator();

	/**
	 * Builds the column values from flagged fields only. For example, after fromCursor followed by
	 * setFavorite(true), the builder holds just the favorite column. _id is never added because it
	 * has no flag.
	 */
	@Override
	protected AbstractValuesBuilder createBuilder() {
		CDCommContract.ChargingSmall.Builder builder = CDCommContract.ChargingSmall.newBuilder();
		if (mTypeDirty)
			builder.setType(mType);

		if (mCharginstationIdDirty)
			builder.setCharginstationId(mCharginstationId);

		if (mNameDirty)
			builder.setName(mName);

		if (mLatDirty)
			builder.setLat(mLat);

		if (mLonDirty)
			builder.setLon(mLon);

		if (mAvailabilityDirty)
			builder.setAvailability(mAvailability);

		if (mAccessDirty)
			builder.setAccess(mAccess);

		if (mOpeningHoursDirty)
			builder.setOpeningHours(mOpeningHours);

		if (mLocationDirty)
			builder.setLocation(mLocation);

		if (mOperatorDirty)
			builder.setOperator(mOperator);

		if (mPreferredPartnerDirty)
			builder.setPreferredPartner(mPreferredPartner);

		if (mFreeChargeDirty)
			builder.setFreeCharge(mFreeCharge);

		if (mPaymentMethodsDirty)
			builder.setPaymentMethods(mPaymentMethods);

		if (mAuthenticationMethodsDirty)
			builder.setAuthenticationMethods(mAuthenticationMethods);

		if (mGreenEnergyDirty)
			builder.setGreenEnergy(mGreenEnergy);

		if (mFavoriteDirty)
			builder.setFavorite(mFavorite);

		if (mServiceTypeDirty)
			builder.setServiceType(mServiceType);

		if (mDistance2carDirty)
			builder.setDistance2car(mDistance2car);

		if (mDistance2currentDirty)
			builder.setDistance2current(mDistance2current);

		if (mReachabilityDirty)
			builder.setReachability(mReachability);

		if (mUpdatedDynamicDirty)
			builder.setUpdatedDynamic(mUpdatedDynamic);

		if (mUpdatedStaticDirty)
			builder.setUpdatedStatic(mUpdatedStatic);

		if (mOpen24hDirty)
			builder.setOpen24h(mOpen24h);

		if (mIsChademoDirty)
			builder.setIsChademo(mIsChademo);

		return builder;
	}

	/**
	 * Sets all 24 flags to one value. Passing true forces every column into the next builder.
	 * Passing false marks the record as matching what was last read.
	 */
	@Override
	public void makeDirty(boolean value) {
		mTypeDirty = value;
		mCharginstationIdDirty = value;
		mNameDirty = value;
		mLatDirty = value;
		mLonDirty = value;
		mAvailabilityDirty = value;
		mAccessDirty = value;
		mOpeningHoursDirty = value;
		mLocationDirty = value;
		mOperatorDirty = value;
		mPreferredPartnerDirty = value;
		mFreeChargeDirty = value;
		mPaymentMethodsDirty = value;
		mAuthenticationMethodsDirty = value;
		mGreenEnergyDirty = value;
		mFavoriteDirty = value;
		mServiceTypeDirty = value;
		mDistance2carDirty = value;
		mDistance2currentDirty = value;
		mReachabilityDirty = value;
		mUpdatedDynamicDirty = value;
		mUpdatedStaticDirty = value;
		mOpen24hDirty = value;
		mIsChademoDirty = value;
	}

	/**
	 * Reads the cursor's current row by the Indices positions. Because each value goes through its
	 * setter, every flag is true afterwards. fromCursor clears them, but a direct caller of this
	 * method gets a fully dirty record.
	 */
	@Override
	protected void setPropertiesFromCursor(Cursor cursor) {

		// The id goes through setId, so it does not touch any dirty flag.
		setId(cursor.getLong(Indices._ID));

		setType(cursor.getString(Indices.TYPE));

		setCharginstationId(cursor.getLong(Indices.CHARGINSTATION_ID));

		setName(cursor.getString(Indices.NAME));

		setLat(cursor.getDouble(Indices.LAT));

		setLon(cursor.getDouble(Indices.LON));

		setAvailability(cursor.getString(Indices.AVAILABILITY));

		setAccess(cursor.getString(Indices.ACCESS));

		setOpeningHours(cursor.getString(Indices.OPENING_HOURS));

		setLocation(cursor.getString(Indices.LOCATION));

		setOperator(cursor.getString(Indices.OPERATOR));

		// Integer columns become booleans with a greater-than-zero test; for example, 1 gives true
		// and 0 gives false.
		setPreferredPartner(cursor.getInt(Indices.PREFERRED_PARTNER) > 0);

		setFreeCharge(cursor.getInt(Indices.FREE_CHARGE) > 0);

		setPaymentMethods(cursor.getString(Indices.PAYMENT_METHODS));

		setAuthenticationMethods(cursor
				.getString(Indices.AUTHENTICATION_METHODS));

		setGreenEnergy(cursor.getInt(Indices.GREEN_ENERGY) > 0);

		setFavorite(cursor.getInt(Indices.FAVORITE) > 0);

		setServiceType(cursor.getString(Indices.SERVICE_TYPE));

		setDistance2car(cursor.getLong(Indices.DISTANCE2CAR));

		setDistance2current(cursor.getLong(Indices.DISTANCE2CURRENT));

		setReachability(cursor.getString(Indices.REACHABILITY));

		setUpdatedDynamic(cursor.getLong(Indices.UPDATED_DYNAMIC));

		setUpdatedStatic(cursor.getLong(Indices.UPDATED_STATIC));

		setOpen24h(cursor.getInt(Indices.OPEN24H) > 0);

		// Copied as a plain long with no boolean conversion, matching the field's type.
		setIsChademo(cursor.getLong(Indices.IS_CHADEMO));

	}

	/**
	 * Uses the row the cursor is already on; it neither moves nor closes the cursor, so the caller
	 * must position it first and close it afterwards.
	 */
	public static ChargingSmallRecord fromCursor(Cursor cursor) {
		ChargingSmallRecord record = new ChargingSmallRecord();
		record.setPropertiesFromCursor(cursor);

		// the data is not dirty: it is the same
		// as what's stored in the backend
		record.makeDirty(false);
		return record;
	}

	/**
	 * Setting the bundle's class loader lets it find this class while unparcelling the record. If
	 * the key has no entry, getParcelable returns null.
	 */
	public static ChargingSmallRecord fromBundle(Bundle bundle, String key) {
		bundle.setClassLoader(ChargingSmallRecord.class.getClassLoader());
		return bundle.getParcelable(key);
	}

	/**
	 * Looks up one row by appending the id to the content URI, so id 42 queries CONTENT_URI/42.
	 * Only the first row of the result is used, and the cursor is closed whatever the outcome.
	 */
	public static ChargingSmallRecord get(long id) {

		Cursor cursor = null;
		ContentResolver cr = Mechanoid.getContentResolver();

		try {
			cursor = cr.query(CDCommContract.ChargingSmall.CONTENT_URI.buildUpon()
					.appendPath(String.valueOf(id)).build(), PROJECTION, null,
					null, null);

			// moveToFirst returns false on an empty cursor, so a missing id gives null instead of
			// a record.
			if (!cursor.moveToFirst()) {
				return null;
			}

			return fromCursor(cursor);

		} finally {
			// Runs on both return paths and when the query or mapping throws, so the cursor is
			// released in every case.
			Closeables.closeSilently(cursor);
		}

	}
	
	
}
