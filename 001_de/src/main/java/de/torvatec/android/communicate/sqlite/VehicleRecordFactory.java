/*
 * Turns cursor rows into VehicleRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls VehicleRecord.fromCursor, and a() returns VehicleRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class VehicleRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public VehicleRecord createRecord(Cursor cursor) {
		return VehicleRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return VehicleRecord.PROJECTION;
	}
}
