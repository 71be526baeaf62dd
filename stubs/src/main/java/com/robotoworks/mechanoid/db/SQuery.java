// Replacement for Mechanoid's SQuery (not served; the product's build also left it as `db.k`): builds an SQL
// selection with bound arguments (expressions joined by AND, or by OR after d()) and runs it on the content
// resolver. Callers use real names and one-letter ones: c() = newQuery(); a(col, op, value) = expr; a(expr) and
// a(query) add an expression; a(uri) = select(uri) records, b(uri) = first record; a(uri, projection) = cursor;
// a(uri, values) = update; c(uri) and a(uri, notify) = delete; d(uri) = count; e(uri) = exists;
// c(uri, column) and b(uri, column, sort) = first long; loaders: b and d (support), c (framework).
package com.robotoworks.mechanoid.db;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.util.Closeables;

import java.util.ArrayList;
import java.util.List;

public class SQuery {

    private final StringBuilder mBuilder = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private String mNextOp = " AND ";

    public static SQuery newQuery() {
        return new SQuery();
    }

    public static SQuery c() {
        return newQuery();
    }

    private SQuery append() {
        if (mBuilder.length() > 0) {
            mBuilder.append(mNextOp);
        }
        mNextOp = " AND ";
        return this;
    }

    public SQuery d() {
        mNextOp = " OR ";
        return this;
    }

    public SQuery a(String expression) {
        append().mBuilder.append(expression);
        return this;
    }

    public SQuery a(SQuery query) {
        if (query.mBuilder.length() > 0) {
            append().mBuilder.append('(').append(query.mBuilder).append(')');
            mArgs.addAll(query.mArgs);
        }
        return this;
    }

    public SQuery a(String column, String op, String value) {
        if (value == null) {
            return a(column + (op.trim().equals("=") ? " IS NULL" : " IS NOT NULL"));
        }
        append().mBuilder.append(column).append(op).append('?');
        mArgs.add(value);
        return this;
    }

    public SQuery a(String column, String op, boolean value) {
        return a(column, op, value ? "1" : "0");
    }

    public SQuery a(String column, String op, long value) {
        return a(column, op, String.valueOf(value));
    }

    public SQuery a(String column, String op, double value) {
        return a(column, op, String.valueOf(value));
    }

    public SQuery expr(String column, String op, long value) {
        return a(column, op, value);
    }

    String[] getArgsArray() {
        return mArgs.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }

    String selection() {
        return mBuilder.length() == 0 ? null : mBuilder.toString();
    }

    private <T extends ActiveRecord> List<T> select(Uri uri, String sortOrder, boolean firstOnly) {
        ContentProviderClient client = Mechanoid.b().acquireContentProviderClient(uri);
        try {
            return ((MechanoidContentProvider) client.getLocalContentProvider())
                    .selectRecords(uri, this, sortOrder, firstOnly);
        } finally {
            client.close();
        }
    }

    public <T extends ActiveRecord> List<T> select(Uri uri) {
        return select(uri, null, false);
    }

    public <T extends ActiveRecord> List<T> a(Uri uri) {
        return select(uri);
    }

    public <T extends ActiveRecord> T selectFirst(Uri uri, String sortOrder) {
        List<T> records = select(uri, sortOrder, true);
        return records.isEmpty() ? null : records.get(0);
    }

    public <T extends ActiveRecord> T b(Uri uri) {
        return selectFirst(uri, null);
    }

    private Cursor query(Uri uri, String[] projection, String sortOrder) {
        return Mechanoid.b().query(uri, projection, selection(), getArgsArray(), sortOrder);
    }

    public Cursor a(Uri uri, String[] projection) {
        return query(uri, projection, null);
    }

    public int a(Uri uri, ContentValues values) {
        return Mechanoid.b().update(uri, values, selection(), getArgsArray());
    }

    public int delete(Uri uri, boolean notifyChange) {
        return Mechanoid.b().delete(MechanoidContentProvider.notifying(uri, notifyChange), selection(), getArgsArray());
    }

    public int a(Uri uri, boolean notifyChange) {
        return delete(uri, notifyChange);
    }

    public int c(Uri uri) {
        return delete(uri, true);
    }

    public long b(Uri uri, String column, String sortOrder) {
        Cursor c = query(uri, new String[]{column}, sortOrder);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            Closeables.closeSilently(c);
        }
    }

    public long c(Uri uri, String column) {
        return b(uri, column, null);
    }

    /** The column of the first row, or null. */
    public String d(Uri uri, String column) {
        Cursor c = query(uri, new String[]{column}, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            Closeables.closeSilently(c);
        }
    }

    public int d(Uri uri) {
        return (int) c(uri, "count(*)");
    }

    public boolean e(Uri uri) {
        return d(uri) > 0;
    }

    public android.support.v4.content.CursorLoader b(Uri uri, String[] projection, String sortOrder) {
        return new android.support.v4.content.CursorLoader(Mechanoid.a(), uri, projection, selection(), getArgsArray(),
                sortOrder);
    }

    public android.support.v4.content.CursorLoader d(Uri uri, String[] projection) {
        return b(uri, projection, null);
    }

    public android.content.CursorLoader c(Uri uri, String[] projection) {
        return new android.content.CursorLoader(Mechanoid.a(), uri, projection, selection(), getArgsArray(), null);
    }
}
