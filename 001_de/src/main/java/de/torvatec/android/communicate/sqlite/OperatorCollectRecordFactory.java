/*
 * Adapts OperatorCollectRecord to ActiveRecordFactory: the cursor method builds a record from the
 * current row through fromCursor, and the no-argument method returns
 * OperatorCollectRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class OperatorCollectRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public OperatorCollectRecord createRecord(Cursor cursor) {
		return OperatorCollectRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return OperatorCollectRecord.PROJECTION;
	}
}
