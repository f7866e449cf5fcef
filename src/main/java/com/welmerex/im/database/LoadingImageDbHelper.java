/*
 * Keeps a SQLCipher database of welcome and loading images with start and end times. onCreate
 * creates both tables if they are missing. Any version change drops only loading_img and rebuilds
 * it, so welcome_img rows survive an upgrade while loading rows are lost. The file is placed under
 * "data/db" below the root resolved from the Global context, and the alternate file uses the root
 * chosen by the true flag.
 */
package com.welmerex.im.database;

import android.util.Log;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

public class LoadingImageDbHelper extends DbOpenHelper{

	public LoadingImageDbHelper(String name, CursorFactory factory, int version) {
		super(name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) { 
		  db.execSQL("CREATE TABLE IF NOT EXISTS  [welcome_img]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [imageId] TEXT , [startTime] TEXT,[endTime] TEXT,[bitmap] TEXT);");
		  // Because imageId is NOT NULL and unique, inserting a second row with the same imageId
		  // fails instead of adding a duplicate.
		  db.execSQL("CREATE TABLE IF NOT EXISTS  [loading_img]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [imageId] TEXT NOT NULL unique, [imageType] INTEGER,[startTime] TEXT,[endTime] TEXT,[imagePath] TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only loading_img is dropped; onCreate then leaves the existing welcome_img untouched
		// because of IF NOT EXISTS.
		db.execSQL("drop table if EXISTS loading_img");
		 Log.e("loading_img","=======================");
		// 重新建表
		onCreate(db);
	}

	@Override
	public File getDatabaseFile(String dbNames) {
		String mediaDirPath = AppConstant.getFileRootPath(Global.getInstance().getContext()) + "data/db";
		// 数据库文件的存放路径
		File mediaFile = new File(mediaDirPath + "/" + dbNames);

		File file = new File(mediaDirPath);
		// The folder is created only if it is absent, so the database file can be created inside
		// it.
		if (!file.exists()) {
			FileUtils.createDirectoryAt(file.getAbsolutePath(),Global.getInstance().getContext());
		}
		return mediaFile;
	}
	@Override
	public File getAlternateFile(String dbNames) {
		String mediaDirPath = AppConstant.getFileRootPath(Global.getInstance().getContext(),true) + "data/db";
		// 数据库文件的存放路径
		File mediaFile = new File(mediaDirPath + "/" + dbNames);

		File file = new File(mediaDirPath);
		if (!file.exists()) {
			FileUtils.createDirectoryAt(file.getAbsolutePath(),Global.getInstance().getContext());
		}
		return mediaFile;
	}
	

}
