// Replacement for Mechanoid's AbstractValuesBuilder (not served; the product's build also left it as `db.a`):
// collects column values and inserts or updates rows through the content provider.
package com.robotoworks.mechanoid.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public abstract class AbstractValuesBuilder {

    protected final ContentValues mValues = new ContentValues();
    protected final Context mContext;
    protected final Uri mContentUri;

    protected AbstractValuesBuilder(Context context, Uri contentUri) {
        mContext = context;
        mContentUri = contentUri;
    }

    public ContentValues getValues() {
        return mValues;
    }

    public Uri insert() {
        return insert(true);
    }

    public Uri insert(boolean notifyChange) {
        return mContext.getContentResolver().insert(MechanoidContentProvider.notifying(mContentUri, notifyChange), mValues);
    }

    public int update(long id, boolean notifyChange) {
        Uri uri = MechanoidContentProvider.notifying(ContentUris.withAppendedId(mContentUri, id), notifyChange);
        return mContext.getContentResolver().update(uri, mValues, null, null);
    }

    public int update(SQuery query) {
        return update(query, true);
    }

    public int update(SQuery query, boolean notifyChange) {
        return mContext.getContentResolver().update(MechanoidContentProvider.notifying(mContentUri, notifyChange),
                mValues, query.toString(), query.getArgsArray());
    }
}
