/*
 * Reads country and continent data from t_country in a prebuilt SQLite file that ships in the
 * app's assets. The constructor copies that asset into the app's database path when no file is
 * there yet, then opens it. Each public getter runs one query through a private helper that picks
 * the columns and sort order for en_US, zh_CN or zh_TW, and maps the rows to CountryRateItem or
 * ContinentItem. Every getter then closes both its cursor and the database, so one instance serves
 * a single call and the next lookup needs a new instance.
 */
package com.lanrotor.cherryroam.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrotor.cherryroam.model.ContinentItem;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.util.ChinaUtil;
import com.lanrotor.cherryroam.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyDataBaseHelper {
	/**
	 * Opened in the constructor and closed by the first public getter that runs.
	 */
	private SQLiteDatabase dataBase;
	private static final String dbName = "countryCode2.sqlite";
	private static final String dbPath = "/data/data/com.lanrotor.cherryroam/";
	private static final String tableName = "t_country";
	
	private static final String TAG = MyDataBaseHelper.class.getSimpleName();
	
	public MyDataBaseHelper(Context context) {
		File file = getDatebaseFile(context);
		
		dataBase= SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/**
	 * The English query sorts by the English name, while the Chinese queries also fetch
	 * pinyin_country and sort by it, so their rows come out in Latin-letter order.
	 */
	private Cursor onTableQuery_en_US() {
		return dataBase.query(tableName, new String[]{"iso2","continent","en_US_country","country_code"}, null, null, null, null, "en_US_country");
	}
	
	private Cursor onTableQuery_zh_CN() {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_CN_country","country_code","pinyin_country"}, null, null, null, null, "pinyin_country");
	}
	
	private Cursor onTableQuery_zh_TW() {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_TW_country","country_code","pinyin_country"}, null, null, null, null, "pinyin_country");
	}
	
	private Cursor onQueryCodeByIso2_en_US(String iso2) {
		return dataBase.query(tableName, new String[]{"iso2","continent","en_US_country","country_code"}, "iso2=?", new String[]{iso2}, null, null, "en_US_country");
	}
	
	private Cursor onQueryCodeByIso2_zh_CN(String iso2) {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_CN_country","country_code", "pinyin_country"}, "iso2=?", new String[]{iso2}, null, null, "pinyin_country");
	}
	
	private Cursor onQueryCodeByIso2_zh_TW(String iso2) {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_TW_country","country_code", "pinyin_country"}, "iso2=?", new String[]{iso2}, null, null, "pinyin_country");
	}
	
	private Cursor onQueryCountryByCode_en_US(String code) {
		return dataBase.query(tableName, new String[]{"iso2","continent","en_US_country","country_code"}, "country_code=?", new String[]{code}, null, null, "en_US_country");
	}
	
	private Cursor onQueryCountryByCode_zh_CN(String code) {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_CN_country","country_code", "pinyin_country"}, "country_code=?", new String[]{code}, null, null, "pinyin_country");
	}
	
	private Cursor onQueryCountryByCode_zh_TW(String code) {
		return dataBase.query(tableName, new String[]{"iso2","continent","zh_TW_country","country_code", "pinyin_country"}, "country_code=?", new String[]{code}, null, null, "pinyin_country");
	}
	
	/**
	 * Unlike the Chinese lists, this one also fills continent and sets the pinyin index to the
	 * English name; the other lists leave both unset.
	 */
	public ArrayList<CountryRateItem> getCountryList_en_US()
	{
		Cursor c = onTableQuery_en_US();
		ArrayList<CountryRateItem> data=new ArrayList<CountryRateItem>();
			// moveToNext from the before-first position visits each row once; an empty table
			// yields an empty list.
			while (c.moveToNext()) {
				CountryRateItem countryRateItem=new CountryRateItem();
				countryRateItem.setContinent(c.getString(c.getColumnIndex("continent")));
				countryRateItem.setCountries(ChinaUtil.updateChinaEN(c.getString(c.getColumnIndex("en_US_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				// The index letter is the first character of the English name, so "France" gives
				// "F"; an empty name would throw, because substring(0, 1) needs at least one
				// character.
				countryRateItem.setLetter(c.getString(c.getColumnIndex("en_US_country")).substring(0, 1));
				countryRateItem.setPinyinIndex(c.getString(c.getColumnIndex("en_US_country")));
				MLog.d(TAG, countryRateItem.toString());
				data.add(countryRateItem);
			}
			c.close();
			dataBase.close();
		return data;
	}
	
	public ArrayList<CountryRateItem> getCountryList_zh_CN()
	{
		Cursor c = onTableQuery_zh_CN();
		ArrayList<CountryRateItem> data=new ArrayList<CountryRateItem>();
			while (c.moveToNext()) {
				CountryRateItem countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(ChinaUtil.updateChinaCN(c.getString(c.getColumnIndex("zh_CN_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				// The letter comes from pinyin_country rather than the Chinese name, so the index
				// uses Latin letters that match the sort order.
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
				MLog.d(TAG, countryRateItem.toString());
				data.add(countryRateItem);
			}
			c.close();
			dataBase.close();
		return data;
	}
	
	public ArrayList<CountryRateItem> getCountryList_zh_TW()
	{
		Cursor c = onTableQuery_zh_TW();
		ArrayList<CountryRateItem> data=new ArrayList<CountryRateItem>();
			while (c.moveToNext()) {
				CountryRateItem countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(ChinaUtil.updateChinaTW(c.getString(c.getColumnIndex("zh_TW_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
				MLog.d(TAG, countryRateItem.toString());
				data.add(countryRateItem);
			}
			c.close();
			dataBase.close();
		return data;
	}
	
	public ArrayList<ContinentItem> getContinentList()
	{
		// There is no ORDER BY, so continents arrive in whatever order SQLite returns them.
		Cursor c = dataBase.rawQuery("select distinct(continent) from t_country", null);
		ArrayList<ContinentItem> data=new ArrayList<ContinentItem>();
			while (c.moveToNext()) {
				ContinentItem continentItem=new ContinentItem();
				MLog.d(TAG, c.getString(0));
				continentItem.setName(c.getString(0));
				data.add(continentItem);
			}
			c.close();
			dataBase.close();
		return data;
	}
	
	public CountryRateItem getCountryByIso2_zh_TW(String iso2)
	{
		Cursor c = onQueryCodeByIso2_zh_TW(iso2);
		CountryRateItem countryRateItem = null;
			// Only the first row for this iso2 is read; if there is none, null is returned.
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				// The by-iso2 lookups pass the name through ChinaUtil as the list methods do,
				// while the by-code lookups below return the raw name.
				countryRateItem.setCountries(ChinaUtil.updateChinaTW(c.getString(c.getColumnIndex("zh_TW_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	public CountryRateItem getCountryByIso2_zh_CN(String iso2)
	{
		Cursor c = onQueryCodeByIso2_zh_CN(iso2);
		CountryRateItem countryRateItem = null;
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(ChinaUtil.updateChinaCN(c.getString(c.getColumnIndex("zh_CN_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	public CountryRateItem getCountryByIso2_en_US(String iso2)
	{
		Cursor c = onQueryCodeByIso2_en_US(iso2);
		CountryRateItem countryRateItem = null;
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(ChinaUtil.updateChinaEN(c.getString(c.getColumnIndex("en_US_country"))));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("en_US_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	/**
	 * Several rows can share a country_code; only the first in pinyin order is returned.
	 */
	public CountryRateItem getCountryByCode_zh_TW(String code)
	{
		Cursor c = onQueryCountryByCode_zh_TW(code);
		CountryRateItem countryRateItem = null;
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				// The name is stored as read from the table, with no ChinaUtil adjustment.
				countryRateItem.setCountries(c.getString(c.getColumnIndex("zh_TW_country")));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	public CountryRateItem getCountryByCode_zh_CN(String code)
	{
		Cursor c = onQueryCountryByCode_zh_CN(code);
		CountryRateItem countryRateItem = null;
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(c.getString(c.getColumnIndex("zh_CN_country")));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("pinyin_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	/**
	 * For English the match chosen among equal codes is the first by English name.
	 */
	public CountryRateItem getCountryByCode_en_US(String code)
	{
		Cursor c = onQueryCountryByCode_en_US(code);
		CountryRateItem countryRateItem = null;
			if (c.moveToNext()) {
				countryRateItem=new CountryRateItem();
				countryRateItem.setCountries(c.getString(c.getColumnIndex("en_US_country")));
				countryRateItem.setIso2(c.getString(c.getColumnIndex("iso2")));
				countryRateItem.setCodeRates(c.getString(c.getColumnIndex("country_code")));
				countryRateItem.setLetter(c.getString(c.getColumnIndex("en_US_country")).substring(0, 1));
			}
			c.close();
			dataBase.close();
		return countryRateItem;
	}
	
	/**
	 * Returns the database path under the app's database directory and fills it from assets only
	 * when no file is there yet.
	 */
	private File getDatebaseFile(Context context){
		File file = context.getDatabasePath(dbName);
		// An existing file is reused as is, so the asset is copied only once, when no file is
		// present.
		if(file.exists())
			return file;
		else{
			// copy the bundled database from assets on first use
			InputStream mInput;
			try {
				mInput = context.getAssets().open(dbName);
				File dir = file.getParentFile();
				// The database directory may not exist yet on a fresh install, and
				// FileOutputStream needs it in place.
				if(dir!=null && !dir.exists())
					dir.mkdirs();
				OutputStream mOutput = new FileOutputStream(file);
				byte[] mBuffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((length = mInput.read(mBuffer)) > 0) {
					mOutput.write(mBuffer, 0, length);
				}
				mOutput.flush();
				mOutput.close();
				mInput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}
}
