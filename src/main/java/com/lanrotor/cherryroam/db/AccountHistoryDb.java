/*
 * Stores saved login entries in the AccountHistory table, each with a mobile, code, email,
 * password and an integer status, and reads them back as HistoryItem objects. Every method calls
 * checkDb before using the db connection and cursor field it inherits from BaseDb. Writes use
 * execSQL with bound arguments, and any SQLException is logged and swallowed, so callers get no
 * failure signal. updateOrInsert ties the lookups to the writes: status 0 keys an entry by mobile,
 * any other status keys it by email, and a match is updated in place while a miss is inserted.
 */
package com.lanrotor.cherryroam.db;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.lanrotor.cherryroam.model.HistoryItem;

import java.util.ArrayList;

public class AccountHistoryDb extends BaseDb{
	private static final String TAG = AccountHistoryDb.class.getSimpleName();
	private static final String TABLE_NAME = "AccountHistory";

	// columns definition
    public static final String COLUMN_ID = "ID ";

    public static final String COLUMN_MOBILE = "MOBILE ";

    public static final String COLUMN_CODE = "CODE ";

    public static final String COLUMN_EMAIL = "EMAIL ";

    public static final String COLUMN_PASSWORD = "PASSWORD ";

    public static final String COLUMN_STATUS = "STATUS ";


    /**
     * The order here sets the cursor indices 0 to 5 that every reader below uses; reordering the
     * columns without changing those getInt and getString indices would map values into the wrong
     * fields.
     */
    public static final String TABLE_COLUMNS = "ID ,MOBILE ,CODE ,EMAIL ,PASSWORD ,STATUS ";
    public static final String TABLE_COLUMNS_WITHOUT_ID = "MOBILE ,CODE ,EMAIL ,PASSWORD ,STATUS ";

    /**
     * SQLite assigns ID itself through AUTOINCREMENT, which is why insert binds only the five
     * columns of TABLE_COLUMNS_WITHOUT_ID.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS AccountHistory ( ID  INTEGER  PRIMARY KEY AUTOINCREMENT ,MOBILE  TEXT ,CODE  TEXT ,EMAIL  TEXT ,PASSWORD  TEXT ,STATUS  INTEGER  );";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS AccountHistory";


	public AccountHistoryDb(Context context){
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public void insert(HistoryItem historyItem) {
		checkDb();
		// The five placeholders are bound in the same order as TABLE_COLUMNS_WITHOUT_ID, so the
		// argument array below must keep mobile, code, email, password, status in that order.
		String sql = "insert into " + TABLE_NAME + " ( " + TABLE_COLUMNS_WITHOUT_ID + " ) " + "values  ( ?, ?, ?, ?, ? );";
		Log.d(TAG, "insert : "+sql);
        try{
        db.execSQL(sql, new Object[] {historyItem.getMobile(), 
historyItem.getCode(), 
historyItem.getEmail(), 
historyItem.getPassword(), 
historyItem.getStatus() 
});
        }catch(SQLException e){
            Log.d(TAG, "insert failed");
            return;
        }
		Log.d(TAG, "insert success");
	}

	/**
	 * An id that matches no row deletes nothing, raises no SQLException, and still logs success.
	 */
	public void delete(int id) {
		checkDb();
		String sql = "delete from " + TABLE_NAME + " where " + COLUMN_ID + " =? ";
		Log.d(TAG, "delete : "+sql);
        try{
        db.execSQL(sql, new Object[] { id });
        }catch(SQLException e){
            Log.d(TAG, "delete failed");
            return;
        }
		Log.d(TAG, "delete success");
	}

	/**
	 * Every row with this mobile is removed, not just the first, because the where clause has no
	 * limit.
	 */
	public void deleteByMobile(String Mobile) {
		checkDb();
		String sql = "delete from " + TABLE_NAME + " where " + COLUMN_MOBILE + " =? ";
		Log.d(TAG, "deleteByMobile : "+sql);
        try{
        db.execSQL(sql, new Object[] { Mobile });
        }catch(SQLException e){
            Log.d(TAG, "delete failed");
            return;
        }
		Log.d(TAG, "delete success");
	}

	/**
	 * As with deleteByMobile, all rows sharing the email are removed.
	 */
	public void deleteByEmail(String Email) {
		checkDb();
		String sql = "delete from " + TABLE_NAME + " where " + COLUMN_EMAIL + " =? ";
		Log.d(TAG, "deleteByMobile : "+sql);
        try{
        db.execSQL(sql, new Object[] { Email });
        }catch(SQLException e){
            Log.d(TAG, "delete failed");
            return;
        }
		Log.d(TAG, "delete success");
	}

