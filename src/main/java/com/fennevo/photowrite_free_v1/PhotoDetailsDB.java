/*
 * Wraps one SQLite table that maps a photo's file name to its text and signature element counts.
 * Callers create an instance, call open, run inserts, queries or updates, then call close. Query
 * methods return cursors, and the caller closes them.
 */
package com.fennevo.photowrite_free_v1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PhotoDetailsDB {

	/**
	 * The _id column holds the photo's file name, as HomeActivity passes it.
	 */
	public static final String KEY_PHOTO_PATH = "_id";
	public static final String KEY_TEXT = "Text";
	public static final String KEY_SIGNATURE = "Signature";
	
	public static final String TAG = "PhotoDetailsDB_Free";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "PhotoDetailsDB_Free";
	private static final String DATABASE_TABLE = "PhotoDetailsTable_Free";
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
				// IF NOT EXISTS keeps this from failing when the table is already present.
				db.execSQL(DATABASE_CREATE);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
			// Any version increase drops the table, so all stored counts are lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}
	public PhotoDetailsDB(Context ctx) {
		this.mCtx = ctx;
	}
	private static final String DATABASE_CREATE ="create table IF not EXISTS " + DATABASE_TABLE +"("
                                                 +KEY_PHOTO_PATH + " text primarykey ,  "
                                                 +KEY_TEXT + " number " + " , "
                                                 +KEY_SIGNATURE + " number" +
                                                 ");";

	/**
	 * Each call builds a new helper and opens the database for writing; every other method except
	 * the constructor needs this first.
	 */
	public final PhotoDetailsDB open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	public final void close() {
		// Closing the helper closes the database it opened; it must follow open.
		mDbHelper.close();
	}
	/**
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public final long createRow(String name, int textCount,int signCount) throws Exception {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PHOTO_PATH, name);
		initialValues.put(KEY_TEXT, textCount);
		initialValues.put(KEY_SIGNATURE, signCount);
		
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
/**
 * The columns come back as Signature first, then Text; the cursor is placed on the first row, if
 * there is one.
 */
public Cursor fetchRowOf(String path) {
	Cursor c=mDb.query(DATABASE_TABLE, new String[]{ KEY_SIGNATURE  ,KEY_TEXT},
			KEY_PHOTO_PATH+" = ?" , new String[] {path},
			null, null, null, null);
			if(c!=null)
				c.moveToFirst();
			return c;
	}
public Cursor fetchTextCountOfPhoto(String photoPath) throws SQLException{
	Cursor mCursor =
		mDb.query(true, DATABASE_TABLE, new String[] {KEY_TEXT},
				KEY_PHOTO_PATH+" = ?"
				, new String[] {photoPath},
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
public Cursor fetchSignCountOfPhoto(String photoPath) throws SQLException{
	Cursor mCursor =
		mDb.query(true, DATABASE_TABLE, new String[] {KEY_SIGNATURE},
				KEY_PHOTO_PATH+" = ?"
				, new String[] {photoPath},
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
/**
 * Rewrites the row's _id with the same name and returns true when at least one row matched.
 */
public boolean updateRow(String photoPath, String textCount,String signCount) {
	ContentValues args = new ContentValues();
	args.put(KEY_PHOTO_PATH, photoPath);
	args.put(KEY_TEXT, textCount);
	args.put(KEY_SIGNATURE, signCount);

	return mDb.update(DATABASE_TABLE, args, KEY_PHOTO_PATH+"=?" , new String[] {photoPath}) > 0;
}
	// Deletes the row with the given id, as createRow returns it
	public final boolean deleteRowAt(long rowId) {
		// Matches SQLite's implicit rowid column, not the _id name column.
		return mDb.delete(DATABASE_TABLE, "rowid = ?", new String[] {String.valueOf(rowId)}) > 0;
	}

	public final void deleteAllRows() {
		// This is the same database that open obtained, so open must have been called.
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DATABASE_TABLE, null, null);
		
	}
	public final Cursor fetchAllFilePaths() {

		// Returns every row's name column with no ordering.
		return mDb.query(DATABASE_TABLE, new String[] {KEY_PHOTO_PATH }, null, null,null, null, null);
	}
}
