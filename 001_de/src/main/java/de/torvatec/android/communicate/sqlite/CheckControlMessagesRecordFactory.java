/*
 * Adapts CheckControlMessagesRecord to ActiveRecordFactory: the cursor method turns the current
 * row into a record through fromCursor, and the no-argument method returns its column projection.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class CheckControlMessagesRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public CheckControlMessagesRecord createRecord(Cursor cursor) {
		return CheckControlMessagesRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return CheckControlMessagesRecord.PROJECTION;
	}
}
