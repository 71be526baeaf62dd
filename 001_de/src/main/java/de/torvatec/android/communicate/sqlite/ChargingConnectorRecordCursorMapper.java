/*
 * Adapts ChargingConnectorRecord to ActiveRecordFactory: the cursor override reaches
 * ChargingConnectorRecord.fromCursor through the typed recordFromCursor, and the no-argument
 * override returns ChargingConnectorRecord.PROJECTION unchanged.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class ChargingConnectorRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public ChargingConnectorRecord recordFromCursor(final Cursor cursor) {
        return ChargingConnectorRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return ChargingConnectorRecord.PROJECTION;
    }

}
