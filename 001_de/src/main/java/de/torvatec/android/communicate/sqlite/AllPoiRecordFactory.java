/*
 * Adapts AllPoiRecord to ActiveRecordFactory: the cursor method builds a record from the current
 * row, and the no-argument method returns the record's column projection.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class AllPoiRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public AllPoiRecord createRecord(Cursor cursor) {
		return AllPoiRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return AllPoiRecord.PROJECTION;
	}
}
