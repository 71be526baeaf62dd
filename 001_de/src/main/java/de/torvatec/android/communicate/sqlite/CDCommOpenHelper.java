/*
 * Opens the CDComm SQLite database under a fixed file name and keeps the file's absolute path and
 * the last opened database handle in static fields. It also supplies migration objects for schema
 * versions 3, 4, 5 and 7.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

/**
 * SQLite open helper for CDComm database
 */
public class CDCommOpenHelper extends AbstractCDCommOpenHelper {
	private final static String DB_NAME = "CDCommDB.db";
	public static SQLiteDatabase database = null;
	public static String DBPATH = "";
	static List<ContentValues> poiNrs;
	static List<ContentValues> pois;

	@Override 
    public void onOpen (SQLiteDatabase db){
		// Each open replaces the static handle, so it holds the most recently opened database and
		// stays null until an open happens.
		database = db;
    }
		 
	public CDCommOpenHelper(Context context) {
		super(context, getDir(context));
	}
	
	/**
	 * As a side effect it writes the absolute path of the database file into DBPATH, and then
	 * returns only the bare file name; DBPATH stays empty until this first runs.
	 */
	public static String getDir(Context context){
		File log = context.getDatabasePath(DB_NAME);
		DBPATH = log.getAbsolutePath();
		return DB_NAME;
	}
	
	@Override
	protected com.robotoworks.mechanoid.db.j createCDCommMigrationV3() {
		return new MigrationV3(this);
	}

	@Override
	protected com.robotoworks.mechanoid.db.j createCDCommMigrationV4() {
		return new MigrationV4(this);
	}
	
	@Override
	protected com.robotoworks.mechanoid.db.j createCDCommMigrationV5() {
		return new MigrationV5(this);
	}
	
	@Override
	protected com.robotoworks.mechanoid.db.j createCDCommMigrationV7() {
		return new MigrationV7(this);
	}
}
