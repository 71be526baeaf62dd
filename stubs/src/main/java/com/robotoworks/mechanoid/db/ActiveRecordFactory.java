// Replacement for Mechanoid's ActiveRecordFactory (not served; the product's build also left it as `db.c`):
// makes a record from the current cursor row; a() is the projection the record reads.
package com.robotoworks.mechanoid.db;

import android.database.Cursor;

public abstract class ActiveRecordFactory<T extends ActiveRecord> {

    public abstract T a(Cursor cursor);

    public abstract String[] a();
}
