/*
 * Adapts ChargingprofileRecord to ActiveRecordFactory: the cursor override delegates to
 * ChargingprofileRecord.fromCursor through the typed recordFromCursor, and the no-argument
 * override returns ChargingprofileRecord.PROJECTION unchanged.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingprofileRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public ChargingprofileRecord recordFromCursor(final Cursor cursor) {
        return ChargingprofileRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return ChargingprofileRecord.PROJECTION;
    }

}