	public void update(HistoryItem historyItem) {
		checkDb();
		// The id goes last in the bind array because its placeholder comes after the five in the
		// set clause.
		String sql = "update " + TABLE_NAME + 
" set " + COLUMN_MOBILE + " =?, " + COLUMN_CODE + " =?, " + COLUMN_EMAIL + " =?, " + COLUMN_PASSWORD + " =?, " + COLUMN_STATUS + " =?" +
" where " + COLUMN_ID + " =? ";
		Log.d(TAG, "update : "+sql);
        try{
        db.execSQL(sql, new Object[] { historyItem.getMobile(), 
historyItem.getCode(), 
historyItem.getEmail(), 
historyItem.getPassword(), 
historyItem.getStatus(), 
historyItem.getId() });
        }catch(SQLException e){
            Log.d(TAG, "update failed");
            return;
        }
		Log.d(TAG, "update success");
	}

    /**
     * Only the first matching row is read; with no match the method returns null. String.valueOf
     * turns a null argument into the text "null", which does not match NULL columns.
     */
    public HistoryItem getHistoryByMobile(String Mobile){
        HistoryItem historyItem = null;
        checkDb();
        String sql = "select " + TABLE_COLUMNS + 
" from " + TABLE_NAME + 
" where " + COLUMN_MOBILE + " =? ";
        Log.d(TAG, "getHistoryByMobile : "+sql);
        try{
            cursor = db.rawQuery(sql, new String[] { String.valueOf(Mobile) });
            if(cursor.moveToFirst()){
                historyItem = new HistoryItem();

                historyItem.setId(cursor.getInt(0));
                historyItem.setMobile(cursor.getString(1));
                historyItem.setCode(cursor.getString(2));
                historyItem.setEmail(cursor.getString(3));
                historyItem.setPassword(cursor.getString(4));
                historyItem.setStatus(cursor.getInt(5));
            }
        }catch(SQLException e){
            Log.d("err", "get failed");
        }finally{
            // The shared cursor field is closed and cleared so the next query on this object
            // starts without a stale cursor.
            cursor.close();
            cursor = null;
        }
        return historyItem;
    }

    public HistoryItem getHistoryByEmail(String Email){
        HistoryItem historyItem = null;
        checkDb();
        String sql = "select " + TABLE_COLUMNS + 
" from " + TABLE_NAME + 
" where " + COLUMN_EMAIL + " =? ";
        Log.d(TAG, "getHistoryByEmail : "+sql);
        try{
            cursor = db.rawQuery(sql, new String[] { String.valueOf(Email) });
            if(cursor.moveToFirst()){
                historyItem = new HistoryItem();

                historyItem.setId(cursor.getInt(0));
                historyItem.setMobile(cursor.getString(1));
                historyItem.setCode(cursor.getString(2));
                historyItem.setEmail(cursor.getString(3));
                historyItem.setPassword(cursor.getString(4));
                historyItem.setStatus(cursor.getInt(5));
            }
        }catch(SQLException e){
            Log.d("err", "get failed");
        }finally{
            cursor.close();
            cursor = null;
        }
        return historyItem;
    }

	/**
	 * Returns an empty list when no row has the given status or when the query throws
	 * SQLException.
	 */
	public ArrayList<HistoryItem> getHistories(int status){
		ArrayList <HistoryItem> list = new ArrayList<HistoryItem>();
		checkDb();
		String sql = "select " + TABLE_COLUMNS + 
" from " + TABLE_NAME + 
" where " + COLUMN_STATUS + " =? ";
		Log.d(TAG, "getUserInfoes : "+sql);
        try{
            cursor = db.rawQuery(sql, new String[] { String.valueOf(status) });
            // moveToFirst places the cursor on row 0, and the loop then reads exactly getCount
            // rows, advancing after each one.
            if(cursor.moveToFirst()){
                int count = cursor.getCount();
                for(int i = 0; i < count; i++){
                    HistoryItem historyItem = new HistoryItem();

                    historyItem.setId(cursor.getInt(0));
                    historyItem.setMobile(cursor.getString(1));
                    historyItem.setCode(cursor.getString(2));
                    historyItem.setEmail(cursor.getString(3));
                    historyItem.setPassword(cursor.getString(4));
                    historyItem.setStatus(cursor.getInt(5));
                    list.add(historyItem);
                    cursor.moveToNext();
                }
            }
        }catch(SQLException e){
            Log.d("err", "get list failed");
        }finally{
            cursor.close();
            cursor = null;
        }
		return list;
	}

    /**
     * For example, an item with status 0 and mobile "123" is looked up by mobile; if row 7 already
     * holds "123", row 7 is updated, otherwise a new row is inserted.
     */
    public void updateOrInsert(HistoryItem historyItem){
        HistoryItem item = null;
        if(historyItem.getStatus()==0){
            item = getHistoryByMobile(historyItem.getMobile());
        }else{
            item = getHistoryByEmail(historyItem.getEmail());
        }
        if(item==null){
            insert(historyItem);
        }else{
            // Only the four text fields are copied, so the stored row keeps its own id and status;
            // update then writes that row back by its id.
            item.setMobile(historyItem.getMobile());
            item.setCode(historyItem.getCode());
            item.setEmail(historyItem.getEmail());
            item.setPassword(historyItem.getPassword());
            update(item);
        }
    }

}
