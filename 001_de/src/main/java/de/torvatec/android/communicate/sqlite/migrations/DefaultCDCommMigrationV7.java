/*
 * Creates a Wearables table that holds a required name and a sent flag, which defaults to 0.
 */
package de.torvatec.android.communicate.sqlite.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.robotoworks.mechanoid.db.j;

/**
 * Migration : DefaultCDCommMigrationV7 Android + Wear: add wearables table
 */
public class DefaultCDCommMigrationV7 extends j {

  @Override public void onBeforeUp(SQLiteDatabase sqLiteDatabase) {

  }

  @Override public void up(SQLiteDatabase sqLiteDatabase) {
    // Inserts without a name fail because of "not null". Rows inserted without the flag get 0.
    sqLiteDatabase.execSQL("create table Wearables ( "
      + "_id integer primary key autoincrement, "
      + "name text not null, "
      + "sentToMixPanel integer  default 0 "
      + ") ");
  }

  @Override public void onAfterUp(SQLiteDatabase sqLiteDatabase) {

  }
}
