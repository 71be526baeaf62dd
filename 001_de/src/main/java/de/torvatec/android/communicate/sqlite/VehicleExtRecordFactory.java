/*
 * Turns cursor rows into VehicleExtRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls VehicleExtRecord.fromCursor, and a() returns
 * VehicleExtRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class VehicleExtRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public VehicleExtRecord createRecord(Cursor cursor) {
		return VehicleExtRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return VehicleExtRecord.PROJECTION;
	}
}
