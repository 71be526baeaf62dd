// Replacement for Mechanoid's MechanoidContentProvider (not served): matches each URI to the actions (db.e)
// of its table or view, runs them on the open helper's database and notifies observers of the URI and of
// the views that read from it. A URI with mechdb_notify=false changes rows without notifying.
package com.robotoworks.mechanoid.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;
import java.util.Set;

public abstract class MechanoidContentProvider extends ContentProvider {

    private static final String PARAM_NOTIFY = "mechdb_notify";

    private i mOpenHelper;
    private UriMatcher mUriMatcher;
    private String[] mContentTypes;

    protected abstract UriMatcher createUriMatcher();

    protected abstract String[] createContentTypes();

    protected abstract i createOpenHelper(Context context);

    protected abstract Set<Uri> getRelatedUris(Uri uri);

    protected abstract e createActions(int matchResult);

    static Uri notifying(Uri uri, boolean notifyChange) {
        return notifyChange ? uri : uri.buildUpon().appendQueryParameter(PARAM_NOTIFY, "false").build();
    }

    @Override
    public boolean onCreate() {
        mUriMatcher = createUriMatcher();
        mContentTypes = createContentTypes();
        mOpenHelper = createOpenHelper(getContext());
        return true;
    }

    public i getOpenHelper() {
        return mOpenHelper;
    }

    @Override
    public String getType(Uri uri) {
        int match = mUriMatcher.match(uri);
        return match == UriMatcher.NO_MATCH ? null : mContentTypes[match];
    }

    private e actions(Uri uri) {
        int match = mUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException("Unknown uri " + uri);
        }
        return createActions(match);
    }

    private void notifyChange(Uri uri) {
        if ("false".equals(uri.getQueryParameter(PARAM_NOTIFY))) {
            return;
        }
        Uri base = uri.buildUpon().clearQuery().build();
        getContext().getContentResolver().notifyChange(base, null);
        Set<Uri> related = getRelatedUris(Uri.withAppendedPath(Uri.parse("content://" + uri.getAuthority()),
                uri.getPathSegments().get(0)));
        if (related != null) {
            for (Uri view : related) {
                if (view != null) { // null when a view's contract class was loaded before the contract itself
                    getContext().getContentResolver().notifyChange(view, null);
                }
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = actions(uri).query(this, uri, projection, selection, selectionArgs, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri.buildUpon().clearQuery().build());
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = actions(uri).insert(this, uri, values);
        notifyChange(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = actions(uri).update(this, uri, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = actions(uri).delete(this, uri, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Unlike ContentProvider's default bulkInsert, which calls insert once per row, this runs
        // each row's insert action inside one database transaction. Observers are notified once,
        // after the transaction ends, and the count returned is the number of values given.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                actions(uri).insert(this, uri, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return values.length;
    }

    public <T extends ActiveRecord> List<T> selectRecords(Uri uri, SQuery query, String sortOrder, boolean firstOnly) {
        return actions(uri).selectRecords(this, uri, query, sortOrder, firstOnly);
    }
}
