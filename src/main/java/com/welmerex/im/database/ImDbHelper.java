/*
 * Opens, creates and migrates the per-account IM SQLCipher database, and decides where its file
 * lives on disk. The account name and ecid from the Global singleton form the file names. onCreate
 * uses CREATE TABLE IF NOT EXISTS, so onUpgrade can run its version-gated migrations and then call
 * onCreate to add any tables that are still missing. getDatabaseFile and getAlternateFile build a
 * path under "data/db" below one of two root paths, creating the folder first if needed.
 */
package com.welmerex.im.database;

import android.content.Context;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

public class ImDbHelper extends DbOpenHelper {

	/**
	 * Kept so the file-path methods can resolve the app root folder through
	 * AppConstant.getFileRootPath.
	 */
	private Context context;
	private static final String TAG = ImDbHelper.class.getSimpleName();

	public ImDbHelper(Context context, String name, CursorFactory factory, int version) {
		super(name, factory, version);
		this.context = context;
	}

	/**
	 * Description: 获取的该用户的db的名字
	 */
	public static String getAccountDbName() {
		// Global must already hold the person info and the settings, or these calls return null
		// and the concatenation below fails.
		PersonInfo p = Global.getInstance().getPersonInfo();
		OaSetInfo o = Global.getInstance().getSettinfo();
		// For example, account "u1" and ecid "100" give "u1_100.db".
		return p.getAccount() + "_" + o.getEcid() + ".db";
	}
	public static String getEncryptedAccountDbName() {
		PersonInfo p = Global.getInstance().getPersonInfo();
		OaSetInfo o = Global.getInstance().getSettinfo();
		// The same account and ecid give "u1_100_ecrypto.db", so the plain file and the encrypted
		// file have different names and can sit in the same folder.
		return p.getAccount() + "_" + o.getEcid() + "_ecrypto.db";
	}

