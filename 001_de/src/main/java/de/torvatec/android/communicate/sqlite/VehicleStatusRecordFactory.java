/*
 * Turns cursor rows into VehicleStatusRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls VehicleStatusRecord.fromCursor, and a() returns
 * VehicleStatusRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class VehicleStatusRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public VehicleStatusRecord createRecord(Cursor cursor) {
		return VehicleStatusRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return VehicleStatusRecord.PROJECTION;
	}
}
