/*
 * Maps cursor rows to BikeRecord objects. The a(Cursor) override passes the cursor to
 * recordFromCursor, which calls BikeRecord.fromCursor, and a() returns BikeRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class BikeRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public BikeRecord recordFromCursor(final Cursor cursor) {
        return BikeRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return BikeRecord.PROJECTION;
    }

}
