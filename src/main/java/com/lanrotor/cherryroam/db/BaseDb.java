package com.lanrotor.cherryroam.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the app database (DbHelper); subclasses run their SQL on db.
 */
public abstract class BaseDb {
    private final Context context;
    protected SQLiteDatabase db;
    protected Cursor cursor;

    public BaseDb(Context context) {
        // The application context is kept so that a table object never holds an activity.
        this.context = context.getApplicationContext();
    }

    public abstract String getTableName();

    /**
     * Opens the database if it is not open.
     */
    protected void checkDb() {
        // Reopens after a close. Every table gets the one database from DbHelper.
        if (db == null || !db.isOpen()) {
            db = DbHelper.getInstance(context).getWritableDatabase();
        }
    }
}
