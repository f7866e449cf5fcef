/*
 * Opens a SQLCipher database with a password, picking between a main and an alternate file that
 * subclasses supply, creating missing files and parent directories, then bringing the schema to
 * the constructor's version before onOpen runs. getWritableDatabase keeps the open handle in
 * database and reuses it while it stays open and writable. getReadableDatabase returns any open
 * cached handle, otherwise tries the writable path and then a read-only open of the main file. The
 * opening flag is set for the length of an open, so re-entrant opens and close() during an open
 * throw.
 */
package com.welmerex.database;

import android.os.Build;
import android.util.Log;

import com.welmerex.contact.util.ContactLogger;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.model.Global;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;
import net.sqlcipher.database.SQLiteException;

public abstract class DbOpenHelper {

	private static String TAG=DbOpenHelper.class.getSimpleName();
	
	/**
	 * A null name makes getWritableDatabase create an in-memory database; otherwise it is passed
	 * to getDatabaseFile and getAlternateFile.
	 */
	private final String name;
	private final CursorFactory factory;
	/**
	 * Values below 1 are rejected, so a stored version of 0 can only mean a fresh database that
	 * needs onCreate.
	 */
	private final int version;
	private SQLiteDatabase database = null;
	private boolean opening = false;
	
	/**
	 * Returns the main location of the named database; the alternate location wins whenever its
	 * file exists.
	 */
	public abstract File getDatabaseFile(String name);
	
	public abstract File getAlternateFile(String name);
	
