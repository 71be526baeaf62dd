/*
 * Maps cursor rows to AuthMethodsRecord objects. The a(Cursor) override passes the cursor to
 * recordFromCursor, which uses AuthMethodsRecord.fromCursor, and a() supplies
 * AuthMethodsRecord.PROJECTION as the column list.
 */
package de.torvatec.android.communicate.sqlite;

import android.database.Cursor;

final class AuthMethodsRecordCursorMapper  extends com.robotoworks.mechanoid.db.ActiveRecordFactory {

    @Override
    public com.robotoworks.mechanoid.db.ActiveRecord a(final Cursor cursor) {
        return recordFromCursor(cursor);
    }

    public AuthMethodsRecord recordFromCursor(final Cursor cursor) {
        return AuthMethodsRecord.fromCursor(cursor);
    }

    @Override
    public String[] a() {
        return AuthMethodsRecord.PROJECTION;
    }

}
