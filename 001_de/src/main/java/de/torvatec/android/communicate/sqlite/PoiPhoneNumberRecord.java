/*
 * Maps one row of the POI phone number table (id, poiId, number, type) to an object that can be
 * read from a cursor, parcelled, and turned into a values builder. Setters record which columns
 * changed in per-column dirty flags, which createBuilder consults and makeDirty overwrites
 * together. The static get queries a single row by id through the content resolver and returns a
 * record whose flags are all cleared. poiId is a long, so it is parcelled and read from the cursor
 * as a long rather than a string.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

import de.torvatec.android.communicate.sqlite.CDCommContract.PoiPhoneNumber;
import de.torvatec.android.communicate.sqlite.CDCommContract.PoiPhoneNumber.Builder;

public class PoiPhoneNumberRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable
{

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<PoiPhoneNumberRecord> sFactory = new PoiPhoneNumberRecordFactory();
	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<PoiPhoneNumberRecord> getFactory() { return sFactory; }

	public static final Parcelable.Creator<PoiPhoneNumberRecord> CREATOR = new PoiPhoneNumberRecordParcelCreator();

	/**
	 * Column order here must match Indices, since cursor values are read by position.
	 */
	public static String[] PROJECTION = new String[] { 
			"_id" ,
			"poiId" ,
			"number" ,
			"type"		};

	@Override
	protected String[] _getProjection() { return PROJECTION; }

	public interface Indices {
		int _ID = 0;
		int POI_ID = 1;
		int NUMBER = 2;
		int TYPE = 3;
	}

	// fields
	private long mPoiId;
	private String mNumber;
	private String mType;

	// setters
	public void setPoiId(long value) { this.mPoiId = value; mPoiIdDirty = true; }
	public long getPoiId() { return mPoiId; }	
	public void setNumber(String value) { this.mNumber = value; mNumberDirty = true; }
	public String getNumber() { return mNumber; }	
	public void setType(String value) { this.mType = value; mTypeDirty = true; }
	public String getType() { return mType; }	


	// dirty flags
	private boolean mPoiIdDirty;
	private boolean mNumberDirty;
	private boolean mTypeDirty;

	public PoiPhoneNumberRecord() {
		super(PoiPhoneNumber.CONTENT_URI);
	}

	/**
	 * Mirrors writeToParcel: id, poiId as a long, number, type, then a three-element flag array in
	 * the order poiId, number, type.
	 */
	PoiPhoneNumberRecord(Parcel in)
	{
		super(PoiPhoneNumber.CONTENT_URI);

		setId(in.readLong());
		mPoiId = in.readLong();
		mNumber = in.readString();
		mType = in.readString();

		boolean[] dirtyFlags = new boolean[3];
		in.readBooleanArray(dirtyFlags);

		mPoiIdDirty = dirtyFlags[0];
		mNumberDirty = dirtyFlags[1];
		mTypeDirty = dirtyFlags[2];		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeLong(getId());
		parcel.writeLong(mPoiId);
		parcel.writeString(mNumber);
		parcel.writeString(mType);
		// Element order must match the indices 0 to 2 that the Parcel constructor reads back.
		parcel.writeBooleanArray(new boolean[] {mPoiIdDirty, mNumberDirty, mTypeDirty});
	}

	/**
	 * Builds the changed columns only, e.g. after setNumber and setType the builder holds number
	 * and type but no poiId.
	 */
	@Override
	protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
		Builder builder = PoiPhoneNumber.newBuilder();

		if(mPoiIdDirty) {
			builder.setPoiId(mPoiId);
		}

		if(mNumberDirty) {
			builder.setNumber(mNumber);
		}

		if(mTypeDirty) {
			builder.setType(mType);
		}

		return builder;
	}

	/**
	 * Passing true puts all three columns in the next builder; false leaves none.
	 */
	@Override
	public void makeDirty(boolean dirty) {
		mPoiIdDirty = dirty;
		mNumberDirty = dirty;
		mTypeDirty = dirty;
	}

	@Override
	protected void setPropertiesFromCursor(Cursor cursor) {
		setId(cursor.getLong(Indices._ID));
		setPoiId(cursor.getLong(Indices.POI_ID));
		setNumber(cursor.getString(Indices.NUMBER));
		setType(cursor.getString(Indices.TYPE));
	}

	/**
	 * Clearing the flags after loading is needed because each setter used to copy the cursor
	 * values marks its column dirty.
	 */
	public static PoiPhoneNumberRecord fromCursor(Cursor c) {
		PoiPhoneNumberRecord instance = new PoiPhoneNumberRecord();
		instance.setPropertiesFromCursor(c);
		instance.makeDirty(false);
		return instance;
	}

	public static PoiPhoneNumberRecord fromBundle(Bundle bundle, String name) {
		bundle.setClassLoader(PoiPhoneNumberRecord.class.getClassLoader());
		return bundle.getParcelable(name);
	}

	/**
	 * Perform synchronous query for specific record
	 * @param pid id of the record
	 * @return Record, or null if none is found
	 */
	public static PoiPhoneNumberRecord get(long pid) 
	{
		// Starts as null so the finally block can close whatever the query returned.
		Cursor cursor = null;

		ContentResolver resolver = Mechanoid.getContentResolver();
		try {
			// The id becomes the last path segment, e.g. pid 42 queries CONTENT_URI/42, with the
			// full projection and no selection or sort order.
			cursor = resolver.query(
					PoiPhoneNumber.CONTENT_URI
					.buildUpon()
					.appendPath(String.valueOf(pid))
					.build(),
					PoiPhoneNumberRecord.PROJECTION, null, null, null);


			if(cursor.moveToFirst()==false)
				return null;

			return fromCursor(cursor);
		}
		finally {
			// Runs on both the not-found and found paths; fromCursor has already copied the
			// values, so closing here does not affect the returned record.
			com.robotoworks.mechanoid.util.Closeables.closeSilently(cursor);
		}
	}
}
