/*
 * Opens the encrypted notice database through DbOpenHelper and defines its two tables: notices,
 * and attachments linked to them by noticeuuid. getDatabaseFile gives each account and ecid pair
 * its own directory under the app file root, creating that directory first. getAlternateFile
 * instead uses one shared data/db directory under the root path fetched with the true flag.
 */
package com.welmerex.im.notice;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

public class NoticeDbHelper extends DbOpenHelper {
	private static String TAG = NoticeDbHelper.class.getSimpleName();
	public NoticeDbHelper(String sqliteFullName,
			CursorFactory sqlitecursorfactory, int dbVersion) {
		super(sqliteFullName, sqlitecursorfactory, dbVersion);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	/**
	 * Both statements use IF NOT EXISTS, so running this on an existing database is harmless. The
	 * attachment table has no key, so repeats are kept out only by the delete before insert in
	 * NoticeStore.saveAttachments.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 消息通知主表结构初始化
		db.execSQL("CREATE TABLE IF NOT EXISTS t_ark_notify ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, noticeuuid TEXT, content TEXT, isunread TEXT, noticetime TEXT, source TEXT, summary TEXT, title TEXT, hasattach TEXT ) ;");
		// 附件表结构初始化
		db.execSQL("CREATE TABLE IF NOT EXISTS t_notify_attachment (" + "ispreview TEXT, name TEXT, size TEXT, uuid TEXT, noticeuuid TEXT) ;");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		// Only creates tables that are missing; existing tables and their rows stay as they are.
		onCreate(db);
	}

	/**
	 * 获取数据库存储路径
	 */
	@Override
	public File getDatabaseFile(String databaseFileName) {
		// 首先创建主目录
		File databaseFileDir = new File(AppConstant.getFileRootPath(Global
				.getInstance().getContext())
				+ "data/db" + currentNoticeDirSuffix() + "/" + databaseFileName);
		// Example: root R/, account u1, ecid 7 and a file name of ark_notify_ecrypto.db give
		// R/data/db/notice/u1_7/ark_notify_ecrypto.db, and R/data/db/notice/u1_7 is created here
		// if it is absent.
		if (!databaseFileDir.getParentFile().exists()) {
			FileUtils.createDirectoryAt(
					databaseFileDir.getParent(),
					Global.getInstance().getContext());
		}
		return databaseFileDir;
	}

	/**
	 * Read at each call, so switching account or ecid moves the database to another directory. The
	 * format matches NoticeStore's noticeDirSuffix.
	 */
	private static String currentNoticeDirSuffix() {
		return "/notice/"
				+ Global.getInstance().getPersonInfo().getAccount() + "_"
				+ Global.getInstance().getSettinfo().getEcid();
	}

	/**
	 * 获取备用存储路径
	 */
	@Override
	public File getAlternateFile(String databaseFileName) {
		File databaseFile = new File(AppConstant.getFileRootPath(Global
				.getInstance().getContext(), true)
				+ "data/db/" + databaseFileName);
		File databaseDir = new File(AppConstant.getFileRootPath(Global
				.getInstance().getContext(), true)
				+ "data/db");
		if (!databaseDir.exists()) {
			FileUtils.createDirectoryAt(
					databaseDir.getAbsolutePath(),
					Global.getInstance().getContext());
		}
		return databaseFile;
	}

}
