/*
 * Turns cursor rows into WebCallLatLngRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls WebCallLatLngRecord.fromCursor, and a() returns
 * WebCallLatLngRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class WebCallLatLngRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public WebCallLatLngRecord createRecord(Cursor cursor) {
		return WebCallLatLngRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return WebCallLatLngRecord.PROJECTION;
	}
}
