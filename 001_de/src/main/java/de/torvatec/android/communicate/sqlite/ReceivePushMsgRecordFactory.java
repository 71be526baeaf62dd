/*
 * Turns cursor rows into ReceivePushMsgRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls ReceivePushMsgRecord.fromCursor, and a() returns
 * ReceivePushMsgRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ReceivePushMsgRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public ReceivePushMsgRecord createRecord(Cursor cursor) {
		return ReceivePushMsgRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return ReceivePushMsgRecord.PROJECTION;
	}
}
