// Replacement for Mechanoid's ActiveRecord (not served; the product's build also left it as `db.b`):
// a table row that inserts, updates and reloads itself through the content provider.
package com.robotoworks.mechanoid.db;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.util.Closeables;

public abstract class ActiveRecord {

    private final Uri mContentUri;
    private long mId;

    protected ActiveRecord(Uri contentUri) {
        mContentUri = contentUri;
    }

    public long getId() {
        return mId;
    }

    protected void setId(long id) {
        mId = id;
    }

    protected abstract String[] _getProjection();

    protected abstract AbstractValuesBuilder createBuilder();

    public abstract void makeDirty(boolean dirty);

    protected abstract void setPropertiesFromCursor(Cursor cursor);

    public long save() {
        return save(true);
    }

    public long save(boolean notifyChange) {
        AbstractValuesBuilder builder = createBuilder();
        if (mId > 0) {
            builder.update(mId, notifyChange);
        } else {
            mId = ContentUris.parseId(builder.insert(notifyChange));
        }
        makeDirty(false);
        return mId;
    }

    public boolean delete() {
        return Mechanoid.b().delete(ContentUris.withAppendedId(mContentUri, mId), null, null) > 0;
    }

    public void reload() {
        Cursor c = Mechanoid.b().query(ContentUris.withAppendedId(mContentUri, mId), _getProjection(), null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                setPropertiesFromCursor(c);
                makeDirty(false);
            }
        } finally {
            Closeables.closeSilently(c);
        }
    }
}
