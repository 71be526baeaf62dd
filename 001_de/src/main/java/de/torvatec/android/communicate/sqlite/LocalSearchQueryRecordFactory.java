/*
 * Adapts LocalSearchQueryRecord to ActiveRecordFactory: the cursor method builds a record from the
 * current row through fromCursor, and the no-argument method returns
 * LocalSearchQueryRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class LocalSearchQueryRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public LocalSearchQueryRecord createRecord(Cursor cursor) {
		return LocalSearchQueryRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return LocalSearchQueryRecord.PROJECTION;
	}
}
