/*
 * Maps cursor rows to BikegroupRecord objects. The a(Cursor) override passes the cursor to
 * recordFromCursor, which calls BikegroupRecord.fromCursor, and a() returns
 * BikegroupRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class BikegroupRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public BikegroupRecord recordFromCursor(final Cursor cursor) {
        return BikegroupRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return BikegroupRecord.PROJECTION;
    }

}
