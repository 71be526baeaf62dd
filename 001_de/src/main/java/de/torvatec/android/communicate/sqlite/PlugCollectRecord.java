/*
 * Maps one row of the plug collect table (id, serverId, label) to an object that can be loaded
 * from a cursor, handed between components as a Parcelable, and turned into a values builder. Each
 * setter marks its column dirty, createBuilder copies only dirty columns, and makeDirty sets or
 * clears every flag at once. Rows loaded through fromCursor or get start with all flags cleared,
 * so only later edits reach the builder.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

import de.torvatec.android.communicate.sqlite.CDCommContract.PlugCollect;
import de.torvatec.android.communicate.sqlite.CDCommContract.PlugCollect.Builder;

/**
 * Class representing a record of the plug collect entries
 */
public class PlugCollectRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable
{

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<PlugCollectRecord> sFactory = new PlugCollectRecordFactory();
	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<PlugCollectRecord> getFactory() { return sFactory; }

	public static final Parcelable.Creator<PlugCollectRecord> CREATOR = new PlugCollectRecordParcelCreator();

	/**
	 * The order here fixes the positions in Indices; a cursor built with a different column order
	 * would be read at the wrong positions by setPropertiesFromCursor.
	 */
	public static String[] PROJECTION = new String[] { 
			"_id" ,
			"serverId" ,
			"label"		};

	@Override
	protected String[] _getProjection() { return PROJECTION; }

	/**
	 * Zero-based positions into PROJECTION, e.g. LABEL = 2 reads the third column, "label".
	 */
	public interface Indices {
		int _ID = 0;
		int SERVER_ID = 1;
		int LABEL = 2;
	}

	// fields
	private String mServerId;
	private String mLabel;

	// setters
	public void setServerId(String value) { this.mServerId = value; mServerIdDirty = true; }
	public String getServerId() { return mServerId; }	
	public void setLabel(String value) { this.mLabel = value; mLabelDirty = true; }
	public String getLabel() { return mLabel; }	


	// dirty flags
	private boolean mServerIdDirty;
	private boolean mLabelDirty;

	public PlugCollectRecord() {
		super(PlugCollect.CONTENT_URI);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, serverId, label, then a two-element
	 * dirty array; changing one side alone shifts every later value.
	 */
	PlugCollectRecord(Parcel in)
	{
		super(PlugCollect.CONTENT_URI);

		setId(in.readLong());
		mServerId = in.readString();
		mLabel = in.readString();

		boolean[] dirtyFlags = new boolean[2];
		in.readBooleanArray(dirtyFlags);

		mServerIdDirty = dirtyFlags[0];
		mLabelDirty = dirtyFlags[1];		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeLong(getId());
		parcel.writeString(mServerId);
		parcel.writeString(mLabel);
		parcel.writeBooleanArray(new boolean[] {mServerIdDirty, mLabelDirty});
	}

	/**
	 * Only columns set since the flags were last cleared go into the builder, e.g. after setLabel
	 * alone it holds label but not serverId.
	 */
	@Override
	protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
		Builder builder = PlugCollect.newBuilder();

		if(mServerIdDirty) {
			builder.setServerId(mServerId);
		}

		if(mLabelDirty) {
			builder.setLabel(mLabel);
		}

		return builder;
	}

	@Override
	public void makeDirty(boolean dirty) {
		mServerIdDirty = dirty;
		mLabelDirty = dirty;
	}

	@Override
	protected void setPropertiesFromCursor(Cursor cursor) {
		setId(cursor.getLong(Indices._ID));
		setServerId(cursor.getString(Indices.SERVER_ID));
		setLabel(cursor.getString(Indices.LABEL));
	}

	/**
	 * The setters used by setPropertiesFromCursor mark every column dirty, so makeDirty(false) is
	 * what leaves a freshly loaded record unchanged.
	 */
	public static PlugCollectRecord fromCursor(Cursor c) {
		PlugCollectRecord instance = new PlugCollectRecord();
		instance.setPropertiesFromCursor(c);
		instance.makeDirty(false);
		return instance;
	}

	/**
	 * The class loader is set first so the bundle can rebuild this class when unparcelling.
	 */
	public static PlugCollectRecord fromBundle(Bundle bundle, String name) {
		bundle.setClassLoader(PlugCollectRecord.class.getClassLoader());
		return bundle.getParcelable(name);
	}

	/**
	 * Perform synchronous query for specific record
	 * @param pid id of the record
	 * @return Record, or null if none is found
	 */
	public static PlugCollectRecord get(long pid) 
	{
		Cursor cursor = null;

		ContentResolver resolver = Mechanoid.getContentResolver();
		try {
			cursor = resolver.query(
					PlugCollect.CONTENT_URI
					.buildUpon()
					.appendPath(String.valueOf(pid))
					.build(),
					PlugCollectRecord.PROJECTION, null, null, null);


			// An empty result means no row has that id.
			if(cursor.moveToFirst()==false)
				return null;

			return fromCursor(cursor);
		}
		finally {
			com.robotoworks.mechanoid.util.Closeables.closeSilently(cursor);
		}
	}
}
