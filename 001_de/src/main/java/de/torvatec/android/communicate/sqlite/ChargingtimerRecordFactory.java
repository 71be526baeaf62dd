/*
 * Adapts ChargingtimerRecord to ActiveRecordFactory: the cursor method delegates to
 * ChargingtimerRecord.fromCursor for the current row, and the no-argument method returns
 * ChargingtimerRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingtimerRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public ChargingtimerRecord createRecord(Cursor cursor) {
		return ChargingtimerRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return ChargingtimerRecord.PROJECTION;
	}
}
