/*
 * Adapts ChargingSmallRecord to ActiveRecordFactory: the cursor override delegates to
 * ChargingSmallRecord.fromCursor through recordFromCursor, whose typed return spares callers a
 * cast, and the no-argument override returns ChargingSmallRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingSmallRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public ChargingSmallRecord recordFromCursor(final Cursor cursor) {
        return ChargingSmallRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return ChargingSmallRecord.PROJECTION;
    }

}
