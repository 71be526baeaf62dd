/*
 * Turns cursor rows into PoiRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls PoiRecord.fromCursor, and a() returns PoiRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PoiRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PoiRecord createRecord(Cursor cursor) {
		return PoiRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PoiRecord.PROJECTION;
	}
}
