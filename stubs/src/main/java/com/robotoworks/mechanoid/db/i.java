// Replacement for Mechanoid's MechanoidSQLiteOpenHelper (not served): creates and upgrades the schema
// by running the migrations (db.j) from one version to the next.
package com.robotoworks.mechanoid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class i extends SQLiteOpenHelper {

    public i(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract j createMigration(int version);

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        applyMigrations(db, oldVersion, newVersion);
    }

    protected void applyMigrations(SQLiteDatabase db, int from, int to) {
        for (int v = from; v < to; v++) {
            j migration = createMigration(v);
            migration.onBeforeUp(db);
            migration.up(db);
            migration.onAfterUp(db);
        }
    }
}
