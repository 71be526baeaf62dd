/*
 * Adapts OperationLogRecord to ActiveRecordFactory: the cursor method builds a record from the
 * current row through fromCursor, and the no-argument method returns
 * OperationLogRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class OperationLogRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public OperationLogRecord createRecord(Cursor cursor) {
		return OperationLogRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return OperationLogRecord.PROJECTION;
	}
}
