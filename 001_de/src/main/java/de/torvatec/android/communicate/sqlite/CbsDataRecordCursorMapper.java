/*
 * Adapts CbsDataRecord to ActiveRecordFactory: the cursor override delegates to
 * CbsDataRecord.fromCursor through the typed recordFromCursor, and the no-argument override
 * returns CbsDataRecord.PROJECTION.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class CbsDataRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public CbsDataRecord recordFromCursor(final Cursor cursor) {
        return CbsDataRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return CbsDataRecord.PROJECTION;
    }

}
