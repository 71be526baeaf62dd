/*
 * Turns cursor rows into PositionRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls PositionRecord.fromCursor, and a() returns PositionRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PositionRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PositionRecord createRecord(Cursor cursor) {
		return PositionRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PositionRecord.PROJECTION;
	}
}
