// Replacement for Mechanoid's DefaultContentProviderActions (not served): the SQL for one table or view
// (source), either all its rows or the one row whose _id ends the URI; records are made by the factory.
package com.robotoworks.mechanoid.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.robotoworks.mechanoid.util.Closeables;

import java.util.ArrayList;
import java.util.List;

public class h extends e {

    private final String mSource;
    private final boolean mForUrisWithId;
    private final ActiveRecordFactory<?> mFactory;

    public h(String source, boolean forUrisWithId, ActiveRecordFactory<?> factory) {
        mSource = source;
        mForUrisWithId = forUrisWithId;
        mFactory = factory;
    }

    private String where(Uri uri, String selection) {
        if (!mForUrisWithId) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(MechanoidContentProvider provider, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return provider.getOpenHelper().getReadableDatabase()
                .query(mSource, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(MechanoidContentProvider provider, Uri uri, ContentValues values) {
        if (mForUrisWithId) {
            throw new UnsupportedOperationException("Insert not supported for " + uri);
        }
        long id = provider.getOpenHelper().getWritableDatabase().insertOrThrow(mSource, null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(MechanoidContentProvider provider, Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return provider.getOpenHelper().getWritableDatabase().update(mSource, values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(MechanoidContentProvider provider, Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        return provider.getOpenHelper().getWritableDatabase().delete(mSource, where == null ? "1" : where, selectionArgs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ActiveRecord> List<T> selectRecords(MechanoidContentProvider provider, Uri uri, SQuery query,
                                                          String sortOrder, boolean firstOnly) {
        List<T> records = new ArrayList<T>();
        Cursor c = query(provider, uri, mFactory.a(), query.selection(), query.getArgsArray(), sortOrder);
        try {
            while ((!firstOnly || records.isEmpty()) && c.moveToNext()) {
                records.add((T) mFactory.a(c));
            }
        } finally {
            Closeables.closeSilently(c);
        }
        return records;
    }
}
