/*
 * Turns cursor rows into PoiPhoneNumberRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls PoiPhoneNumberRecord.fromCursor, and a() returns
 * PoiPhoneNumberRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PoiPhoneNumberRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PoiPhoneNumberRecord createRecord(Cursor cursor) {
		return PoiPhoneNumberRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PoiPhoneNumberRecord.PROJECTION;
	}
}
