/*
 * Turns cursor rows into PlugCollectRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls PlugCollectRecord.fromCursor, and a() returns
 * PlugCollectRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PlugCollectRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PlugCollectRecord createRecord(Cursor cursor) {
		return PlugCollectRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PlugCollectRecord.PROJECTION;
	}
}
