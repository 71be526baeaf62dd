/*
 * Adapts ChargingstationRecord to ActiveRecordFactory: the cursor override delegates to
 * ChargingstationRecord.fromCursor through the typed recordFromCursor, and the no-argument
 * override returns ChargingstationRecord.PROJECTION unchanged.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingstationRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public ChargingstationRecord recordFromCursor(final Cursor cursor) {
        return ChargingstationRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return ChargingstationRecord.PROJECTION;
    }

}
