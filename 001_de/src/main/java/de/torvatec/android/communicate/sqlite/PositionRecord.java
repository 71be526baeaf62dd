/*
 * Maps one row of the Position content provider table (vin, coordinates, heading and status) to an
 * object that keeps a dirty flag for each column. Records come from a Cursor through fromCursor,
 * which clears the flags after loading, or from a Parcel, which restores the flags as they were
 * sent. createBuilder turns only the flagged columns into values. Indices, PROJECTION and the
 * Parcel read and write order must keep the same column sequence.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class PositionRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<PositionRecord> sFactory = new PositionRecordFactory();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<PositionRecord> getFactory() {
        return sFactory;
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling a PositionRecord, as
     * fromBundle does.
     */
    public static final Parcelable.Creator<PositionRecord> CREATOR = new PositionRecordCreator();

    /**
     * Positions within PROJECTION: VIN is 1 because "vin" directly follows "_id", so both lists
     * must change together.
     */
    public interface Indices {
        int _ID = 0;
        int VIN = 1;
        int LAT = 2;
        int LON = 3;
        int HEADING = 4;
        int STATUS = 5;
    }

    public static String[] PROJECTION = new String[] {
    	"_id",
    	"vin",
    	"lat",
    	"lon",
    	"heading",
    	"status",
	};

	@Override
    protected String[] _getProjection() { return PROJECTION; }

	
	private String mVin;

	public void setVin(String value) {
		mVin = value;
		mVinDirty = true;
	}

	public String getVin() {
		return mVin;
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
	
	private long mHeading;

	public void setHeading(long value) {
		mHeading = value;
		mHeadingDirty = true;
	}

	public long getHeading() {
		return mHeading;
	}
	
	private String mStatus;

	public void setStatus(String value) {
		mStatus = value;
		mStatusDirty = true;
	}

	public String getStatus() {
		return mStatus;
	}
	

	/**
	 * Five flags, one per column except _id. Each setter raises its own flag, makeDirty sets them
	 * all, and createBuilder reads them.
	 */
	private boolean mVinDirty;
	private boolean mLatDirty;
	private boolean mLonDirty;
	private boolean mHeadingDirty;
	private boolean mStatusDirty;
	public PositionRecord() {
		super(CDCommContract.Position.CONTENT_URI);
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, assigning fields directly so that the dirty
	 * flags come only from the five-entry array at the end.
	 */
	PositionRecord(Parcel in) {
		super(CDCommContract.Position.CONTENT_URI);
		setId(in.readLong());
		mVin = in.readString();
		mLat = in.readDouble();
		mLon = in.readDouble();
		mHeading = in.readLong();
		mStatus = in.readString();
		boolean[] dirty = new boolean[5];
		in.readBooleanArray(dirty);
		mVinDirty = dirty[0];
		mLatDirty = dirty[1];
		mLonDirty = dirty[2];
		mHeadingDirty = dirty[3];
		mStatusDirty = dirty[4];
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getId());
		dest.writeString(mVin);
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
		dest.writeLong(mHeading);
		dest.writeString(mStatus);
		dest.writeBooleanArray(new boolean[] {
			mVinDirty,
			mLatDirty,
			mLonDirty,
			mHeadingDirty,
			mStatusDirty,
		});
	}
	
	/**
	 * Only flagged columns reach the builder. A fresh fromCursor record followed by setStatus
	 * alone yields a builder holding just the status; the id is never added.
	 */
	@Override
	protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
		CDCommContract.Position.Builder builder = CDCommContract.Position.newBuilder();
		
		if(mVinDirty) {
			builder.setVin(mVin);
		}
		
		if(mLatDirty) {
			builder.setLat(mLat);
		}
		
		if(mLonDirty) {
			builder.setLon(mLon);
		}
		
		if(mHeadingDirty) {
			builder.setHeading(mHeading);
		}
		
		if(mStatusDirty) {
			builder.setStatus(mStatus);
		}
		
		return builder;		
	}

	@Override
	public void makeDirty(boolean isDirty) {
		mVinDirty = isDirty;
		mLatDirty = isDirty;
		mLonDirty = isDirty;
		mHeadingDirty = isDirty;
		mStatusDirty = isDirty;
	}
	
	/**
	 * Uses the setters, so every column ends up dirty; fromCursor clears the flags afterwards.
	 */
	@Override
	protected void setPropertiesFromCursor(Cursor c) {
		setId(c.getLong(Indices._ID));
		setVin(c.getString(Indices.VIN));
		setLat(c.getDouble(Indices.LAT));
		setLon(c.getDouble(Indices.LON));
		setHeading(c.getLong(Indices.HEADING));
		setStatus(c.getString(Indices.STATUS));
	}
	
	/**
	 * Reads the cursor's current row without moving the cursor, so the caller must position it
	 * first.
	 */
	public static PositionRecord fromCursor(Cursor source) {		
		PositionRecord positionRecord = new PositionRecord();
		positionRecord.setPropertiesFromCursor(source);
		positionRecord.makeDirty(false);
		return positionRecord;
	}
	
	/**
	 * The class loader is set before getParcelable so this class can be resolved while
	 * unparcelling. A missing key gives null.
	 */
	public static PositionRecord fromBundle(Bundle extras, String name) {
		extras.setClassLoader(PositionRecord.class.getClassLoader());
		return (PositionRecord) extras.getParcelable(name);
	}
	
	/**
	 * Queries CONTENT_URI plus the id as a path segment, for example /7 for id 7. Returns a clean
	 * record for the first row, or null when the result is empty; the finally step runs on both
	 * paths.
	 */
	public static PositionRecord get(long id) {
		ContentResolver resolver = Mechanoid.b();
		
		Cursor c = null;
		try {
			c = resolver.query(
				CDCommContract.Position.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), 
				PROJECTION, null, null, null);
			
			if(c.moveToFirst()) {
				return fromCursor(c);
			}
		}
		finally {
			com.robotoworks.mechanoid.util.Closeables.a(c);
		}		
		
		return null;
	}
}
