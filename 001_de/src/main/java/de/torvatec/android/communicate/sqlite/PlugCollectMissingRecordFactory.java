/*
 * Turns cursor rows into PlugCollectMissingRecord objects. The a(Cursor) override hands the cursor
 * to createRecord, which calls PlugCollectMissingRecord.fromCursor, and a() returns that record's
 * PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PlugCollectMissingRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PlugCollectMissingRecord createRecord(Cursor cursor) {
		return PlugCollectMissingRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PlugCollectMissingRecord.PROJECTION;
	}
}
