/*
 * Adapts ChargingStationsCallsRecord to ActiveRecordFactory: the cursor override delegates to
 * ChargingStationsCallsRecord.fromCursor through the typed recordFromCursor, whose return needs no
 * cast, and the no-argument override returns ChargingStationsCallsRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingStationsCallsRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public ChargingStationsCallsRecord recordFromCursor(final Cursor cursor) {
        return ChargingStationsCallsRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return ChargingStationsCallsRecord.PROJECTION;
    }

}
