/*
 * Turns cursor rows into PaymentMethodsRecord objects. The a(Cursor) override hands the cursor to
 * createRecord, which calls PaymentMethodsRecord.fromCursor, and a() returns
 * PaymentMethodsRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class PaymentMethodsRecordFactory extends com.robotoworks.mechanoid.db.ActiveRecordFactory {
	
	@Override
	public com.robotoworks.mechanoid.db.ActiveRecord a(Cursor cursor) {
		return createRecord(cursor);
	}

	public PaymentMethodsRecord createRecord(Cursor cursor) {
		return PaymentMethodsRecord.fromCursor(cursor);
	}

	@Override
	public String[] a() {
		return PaymentMethodsRecord.PROJECTION;
	}
}
