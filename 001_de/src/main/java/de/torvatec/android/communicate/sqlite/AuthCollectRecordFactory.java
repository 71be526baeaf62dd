/*
 * Turns cursor rows into AuthCollectRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls AuthCollectRecord.fromCursor, and a() returns
 * AuthCollectRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class AuthCollectRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public AuthCollectRecord createRecord(Cursor cursor) {
		return AuthCollectRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return AuthCollectRecord.PROJECTION;
	}
}
