/*
 * Hands out SQLCipher databases from the helper a subclass supplies, opening each with the stored
 * password, which stays empty until setPassword is called before opening.
 */
package com.welmerex.database;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * <p>数据库管理</p>
 */
public abstract class DatabaseManager {
	private String password ="";
    public   SQLiteDatabase getWritableDatabase() {
    	DbOpenHelper dbHelper = getDbHelper();
        return dbHelper.getWritableDatabase(password);
    }
    public void setPassword(String password){
    	this.password =password;
    }
    abstract public  DbOpenHelper getDbHelper();
	public SQLiteDatabase getReadableDatabase() {
		return getDbHelper().getReadableDatabase(password);
	}
}
