// Replacement for Mechanoid's ContentProviderActions (not served): what the content provider does
// for one kind of URI (a table or view, or one row of it).
package com.robotoworks.mechanoid.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public abstract class e {

    public abstract Cursor query(MechanoidContentProvider provider, Uri uri, String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder);

    public abstract Uri insert(MechanoidContentProvider provider, Uri uri, ContentValues values);

    public abstract int update(MechanoidContentProvider provider, Uri uri, ContentValues values, String selection,
                               String[] selectionArgs);

    public abstract int delete(MechanoidContentProvider provider, Uri uri, String selection, String[] selectionArgs);

    public abstract <T extends ActiveRecord> List<T> selectRecords(MechanoidContentProvider provider, Uri uri,
                                                                   SQuery query, String sortOrder, boolean firstOnly);
}
