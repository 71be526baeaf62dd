// Replacement for Mechanoid's SQLiteMigration (not served): one schema step, run by the open helper (db.i).
package com.robotoworks.mechanoid.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class j {

    public void onBeforeUp(SQLiteDatabase db) {
    }

    public abstract void up(SQLiteDatabase db);

    public void onAfterUp(SQLiteDatabase db) {
    }
}
