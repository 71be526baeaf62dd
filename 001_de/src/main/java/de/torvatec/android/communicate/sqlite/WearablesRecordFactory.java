/*
 * Turns cursor rows into WearablesRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls WearablesRecord.fromCursor, and a() returns
 * WearablesRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class WearablesRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public WearablesRecord createRecord(Cursor cursor) {
		return WearablesRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return WearablesRecord.PROJECTION;
	}
}
