/*
 * Adapts PaymentCollectRecord to ActiveRecordFactory: the cursor method builds a record from the
 * current row through fromCursor, and the no-argument method returns
 * PaymentCollectRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PaymentCollectRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PaymentCollectRecord createRecord(Cursor cursor) {
		return PaymentCollectRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PaymentCollectRecord.PROJECTION;
	}
}