	/**
	 * Every statement has IF NOT EXISTS, so running this on an existing database only adds the
	 * missing tables; onUpgrade relies on that.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 群组联系人表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_group_user]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [groupid] TEXT, [imaccount] TEXT);");
		// 群九宫格(拼图)表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_group_puzzle]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [groupid] TEXT, [imaccount] TEXT,[bitmap] TEXT);");
		// 群组表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_group]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [groupid] TEXT, [isdiscuss] TEXT, [name] TEXT, [type] INTEGER, [permission] INTEGER, [owner] TEXT, [declared] TEXT, [count] INTEGER,[isnodisturb] INTEGER, [grouptodo] TEXT, [createtime] TEXT, [updatetime] TEXT);");
		// 单聊历史记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_person_his_ms]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [messageid] TEXT, [sessionid] TEXT, [sessionname] TEXT, [_from] TEXT, [sendername] TEXT, [_to] TEXT, [timestamp] TEXT, [messagebodytype] INTEGER, [messagestate] INTEGER, [text] TEXT, [filename] TEXT, [filelength] TEXT, [localpath] TEXT, [remotepath] TEXT, [mediadownloadstatus] TEXT, [progress] REAL, [duration] TEXT, [isplay] INTEGER, [isread] INTEGER, [thumbnaildownloadstatus] INTEGER, [thumbnaillocalpath] TEXT, [thumbnailremotepath] TEXT, [otherisread] INTEGER, [fileisread] INTEGER, [userdata] TEXT);");
		// 群组历史记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_group_his_ms]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [messageid] TEXT, [sessionid] TEXT, [sessionname] TEXT, [_from] TEXT,[sendername] TEXT, [_to] TEXT, [timestamp] TEXT,[messagebodytype] INTEGER, [messagestate] INTEGER, [text] TEXT, [filename] TEXT, [filelength] TEXT, [localpath] TEXT, [remotepath] TEXT, [mediadownloadstatus] TEXT, [progress] REAL, [duration] TEXT, [isplay] INTEGER, [isread] INTEGER, [thumbnaildownloadstatus] INTEGER, [thumbnaillocalpath] TEXT, [thumbnailremotepath] TEXT, [otherisread] INTEGER, [fileisread] INTEGER, [userdata] TEXT);");
		// 消息通知表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_notcie_ms]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [sessionid] TEXT, [messageid] TEXT, [sessionname] TEXT, [_from] TEXT, [sendername] TEXT, [isgroup] INTEGER, [isnodisturb] INTEGER,[messagebodytype] INTEGER, [messagestate] INTEGER, [text] TEXT, [draft] TEXT, [ordertime] TEXT, [timestamp] TEXT, [unreadcount] INTEGER);");
		// 联系人表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_contact]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [imaccount] TEXT, [memberid] TEXT, [username] TEXT, [displayname] TEXT, [photo] TEXT, [jianpin] TEXT);");
		// 离线消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS  [im_offline_message]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [messageid] TEXT, [sessionid] TEXT, [sessionname] TEXT, [_from] TEXT, [sendername] TEXT, [_to] TEXT, [timestamp] TEXT, [messagebodytype] INTEGER, [messagestate] INTEGER, [text] TEXT, [filename] TEXT, [filelength] TEXT, [localpath] TEXT, [remotepath] TEXT, [mediadownloadstatus] TEXT, [progress] REAL, [duration] TEXT, [isplay] INTEGER, [isread] INTEGER, [thumbnaildownloadstatus] INTEGER, [thumbnaillocalpath] TEXT, [thumbnailremotepath] TEXT, [otherisread] INTEGER, [fileisread] INTEGER, [userdata] TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The blocks are cumulative, not exclusive. An oldVersion of 2 runs all three blocks in
		// order, while 3 skips the drops, adds isdiscuss, and then adds the columns gated on
		// version 7.
		if (oldVersion <= 2) {
			// These are tables of an older layout that onCreate no longer creates.
			db.execSQL("drop table im_notice;");
			db.execSQL("drop table im_historymessage;");
			db.execSQL("drop table im_fileinfos;");
		}
		if (oldVersion <= 3) {
			// The ALTER must run before onCreate, because IF NOT EXISTS leaves an existing table's
			// columns unchanged.
			db.execSQL("alter table im_group add column 'isdiscuss' text;");
		}
		if(oldVersion <= 7){
			db.execSQL("alter table im_group add column 'grouptodo' text;");
			db.execSQL("alter table im_person_his_ms add column 'otherisread' integer;");
			db.execSQL("alter table im_group_his_ms add column 'otherisread' integer;");
			db.execSQL("alter table im_person_his_ms add column 'fileisread' integer;");
			db.execSQL("alter table im_group_his_ms add column 'fileisread' integer;");
		}
		// Runs last so that tables missing from the old version are created with the current
		// columns.
		onCreate(db);
	}

	@Override
	public File getDatabaseFile(String dbNames) {
		// The folder is the context-based root followed by "data/db", and the database file is
		// dbNames inside it.
		String mediaDirPath = AppConstant.getFileRootPath(context) + "data/db";
		// 数据库文件的存放路径
		File mediaFile = new File(mediaDirPath + "/" + dbNames);
		File file = new File(mediaDirPath);
		// The folder is created only when it is absent, so the returned file's parent exists and
		// the database can be created there.
		if (!file.exists()) {
			FileUtils.createDirectoryAt(file.getAbsolutePath(),Global.getInstance().getContext());
		}
		return mediaFile;
	}

	@Override
	public File getAlternateFile(String dbNames) {
		// Same layout as getDatabaseFile, but the root comes from the overload with the true flag,
		// giving a second location for the same name.
		String mediaDirPath = AppConstant.getFileRootPath(context,true) + "data/db";
		// 数据库文件的存放路径
		File mediaFile = new File(mediaDirPath + "/" + dbNames);
		File file = new File(mediaDirPath);
		if (!file.exists()) {
			FileUtils.createDirectoryAt(file.getAbsolutePath(),Global.getInstance().getContext());
		}
		return mediaFile;
	}

}
