/*
 * Stores drinks (name, percent, price, amount, photo path, last-drunk date) in one SQLite table,
 * with every value kept as text. A caller constructs Datenbank with a Context, calls open() before
 * any read or write, and calls close() when done. The helper class creates the table on first use.
 * The other methods work through the single writable SQLiteDatabase that open() stores, adding,
 * updating, deleting and listing rows either as formatted text or as string arrays.
 */
package com.eldelix.alkometerlivelite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Datenbank {
	

	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "alk_name";
	public static final String KEY_PROZENT = "alk_prozent";
	public static final String KEY_PREIS = "alk_preis";
	public static final String KEY_MENGE = "alk_menge";
	public static final String KEY_FOTO = "alk_foto";
	public static final String KEY_DATUM = "alk_datum";
	
	private static final String DATABASE_NAME = "Getraenkedb";
	private static final String DATABASE_TABLE = "GetraenkeTable";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, discarding every stored
	 * drink.
	 */
	private static final int DATABASE_VERSION = 35;
	
	private DbHelper ourHelper;
	private final Context ourContext;
	/**
	 * Stays null until open() runs, so every data method depends on open() having been called
	 * first.
	 */
	private SQLiteDatabase ourDatabase;
	
	/**
	 * Running counter used by getData for the line numbers it prints; being a field, it keeps its
	 * value between calls.
	 */
	int rowNumber = 0;
	
	private static class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + 
					KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					KEY_PREIS + " TEXT NOT NULL, " + 
					KEY_MENGE + " TEXT NOT NULL, " +
					KEY_NAME + " TEXT NOT NULL, " +
					KEY_PROZENT + " TEXT NOT NULL, " +
					KEY_FOTO + " TEXT NOT NULL, " +
					KEY_DATUM + " TEXT NOT NULL" +
			");"); 
					
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration is done: the old table and all its rows are removed, then onCreate
			// builds the current schema.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
	
	public Datenbank (Context c) {
		ourContext = c;
	}
	
	public Datenbank open() throws SQLException {
		
		ourHelper = new DbHelper(ourContext);
		// Creates the database, or upgrades it, on first access through the helper.
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	
	public void close() {
		
		ourHelper.close();
	}
	
	public long createEntry(String name, String prozent, String preis, String menge, String foto) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, name);
		cv.put(KEY_PROZENT, prozent);
		cv.put(KEY_PREIS, preis);
		cv.put(KEY_MENGE, menge);
		cv.put(KEY_FOTO, foto);
		// New rows start with date 0; the column is TEXT NOT NULL, so it needs a value, and
		// updateDate later replaces it.
		cv.put(KEY_DATUM, 0);
		
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, for example
		// when a NOT NULL column receives null.
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
		
	}
	
	
	public String getData() {

		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_PROZENT, KEY_PREIS, KEY_MENGE};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		String result="";
		
		int iName = c.getColumnIndex(KEY_NAME);
		int iProzent = c.getColumnIndex(KEY_PROZENT);
		int iPreis = c.getColumnIndex(KEY_PREIS);
		int iMenge = c.getColumnIndex(KEY_MENGE);
		
		

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			
			{
	    // single-digit numbers get extra spaces so the columns line up
	    if (rowNumber < 9)
			{
	   
	    	rowNumber = rowNumber +1;
	    	result = result + rowNumber + ".   " + c.getString(iPreis) + " " + c.getString(iMenge) +"ml, " + c.getString(iProzent) + "% " + c.getString(iName) + "\n";
	    	
	    }
			
	    else
	    	
	    {
	    rowNumber = rowNumber + 1;	
			
	    result = result + rowNumber + ". " + c.getString(iPreis) + " " + c.getString(iMenge) +"ml, " + c.getString(iProzent) + "% " + c.getString(iName) + "\n";
			}
			

	    
		
		}
		
		c.close();
		return result;
		} 

	
	public String[][] getList() {

		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_PROZENT, KEY_PREIS, KEY_MENGE, KEY_FOTO};
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, KEY_NAME + " ASC");
	
		// fixed size result array
		String[][] drinkList = new String[1000][6];
		int i = 0;
		
		
		int iRow = c.getColumnIndex(KEY_ROWID);
		int iName = c.getColumnIndex(KEY_NAME);
		int iProzent = c.getColumnIndex(KEY_PROZENT);
		int iPreis = c.getColumnIndex(KEY_PREIS);
		int iMenge = c.getColumnIndex(KEY_MENGE);
		int iFoto = c.getColumnIndex(KEY_FOTO);
		

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			

		{
	
		// Slots are 0 id, 1 name, 2 percent, 3 price, 4 amount, 5 photo.
		drinkList[i][0] = c.getString(iRow);
		drinkList[i][1] = c.getString(iName);
		drinkList[i][2] = c.getString(iProzent);
		drinkList[i][3] = c.getString(iPreis);
		drinkList[i][4] = c.getString(iMenge);
		drinkList[i][5] = c.getString(iFoto);
	    	
		i++;
			
	    
		
		}
		
		c.close();
		return drinkList;

	
	}
	
	public void reset() {

		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_PROZENT, KEY_PREIS, KEY_MENGE, KEY_FOTO};
		
		// the where clause "_id" matches every row
		ourDatabase.delete(DATABASE_TABLE, KEY_ROWID, null);
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
		c.moveToFirst();
		// The query result is closed right away and nothing is read from it.
		c.close();
		
	}

	
	public void updateEntry(Integer alk_id, String alk_name, String alk_prozent, String alk_preis, String alk_menge, String alk_foto, String alk_datum)
			{
		
		ContentValues cvUpdate = new ContentValues();
		cvUpdate.put(KEY_NAME, alk_name);
		cvUpdate.put(KEY_PROZENT, alk_prozent);
		cvUpdate.put(KEY_PREIS, alk_preis);
		cvUpdate.put(KEY_MENGE, alk_menge);
		cvUpdate.put(KEY_FOTO, alk_foto);
		cvUpdate.put(KEY_DATUM, alk_datum);
		
		String[] aWhere = {alk_id.toString()};
		// Only the row with this id changes, and all six data columns are overwritten, including
		// the date.
		ourDatabase.update(DATABASE_TABLE, cvUpdate, "_id = ?", aWhere);
	}
	
	public void updateDate(String alk_name, String alk_datum) {
		ContentValues cvDateUpdate = new ContentValues();
		cvDateUpdate.put(KEY_DATUM, alk_datum);
		Log.d("DevUser.Datenbank", "Name: " + alk_name + " Datum: " + alk_datum);
		// Matches by name, so every row that shares this name gets the new date.
		ourDatabase.update(DATABASE_TABLE, cvDateUpdate, "alk_name = ?", new String[]{alk_name});
	}
	public String[][] GetListLastDrink() {

		String[] columns = new String[] {KEY_ROWID, KEY_NAME, KEY_PROZENT, KEY_PREIS, KEY_MENGE, KEY_FOTO, KEY_DATUM};
		// The date column is TEXT, so the sort compares strings rather than numbers. The date is
		// only used for ordering and is not copied into the result.
		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, KEY_DATUM + " DESC");
	
		// fixed size result array
		String[][] drinkListLastDrink = new String[1000][6];
		int i = 0;
		
		
		int iRow = c.getColumnIndex(KEY_ROWID);
		int iName = c.getColumnIndex(KEY_NAME);
		int iProzent = c.getColumnIndex(KEY_PROZENT);
		int iPreis = c.getColumnIndex(KEY_PREIS);
		int iMenge = c.getColumnIndex(KEY_MENGE);
		int iFoto = c.getColumnIndex(KEY_FOTO);
		

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) 
			

		{
	
		drinkListLastDrink[i][0] = c.getString(iRow);
		drinkListLastDrink[i][1] = c.getString(iName);
		drinkListLastDrink[i][2] = c.getString(iProzent);
		drinkListLastDrink[i][3] = c.getString(iPreis);
		drinkListLastDrink[i][4] = c.getString(iMenge);
		drinkListLastDrink[i][5] = c.getString(iFoto);
	    	
		i++;
			
	    
		
		}
		
		c.close();
		return drinkListLastDrink;

	
	}

	public void deleteEntry(String alk_name) {
		
		// Removes every row whose name matches, not just one row.
		ourDatabase.delete(DATABASE_TABLE, KEY_NAME + " = ?", new String[]{alk_name});
	}

	
	
	}
