/*
 * Adapts LoginRecord to ActiveRecordFactory: the cursor method builds a record from the current
 * row through fromCursor, and the no-argument method returns its projection.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class LoginRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public LoginRecord createRecord(Cursor cursor) {
		return LoginRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return LoginRecord.PROJECTION;
	}
}
