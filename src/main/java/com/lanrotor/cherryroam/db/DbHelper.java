/*
 * Manages the app's private SQLite database through SQLiteOpenHelper and creates the
 * AccountHistory table in it. getInstance creates one shared instance on first use. The framework
 * calls onCreate for a new database file and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.lanrotor.cherryroam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "powcanscale";
	private static final int DATABASE_VERSION = 5;
	private static DbHelper mDbHelper;

	public static DbHelper getInstance(Context context) {
		if (null == mDbHelper) {
			// The context from the first call is the one kept; contexts passed on later calls are
			// ignored.
			mDbHelper = new DbHelper(context);
		}
		return mDbHelper;
	}

	private DbHelper (Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(getTag(), "onCreate");
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(getTag(), "onUpgrade");
		/* drop all table first */
		db.execSQL(AccountHistoryDb.DROP_TABLE);

		/* create all tables */
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		Log.i(getTag(), "createTable : "+AccountHistoryDb.CREATE_TABLE);
		db.execSQL(AccountHistoryDb.CREATE_TABLE);

	}

	private String getTag() {
		return this.getClass().toString();
	}
}