	public DbOpenHelper(String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	/**
	 * False both before the first open and after close() has cleared the field.
	 */
	public boolean isOpen() {
		return database!=null?database.isOpen():false;
	}

	/**
	 * Exceptions raised during the open are caught below and turn into a null return with the
	 * cached handle left unchanged; only the recursion check throws.
	 */
	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database; // The database is already open for business
		}
		if (opening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}
		SQLiteDatabase db = null;
		Log.d(getClass().getName(), "getWritableDatabase open");
		boolean success = false;
		// true when the main database file was newly created here
		boolean mainFileCreated=false;
		opening = true;
		try {
			// A cached read-only handle is closed before the writable reopen; the field itself is
			// replaced only in the finally block on success.
			if (database != null && database.isReadOnly()) {
				database.close();
			}
			if (name == null) {
				db = SQLiteDatabase.create(null, password);
			} else {
				File mainFile = getDatabaseFile(name);
				File alternateFile = getAlternateFile(name);
				String path = mainFile.getPath();
				int sdk = Build.VERSION.SDK_INT;
				// Once the alternate file exists it is always used and any leftover main file is
				// deleted, so the data lives in one place.
				if(alternateFile.exists()){
					path = alternateFile.getPath();
					if (mainFile.exists()) {
						FileUtil.deleteFile(mainFile);
					}
				}else{
					// On SDK 21 the database is moved to the alternate location
					if (sdk == 21) {
						if (!alternateFile.exists()) {
							if (mainFile.exists()) {
								mainFile.renameTo(alternateFile);
							}else{
								File alter = new File(alternateFile.getParent());
								if(alter.exists()){
									alternateFile.createNewFile();
								}else{
									FileUtils.createDirectoryAt(new File(alternateFile.getParent()).getAbsolutePath(), Global.getInstance().getContext());
									alternateFile.createNewFile();
								}
							}
						}
						// A failed rename leaves the data in the main file, which stays in use.
						if (alternateFile.exists()) {
							path = alternateFile.getPath();
							if (mainFile.exists()) {
								FileUtil.deleteFile(mainFile);
							}
						}
					}else{
						// mainFileCreated tells the fallback below that this main file is empty,
						// so it creates a new alternate file instead of renaming it.
						if (!mainFile.exists()) {
							File main = new File(mainFile.getParent());
							if(main.exists()){
								mainFile.createNewFile();
							}else{
								FileUtils.createDirectoryAt(new File(mainFile.getParent()).getAbsolutePath(), Global.getInstance().getContext());
								mainFile.createNewFile();
							}
							mainFileCreated=true;
						}
					}
				}
				try{
					db = SQLiteDatabase.openOrCreateDatabase(path, password,
							factory);
				}catch(SQLiteException e){
					ContactLogger.debug("1----"+e.getMessage());
					e.printStackTrace();
					// Fall back to the alternate file when the main one is read-only
					if(e.getMessage().contains("attempt to write a readonly database")){
						if(!alternateFile.exists()){
							if(!mainFileCreated&&mainFile.exists()){
								// The rethrown exception reaches the outer catch, so the method
								// returns null.
								if(!mainFile.renameTo(alternateFile)){
									throw e;
								}
							}else{
								File alter = new File(alternateFile.getParent());
								if(alter.exists()){
									alternateFile.createNewFile();
								}else{
									FileUtils.createDirectoryAt(new File(alternateFile.getParent()).getAbsolutePath(), Global.getInstance().getContext());
									alternateFile.createNewFile();
								}
							}
						}
						db = SQLiteDatabase.openOrCreateDatabase(alternateFile.getPath(),password, factory);
						if(mainFile.exists()){
							FileUtil.deleteFile(mainFile);
						}
					}
				}
			}
			if (db != null) {
				// Example: a stored version of 0 runs onCreate; a stored 2 with version 3 runs
				// onUpgrade(db, 2, 3). Setting the version inside the same transaction means a
				// throwing callback rolls back both.
				int version = db.getVersion();
				if (version != this.version) {
					db.beginTransaction();
					try {
						if (version == 0) {
							onCreate(db);
						} else {
							onUpgrade(db, version, this.version);
						}
						db.setVersion(this.version);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
				onOpen(db);
				success = true;
			}
			return db;
		} catch (Exception e) {
			ContactLogger.debug("2----"+e.getMessage());
			e.printStackTrace();
			// A handle opened before the failure is closed below, so none is returned.
			return null;
		} finally {
			opening = false;
			// On success any earlier cached handle is closed, ignoring errors, and replaced by the
			// new one.
			if (success) {
				if (this.database != null) {
					try {
						this.database.close();
					} catch (Exception e) {
					}
				}
				this.database = db;
			} else {
				if (db != null)
					db.close();
			}
		}
	}

	public synchronized SQLiteDatabase getReadableDatabase(String password) {
		// Unlike the writable path, a read-only cached handle is accepted here.
		if (database != null && database.isOpen()) {
			return database;
		}
		if (opening) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}
		try {
			return getWritableDatabase(password);
		} catch (SQLiteException e) {
			// An in-memory database has no file to reopen read-only, so the error is passed on.
			if (name == null)
				throw e;
			Log.e(TAG, "Couldn't open " + name
					+ " for writing (will try read-only):", e);
		}
		Log.d(getClass().getName(), "getReadableDatabase open");
		SQLiteDatabase db = null;
		try {
			opening = true;
			// The read-only attempt uses only the main file, never the alternate one.
			String path = getDatabaseFile(name).getPath();
			db = SQLiteDatabase
					.openDatabase(path, password, factory,
							SQLiteDatabase.OPEN_READONLY);
			if (db.getVersion() != version) {
				db.beginTransaction();
				try {
					if (db.getVersion() == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, db.getVersion(), version);
					}
					db.setVersion(version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			Log.w(TAG, "Opened " + name + " in read-only mode");
			database = db;
			return database;
		} finally {
			opening = false;
			// Closes the handle if an exception came before it was stored in database.
			if (db != null && db != database)
				db.close();
		}
	}

	/**
	 * Clears the cached handle only when it is open, so isOpen() then reports false.
	 */
	public synchronized void close() {
		if (opening)
			throw new IllegalStateException("Closed during initialization");

		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	/**
	 * Hook run after every fresh open, once the version check is done; does nothing by default.
	 */
	public void onOpen(SQLiteDatabase db) {
	}
}
