/*
 * Defines the encrypted reminder database's schema, an event table t_ark_remind and a per-account
 * table t_remind_timestamp, and tells the base helper where the file lives. onCreate builds both
 * tables. A version change drops both tables and rebuilds them, so stored rows do not survive an
 * upgrade. Both path methods build a path under the app's file root plus data/db, creating the
 * directory first when it is missing.
 */
package com.welmerex.im.arkremind.db;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

/**
 * 消息盒子数据库
 */
public class RemindDatabase extends DbOpenHelper {
	private static String TAG = RemindDatabase.class.getSimpleName();
	
	public RemindDatabase(String name, CursorFactory factory, int version) {
		super(name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column apart from _id is TEXT, so callers store and read back strings, even for
		// timestamp and timeseconds.
		StringBuilder buf=new StringBuilder();
		buf.append("CREATE TABLE IF NOT EXISTS ").append("t_ark_remind")
		.append(" (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append("eventid TEXT, ")
		.append("appid TEXT, ")
		.append("appname TEXT, ")
		.append("eventtype TEXT, ")
		.append("timestamp TEXT, ")
		.append("summary TEXT, ")
		.append("title TEXT, ")
		.append("col8 TEXT, ")
		.append("col9 TEXT, ")
		.append("col10 TEXT, ")
		.append("timeseconds TEXT ").append(") ;");
		db.execSQL(buf.toString());
		
		buf = new StringBuilder();
		buf.append("CREATE TABLE IF NOT EXISTS ").append("t_remind_timestamp")
		.append(" (").append("timestamp TEXT, ")
		.append("username TEXT ").append(") ;");
		db.execSQL(buf.toString());
		
	}

	/**
	 * Dropping first is needed because onCreate uses IF NOT EXISTS and would otherwise keep the
	 * old tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + "t_ark_remind");
		db.execSQL("DROP TABLE IF EXISTS " + "t_remind_timestamp");
		this.onCreate(db);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db){
	}
	
	@Override
	public File getDatabaseFile(String name) {
		 // The parent directory is created before returning, so the returned path can be opened;
		 // the returned File is built again from the same expression.
		 File file = new File(AppConstant.getFileRootPath(Global.getInstance()
	        	       .getContext()) + "data/db/" + name);
		 if(!file.getParentFile().exists()){
			 FileUtils.createDirectoryAt(file.getParent(),Global.getInstance().getContext());
		 }
		return new File(AppConstant.getFileRootPath(Global.getInstance()
		        .getContext()) + "data/db/" + name);
	}
	
    @Override
    public File getAlternateFile(String dbName)
    {
        // This root comes from the two-argument getFileRootPath with true, so it can differ from
        // getDatabaseFile's root. Only the directory is created here, not the file.
        String fullPathName = AppConstant
                .getFileRootPath(Global.getInstance().getContext(), true)
                + "data/db";
        File file = new File(fullPathName + "/" + dbName);
        File fileP = new File(fullPathName);
        if (!fileP.exists()) { // 判断目录是否存在
           FileUtils.createDirectoryAt(fileP.getAbsolutePath(), Global.getInstance().getContext());
        }

        return file;
    }
}
