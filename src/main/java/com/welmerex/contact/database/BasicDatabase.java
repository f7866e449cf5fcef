/*
 * Wraps one process-wide SQLCipher database handle behind a lazily created singleton. getInstance
 * records the application context and key. open resolves a directory and file name into dbPath and
 * opens that file with the key. checkDB, which every query and update runs first, reopens from
 * dbPath whenever the handle is null or closed. Failures are logged and reported as null, false or
 * an empty list instead of being thrown, so callers must check return values.
 */
package com.welmerex.contact.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.util.ContactLogger;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 
 * SQLITE基础数据库操作类
 *
 */
public class BasicDatabase {
	//文件路径
	private String dbPath;
	
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile BasicDatabase instance;
	
	private static Context appContext;
	//数据库访问句柄
	public SQLiteDatabase database = null;
	
	/**
	 * Static and replaced by each getInstance call; the next openDatabase uses it, but a handle
	 * already open does not.
	 */
	private static String encryptKey = "";
	
	private BasicDatabase() {
	}
	
	//实例化得到该实例对象
	public static BasicDatabase getInstance(Context applicationContext, String key){
		// The key is overwritten on every call, even after the instance exists; a null context
		// keeps the earlier one.
		if(applicationContext!=null){
			appContext = applicationContext.getApplicationContext();
		}
		encryptKey = key;
		if(instance==null){
			synchronized(BasicDatabase.class){
				if(instance==null){
					instance = new BasicDatabase();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns a list whose first element is the column-name array, followed by one String[] per
	 * row. Text equal to "null" in any case becomes "". Example: two matching rows give three
	 * elements, and the header is present even with none. Returns an empty list when checkDB fails
	 * and null when the query throws.
	 */
	public ArrayList query(String sql) {
		Cursor cursor = null;
		try {
			if(!checkDB()){
				return new ArrayList();
			}
			cursor = database.rawQuery(sql, null);
			ArrayList rows = new ArrayList();
			if(cursor != null && cursor.getCount() >= 0) {
				int columnCount = cursor.getColumnCount();
				String[] columnName = new String[columnCount];//列名
				for(int index = 0; index < columnCount; index++) {
					columnName[index] = cursor.getColumnName(index);
				}
				rows.add(columnName);//放入列名
				if(cursor.moveToFirst()){
					while (!cursor.isAfterLast()) {
						String[] record = new String[columnCount];
						for(int index = 0; index < columnCount; index++) {
							record[index] = cursor.getString(index);
							if("null".equalsIgnoreCase(record[index])){
								record[index] = "";
							}
						}
						rows.add(record);// 放进数组
						cursor.moveToNext();// 指向下一条
					}
				}
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.executeQuery(): 1ine155: " + e.getMessage() + " sql == " + sql);
		} finally {
			if(cursor != null) {// 如果游标不为空要把游标关闭，不然在下次查询的时候会报错
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Same result shape as query(sql). A null sql or args returns null before the database is
	 * touched, so a statement without placeholders needs an empty array.
	 */
	public ArrayList query(String sql, String[] args) {
		Cursor cursor = null;
		try {
			if(args == null || sql == null) {
				return null;
			}
			if(!checkDB()){
				return new ArrayList();
			}
			cursor = database.rawQuery(sql, args);
			ArrayList rows = new ArrayList();
			if(cursor != null && cursor.getCount() >= 0) {
				int columnCount = cursor.getColumnCount();
				String[] columnName = new String[columnCount];//列名
				for(int index = 0; index < columnCount; index++) {
					columnName[index] = cursor.getColumnName(index);
				}
				rows.add(columnName);//放入列名
				if(cursor.moveToFirst()){
					while (!cursor.isAfterLast()) {
						String[] record = new String[columnCount];
						for(int index = 0; index < columnCount; index++) {
							record[index] = cursor.getString(index);
							if("null".equalsIgnoreCase(record[index])){
								record[index] = "";
							}
						}
						rows.add(record);// 放进数组
						cursor.moveToNext();// 指向下一条
					}
					cursor.close();
				}
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.executeQuery(): line 307 sql == " + sql + " Error == " + e.getMessage());
			return null;
		} finally {
			if(cursor != null) {// 如果游标不为空要把游标关闭，不然在下次查询的时候会报错
				cursor.close();
			}
		}
	}
	
	//检查数据库是否打开，如果未打开则自动打开
	public boolean checkDB(){
		// Opens only when the handle is null or closed and dbPath is non-blank and ends in ".db".
		// Otherwise it returns true without opening, so true means no open failed, not that the
		// handle is open.
		boolean ok = true;
		try{
			if((database == null || !database.isOpen())&& StringValidator.allNotBlank(dbPath)&& dbPath.endsWith(".db")){
				ContactLogger.debug("checldb mpath=" + dbPath);
				database = SQLiteDatabase.openDatabase(dbPath, encryptKey, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.checkDB(): " + e.getMessage());
			ok = false;
		}
		return ok;
	}
	
	//打开或创建数据库
	public boolean open(String dbName, boolean autoCreate, String path) {
		// Example: path "/x/y" and dbName "u1_contacts.db" give /x/y/u1_contacts.db. Nothing is
		// reopened when the handle is already open on that path, compared ignoring case. A blank
		// path falls back to the external storage root.
		boolean ok = true;
		try {
			String fileName = path;
			
			if(StringValidator.allNotBlank(fileName)){
				if(!fileName.endsWith("/")){
					fileName = fileName+"/";
				}
			}
			String newpath = fileName+dbName;
			// Kept so a failed open leaves dbPath pointing at the previous file.
			String oldPath = dbPath;
			if(database == null || !database.isOpen() || StringValidator.isBlank(dbPath) || (StringValidator.allNotBlank(dbPath) && !dbPath.equalsIgnoreCase(newpath))) {
				if (StringValidator.isBlank(fileName)) {
					dbPath = android.os.Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/";
				} else {
					if (!fileName.endsWith("/"))
						fileName = fileName + "/";
					dbPath = fileName;
				}
				File newFile = new File(dbPath);
				if (!newFile.exists() && autoCreate) {
					FileUtil.createDirectory(dbPath, appContext);
				}
				dbPath = dbPath + dbName;
				File file = new File(dbPath);
				// && binds tighter than ||, so createNewFile runs only when the file is missing
				// and autoCreate is true. Otherwise a missing file restores dbPath and returns
				// false.
				if (file.exists() || autoCreate && file.createNewFile()) {
					Log.d("contact BasicDataBase path0=" + dbPath);
					ContactLogger.debug("DBopen dataName:"+dbName);
					ContactLogger.debug("DBopen newpath:"+newpath);
					ContactLogger.debug("DBopen mPath:"+dbPath);
					// The old handle is closed before switching to the new path.
					if (database != null && database.isOpen()) {
						database.close();
						database = SQLiteDatabase.openDatabase(dbPath,
								encryptKey, null, SQLiteDatabase.CREATE_IF_NECESSARY);
					} else {
						database = SQLiteDatabase.openDatabase(dbPath,
								encryptKey, null, SQLiteDatabase.CREATE_IF_NECESSARY);
					}
				} else {
					dbPath = oldPath;
					return false;
				}
			} else {
				Log.d("contact BasicDataBase path1=" + dbPath);
			}
			Log.d("contact BasicDataBase openDatabase");
			if(database== null || !database.isOpen()){
				ok = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.open(): " + e.getMessage());
			ok = false;
		}
		return ok;
	}

	/**
	 * True only when checkDB passes and execSQL completes; errors are logged and give false.
	 */
	public boolean executeUpdate(String sql, Object[] args) {
		boolean ok = false;
		try {
			if(checkDB()){
				database.execSQL(sql, args);
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.executeUpdate(): " + e.getMessage() + " sql == " + sql);
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Nulls the handle but keeps dbPath, so the next query or update reopens the same file through
	 * checkDB.
	 */
	public void close() {
		try{
			if (database != null){
				database.close();
				database = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.close(): " + e.getMessage());
		}
		
	}
	
	/**
	 * Same as the two-argument form, without bind arguments.
	 */
	public boolean executeUpdate(String sql) {
		boolean ok = false;
		try {
			if(checkDB()){
				database.execSQL(sql);
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.executeUpdate(): " + e.getMessage() + " sql == " + sql);
			ok = false;
		}
		return ok;
	}
	
	public boolean isOpen(){
		boolean ok = false; 
		if(database!=null){
			ok = database.isOpen();
		}
		return ok; 
	}
	
	/**
	 * Counts sqlite_master rows whose tbl_name matches, so the count can exceed one, and any
	 * nonzero count gives true. A null name is queried as the text "null", and errors give false.
	 */
	public boolean isTableExist(String tableName) {
		boolean ok = false;
		Cursor cursor = null;
		try {
			String sql = "select count(*) xcount  from sqlite_master where tbl_name=?";
			if(!checkDB()){
				return false;
			}
			cursor = database.rawQuery(sql, new String[]{String.valueOf(tableName)});
			cursor.moveToFirst();
			if (cursor.getInt(0) != 0) {
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debugMessagePush("BasicDataBase.isTableExist(): " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ok;
	}
}
