/*
 * Holds the contact client's process-wide settings as mutable static fields that any class can
 * read or overwrite, from server login values to local paths and per-contact scratch values. The
 * per-user paths start as bare relative names and become absolute only when initUserDirs or
 * setUserDirs builds them under the app's files directory from a directory name. initUserDirs also
 * creates those directories, and deleteUserDirs empties and removes them. Until one of the first
 * two runs, dataDir, encryptDir, imageDir and dbName keep their defaults.
 */
package com.welmerex.contact.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class ContactConfig {
	// only update from server
	public static String serverUrl; // contact server url
	public static String userId = ""; // user id
	public static String deviceId = ""; // device id
	public static String accessToken;
	public static String password;
	public static String serverVersion;
	// login values: department ids and names (comma lists), display name, user id
	public static String groupIds = "";
	public static String groupPaths = "";
	public static String account = "";
	public static String email = "";
	public static String encryptDirName = "";
	/**
	 * Set by initUserDirs and setUserDirs to the application context rather than the caller's own
	 * context.
	 */
	public static Context appContext;
	public static String clientVersion;
    
    public static String protocolVersion = "1"; //
    public static String clientKey = "FHuma025";//
    public static String clientType = "10";
    
    public static String lastSyncTime = "";
    public static String userName = ""; //user name
    public static String userDir = ""; //用于区分用户的目录名
	// only update for local machine
    public static String maxRetries = "4";
    public static String threadCount = "3";
    public static String syncMode = "1";

    public static String searchType = "0";

	// uploaded to server-single info
    public static String contactName = ""; // name
    public static String contactNumber = ""; // phone number
    public static String contactEmail = ""; // email addr
    public static String contactCompany = ""; // company info
    public static String groupName = ""; //group name
	public static String remark = ""; // extra info
	
	// others
	public static String photoPath = ""; // photo path
	public static String lastModified = ""; // last modified date
	public static String sortKey = ""; // for display
    public static String lastSyncId = "-1"; // 最后一条有旧id的记录的新id

    //登录的服务器地址remoteAddr
    public static String serverHost = "";
    public static String serverPort = "";
    public static String basePath = "";
	
	//1--验证成功,激活
	public static String enabledFlag = "1";
	//0或其它为不激活
	public static String disabledFlag = "0";
	//删除状态---0
	public static String defaultFlag = ContactConfig.disabledFlag;
	public static String activeFlag = "1";
	public static boolean initialized = false;
	
	/**
	 * One shared instance for the whole process.
	 */
	public static SyncState state = new SyncState();
	
	//数据存储模式内置或外置 local | sdcard
	public static String storageMode = "local";
	/**
	 * Example after setUserDirs(ctx, "u1"): <filesDir>/u1/data/ with a trailing separator.
	 */
	public static String dataDir = "data";
	public static String encryptDir = "encryptto";
	//用于存放通讯录中提取到的头像
	public static String imageDir = "image";
	public static String defaultDbName = "contacts.db";
	/**
	 * Rebuilt as <dirname>_contacts.db by the directory methods; defaultDbName stays as the
	 * suffix.
	 */
	public static String dbName = "contacts.db";
	public static String encryptPassword;
	public static String currentPath = "";
	public static String tempDir;
	public static String otherDir;
	
	//存放最终生成的待处理文件
	public static String[] pendingFiles = null;
	//存放备份过的本地通讯录的文件
	public static String[] cachedFiles = null;
	//存放已同步过的文件
	public static String[] syncedFiles = null;
	
	public static ArrayList pendingList = null;

    /**
     * A relative path built once at class load with the platform separator, e.g.
     * "welmerex/contact".
     */
    public static final String rootDirName = "welmerex"
            + System.getProperty("file.separator") + "contact";

	//是否弹出确认对话框，默认不需要
	public static boolean isDirty = false;

    // 生成并创建用户目录
    public static boolean initUserDirs(Context _context, String _dirname) {
		// A null or blank name returns false before any field changes. Example: name "u1" sets
		// dbName to "u1_contacts.db" and dataDir to <filesDir>/u1/data/. Missing directories are
		// created, and existing ones count as success.
		boolean ret = true ;
    	if(_dirname == null || _dirname.trim().length() == 0) {
    		return false;
    	}
		dbName = _dirname + "_" + defaultDbName;
		appContext = _context.getApplicationContext();
    	String fileSepara = System.getProperty("file.separator");
    	String absoluPath = _context.getFilesDir().getAbsolutePath();
		dataDir = absoluPath + fileSepara + _dirname + fileSepara + "data" + fileSepara;
		encryptDir = absoluPath + fileSepara+_dirname + fileSepara + "encryptto" + fileSepara;
		imageDir = absoluPath + fileSepara+_dirname + fileSepara + "image" + fileSepara;
		
		File dir = new File(dataDir);
		if(!dir.exists()) {
			// & instead of && keeps evaluating mkdirs after an earlier failure; ret ends false if
			// any creation failed.
			ret = ret & dir.mkdirs() ;
		}
		File direncry = new File(encryptDir);
		if(!direncry.exists()){
			 ret = ret&direncry.mkdirs();
		}
		
		File dirimage = new File(imageDir);
		if(!dirimage.exists()){
			ret = ret&dirimage.mkdirs();
		}
		return ret;
	}
    
    //设置数据库名称和路径
  	public static boolean setUserDirs(Context _context, String _dirname) {
  		// Builds the same paths and dbName as initUserDirs but creates nothing, so for a non-blank
  		// name it always returns true.
  		boolean ret = true ;
      	if(_dirname == null || _dirname.trim().length() == 0) {
      		return false;
      	}
  		dbName = _dirname + "_" + defaultDbName;
  		appContext = _context.getApplicationContext();
  		String fileSepara = System.getProperty("file.separator");
		String absoluPath = _context.getFilesDir().getAbsolutePath();
		dataDir = absoluPath + fileSepara + _dirname + fileSepara + "data" + fileSepara;
		encryptDir = absoluPath+fileSepara + _dirname + fileSepara + "encryptto" + fileSepara;
		imageDir = absoluPath+fileSepara + _dirname + fileSepara + "image" + fileSepara;
  		return ret;
  	}
  	
  	//清理本地缓存
	public static boolean deleteUserDirs(Context _context, String _dirname) {
		// Leaves dataDir, encryptDir and imageDir unchanged. Only direct children are deleted, so
		// a non-empty subfolder stays and its parent's delete fails.
		boolean ret = true;
    	String fileSepara = System.getProperty("file.separator");
    	String absoluPath = _context.getFilesDir().getAbsolutePath();
		String dataAbsoluPath = absoluPath + fileSepara + _dirname + fileSepara + "data" + fileSepara;
		String encryAbsoluPath = absoluPath + fileSepara + _dirname + fileSepara + "encryptto" + fileSepara;
		String imageAbsoluPath=absoluPath+fileSepara+_dirname+fileSepara+"image"+fileSepara;
		
		File dir = new File(dataAbsoluPath);
		File encryDir = new File(encryAbsoluPath);
		if(dir.exists()){
			// listFiles returns null on an I/O error, so the check avoids looping over a null
			// array.
			if(dir.isDirectory() && dir.listFiles() != null){
				for(File f: dir.listFiles()){
					f.delete();
				}
			}
			// ret is overwritten by each directory delete, so the result is that of the last
			// existing directory; a missing directory leaves ret as it was.
			ret = dir.delete();
		}
		
		if(encryDir.exists()){
			if(encryDir.isDirectory() && encryDir.listFiles() != null){
				for(File f: encryDir.listFiles()){
					f.delete();
				}
			}
			ret = encryDir.delete();
		}
		
		File imageDir = new File(imageAbsoluPath);
		if(imageDir.exists()){
			if(imageDir.isDirectory() && imageDir.listFiles() != null){
				for(File f: imageDir.listFiles()){
					f.delete();
				}
			}
			ret = imageDir.delete();
		}
		return ret;
	}

}
